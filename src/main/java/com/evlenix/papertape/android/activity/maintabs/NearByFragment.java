package com.evlenix.papertape.android.activity.maintabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseFragment;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.chat.NearbyChatActivity;
import com.evlenix.papertape.android.activity.chat.QuickChatListActivity;
import com.evlenix.papertape.android.activity.postbar.PostBarTopicActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingDetailActivity;
import com.evlenix.papertape.android.activity.showup.ShowUpActivity;
import com.evlenix.papertape.android.adapter.MainTabNearByAdapter;
import com.evlenix.papertape.android.entity.NearBySchoolMates;
import com.evlenix.papertape.android.entity.NearBySchoolMatesRequest;
import com.evlenix.papertape.android.entity.NearBySchoolMatesResponse;
import com.evlenix.papertape.android.event.GroupApplyMessageReceivedEvent;
import com.evlenix.papertape.android.event.MusicStopEvent;
import com.evlenix.papertape.android.event.NewGroupMessageArrivedEvent;
import com.evlenix.papertape.android.event.ShowUpSuccessEvent;
import com.evlenix.papertape.android.event.UpdateLocationEvent;
import com.evlenix.papertape.android.event.UpdateMainTabEvent;
import com.evlenix.papertape.android.event.UserInformationUpdateEvent;
import com.evlenix.papertape.android.popupwindow.NearByFilterPopupWindow;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.SocketConversation;
import com.evlenix.papertape.android.util.BarFlagUtils;
import com.evlenix.papertape.android.util.CompatibilityUtils;
import com.evlenix.papertape.android.util.GPSUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.HandyTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * menubar nearby Fragment
 */
@SuppressLint("ValidFragment")
public class NearByFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener,
        NearByFilterPopupWindow.OnDismissFilterListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        PullToRefreshBase.OnLastItemVisibleLoadMoreListener {

    /**
     * Wraps mActualListView; the refresh callbacks and the adapter are bound to this wrapper,
     * while header views go on the inner list.
     */
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mActualListView;
    /**
     * Backing list shared with the adapter; it is cleared and appended in place, so the adapter
     * sees every change.
     */
    private List<NearBySchoolMates> mListSchoolMates;
    private MainTabNearByAdapter mNearBySchoolMatesAdapter;
    private NearByFilterPopupWindow mNearByFilterPopupWindow;

    /**
     * Starting filter values only; initViews replaces both with the persisted filter, and
     * onDestroy writes them back.
     */
    private int mGender = -1;
    private int mDistance = 0;

    private boolean mIsFiltering;
    private View mViewFreshmanGuide;
    private View mViewFreshmanGuideContainer;
    private ImageView mIvFreshmanGuideCancel;

    private PreferencesManager mPreference;
    private OnFreshmanGuideChangedListener mOnFreshmanGuideChangedListener;

    private final int ITEMS_LOADMORE_PULLUP = 1;


    /**
     * Next page to request. A reload resets it to 1, and each response with users moves it forward
     * (page 1 loaded means the next request asks for 2).
     */
    private int mPage = 1;
    /**
     * Set in init before any load can start; refreshData reads it to allow only one request at a
     * time.
     */
    private Boolean mIsRefreshing;
    private boolean mLoadmore;

    /* nearby chat header stuff on top of listview */
    private View mNearbyChatHeaderContainer;
    private View mQuickChatHeaderContainer;
    private HandyTextView mQuickChatLabel;
    private HandyTextView mQuickChatTitle;
    private HandyTextView mNearbyChatStatus;
    private View mViewNearbyUnread;
    private View mViewQuickChatUnread;
    /**
     * True after the server returned no user list; it stops last-item auto loading until a later
     * response has users.
     */
    private boolean mDataIsNull;

    private String mChannelName;
    private long mChannelId;
    private boolean mIsPullingUp;
    private boolean mChatHeaderVisible;

    // if we have updated the location, then need to refresh the listview
    private boolean mIsUpdatingLocation = false;
    private View mViewBlankMargin;

    public NearByFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_maintab_nearby, container, false);
        EventBus.getDefault().register(this);
        // The listener is registered here and unregistered in onDestroy, so events can arrive
        // whenever the fragment exists, even before its headers are built.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity does not have to implement the guide listener; if it doesn't, the
        // field stays null and the cancel tap skips the callback.
        try {
            mOnFreshmanGuideChangedListener = (OnFreshmanGuideChangedListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the current filter so the next instance starts with the same distance and gender.
        mPreference.setNearByDistance(mDistance);
        mPreference.setNearByGender(mGender);
        if (mNearBySchoolMatesAdapter != null) {
            // Stops any playing music before the adapter is released.
            mNearBySchoolMatesAdapter.stopMusic();
            mNearBySchoolMatesAdapter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        updateNearbyStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initViews() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.maintab_nearby_plv_list);
        mPreference = PreferencesManager.getInstance();

        mDistance = mPreference.getNearByDistance();
        mGender = mPreference.getNearByGender();

        mNearByFilterPopupWindow = new NearByFilterPopupWindow(mContext);

        // The guide header is built only for a freshman login whose stored mobile matches the
        // current phone number.
        boolean isFreshmanLogin = mPreference.getFreshmanLogin();
        if (isFreshmanLogin) {
            String freshManMobile = mPreference.getFreshmanMobile();
            String phoneNo = mPreference.getPhoneNo();
            if (freshManMobile.equals(phoneNo)) {
                mViewFreshmanGuide = getActivity().getLayoutInflater().inflate(
                        R.layout.include_maintab_freshman_guide, mActualListView, false);
                mViewFreshmanGuideContainer = mViewFreshmanGuide
                        .findViewById(R.id.maintab_freshman_guide_container);
                mIvFreshmanGuideCancel = (ImageView) mViewFreshmanGuide
                        .findViewById(R.id.maintab_freshman_guide_cancel);
            }
        }

        mActualListView = mPullToRefreshListView.getRefreshableView();

        View quickChatHeader = getActivity().getLayoutInflater().inflate(
                R.layout.listitem_nearby_quickchat, mActualListView, false);
        View nearbyChatHeader = getActivity().getLayoutInflater().inflate(
                R.layout.listitem_nearby_chat, mActualListView, false);
        //unread circle icon
        mViewNearbyUnread = nearbyChatHeader
                .findViewById(R.id.listitem_nearbychat_group_unread_number);
        mViewQuickChatUnread = quickChatHeader
                .findViewById(R.id.listitem_quickchat_group_unread_number);
        //通过ID获得所在listview中的header的container
        mQuickChatHeaderContainer = quickChatHeader
                .findViewById(R.id.nearby_header_quickchat_container);
        mNearbyChatHeaderContainer = nearbyChatHeader
                .findViewById(R.id.nearby_header_chat_container);
        //通过ID获得所在listview中的header的TextView
        mQuickChatLabel = (HandyTextView) quickChatHeader
                .findViewById(R.id.listitem_quickchat_htv_quickchat_label);
        mQuickChatTitle = (HandyTextView) quickChatHeader
                .findViewById(R.id.listitem_quickchat_htv_quickchat_title);
        //上面的nearbychat是个布局，用这个布局可以通过的ID得到绑定的各种ID
        mNearbyChatStatus = (HandyTextView) mNearbyChatHeaderContainer
                .findViewById(R.id.listitem_nearbychat_group_user_status);

        // Headers show in the order they are added, so the guide sits above the chat headers.
        // While the guide is shown, the chat header's top margin is hidden; closeFreshmanGuide
        // shows it again.
        if (mViewFreshmanGuide != null) {
            mActualListView.addHeaderView(mViewFreshmanGuide);
            mViewBlankMargin = nearbyChatHeader.findViewById(R.id.nearby_header_chat_margin_view);
            mViewBlankMargin.setVisibility(View.GONE);
        }
        //这个函数呢的实质是在这个滑动的ListView中创定个view，
        mActualListView.addHeaderView(nearbyChatHeader);
        mActualListView.addHeaderView(quickChatHeader);
    }

    @Override
    protected void initEvents() {
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        mNearByFilterPopupWindow.setOnDismissFilterListener(this);

        // Both pull directions are on: pulling down reloads from page 1, pulling up appends the
        // next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView
                .setOnLastItemVisibleLoadMoreListener(this);

        if (mIvFreshmanGuideCancel != null) {
            mIvFreshmanGuideCancel.setOnClickListener(this);
            mViewFreshmanGuideContainer.setOnClickListener(this);
        }

        mQuickChatHeaderContainer.setOnClickListener(this);
        mNearbyChatHeaderContainer.setOnClickListener(this);
    }


    @Override
    protected void init() {
        mListSchoolMates = new ArrayList<NearBySchoolMates>();
        mChatHeaderVisible = true;
        mIsRefreshing = false;
        mLoadmore = false;
        // This only asks for a location update. The first page is fetched when UpdateLocationEvent
        // arrives, and the adapter created below must exist by then.
        refreshNearbySchoolMates();

        mNearBySchoolMatesAdapter = new MainTabNearByAdapter(this, mListSchoolMates, mPullToRefreshListView);
        mPullToRefreshListView.setAdapter(mNearBySchoolMatesAdapter);


        loadAndUpdateNearbyStatus();
    }

    private void refreshNearbySchoolMates() {
        // Makes the next UpdateLocationEvent trigger a reload; location updates asked for
        // elsewhere are ignored.
        mIsUpdatingLocation = true;
        // request to update location
        mApplication.updateLocation();
    }

    public void onEventMainThread(final UserInformationUpdateEvent event) {
        if (mListSchoolMates == null || mListSchoolMates.size() <= 0)
            return;

        int count = mListSchoolMates.size();
        for (int i = 0; i < count; i++) {
            NearBySchoolMates schoolmate = mListSchoolMates.get(i);
            // Only the row of the signed-in user is changed by a profile edit.
            if (schoolmate.getUid() == ServiceClient.getUserId()) {
                if (event.getNickname() != null) {

                    schoolmate.setNickName(event.getNickname());
                    mNearBySchoolMatesAdapter.updateView(i);
                }

                String url = event.getAvatar();
                if (!TextUtils.isEmpty(url)) {
                    // Drops the cached sized avatar so the row fetches the new image when it
                    // redraws.
                    NetworkImageLoader.removeCache(getSizedImage(url, 1));
                    mNearBySchoolMatesAdapter.updateView(i);
                }
            }

        }
    }

    public void onEventMainThread(final UpdateLocationEvent event) {
        // The flag is cleared after the reload starts, so one location request leads to one fetch.
        if (mIsUpdatingLocation) {
            refreshData();
            mIsUpdatingLocation = false;
        }
    }

    public void onEventMainThread(final NewGroupMessageArrivedEvent event) {
        updateNearbyStatus();
    }

    public void onEventMainThread(final GroupApplyMessageReceivedEvent event) {
        updateNearbyStatus();
    }

    public void onEventMainThread(final UpdateMainTabEvent tabUpdateEvent) {
        // Only tab index 0 refreshes the chat headers.
        if (tabUpdateEvent.mTab == 0) {
            updateNearbyStatus();
        }
    }

    public void onEventMainThread(final ShowUpSuccessEvent showUpEvent) {
        // refresh data when user showup success
        onPullDownToRefresh(mPullToRefreshListView);
    }

    public void onEventMainThread(final MusicStopEvent event) {
        if (null != mNearBySchoolMatesAdapter) {
            mNearBySchoolMatesAdapter.stopMusic();
        }
    }

    /**
     * Can run from onResume and from events, possibly before initViews has built the headers; the
     * null checks make it do nothing until then.
     */
    public void updateNearbyStatus() {

        String nearbyChannelId = PreferencesManager.getInstance()
                .getNearbyChannelId();

        if (mNearbyChatStatus != null && mViewNearbyUnread != null) {
            // An empty stored channel id means the user has not entered the nearby chat.
            if (TextUtils.isEmpty(nearbyChannelId)) {
                // have not entered nearby channel
                mNearbyChatStatus.setText("未进入");
                mViewNearbyUnread.setVisibility(View.GONE);
            } else {
                mNearbyChatStatus.setText("已进入");
                if (MessageHelper.isNearbyChatChannelUnread()) {
                    // have unread message
                    // toggle unread status
                    mViewNearbyUnread.setVisibility(View.VISIBLE);
                } else {
                    mViewNearbyUnread.setVisibility(View.GONE);
                }
            }
        }

        if (mViewQuickChatUnread != null) {
            if (MessageHelper.isQuickChatChannelUnread()) {
                mViewQuickChatUnread.setVisibility(View.VISIBLE);
            } else
                mViewQuickChatUnread.setVisibility(View.GONE);

            // check quickchat first
            if (MessageHelper.isQuickChatExpired()) {
                // exit quickChat
                String existingChannelId = PreferencesManager.getInstance()
                        .getQuickChatChannelId();
                MessageHelper.exitExistingQuickChatRoom(existingChannelId);
            }
            updateQuickChatUI(PreferencesManager.getInstance()
                    .getQuickChatName(), PreferencesManager.getInstance()
                    .getQuickChatChannelId());
        }
    }

    /**
     * The text comes from preferences and mChannelName. With no active room, or an expired one, it
     * shows the latest server topic if there is one, otherwise a prompt to create a group. With an
     * active room it shows the stored room name.
     */
    private void updateQuickChatUI(final String channelName, final String channelId) {
        String quickChatName;
        if (TextUtils.isEmpty(PreferencesManager.getInstance()
                .getQuickChatChannelId())
                || MessageHelper.isQuickChatExpired()) {
            if (TextUtils.isEmpty(mChannelName)) {
                quickChatName = "创建新的限时群聊";
                mQuickChatLabel.setVisibility(View.GONE);
            } else {
                quickChatName = mChannelName;
                mQuickChatLabel.setText("最新话题: ");
                mQuickChatLabel.setVisibility(View.VISIBLE);
            }
        } else {
            mQuickChatLabel.setText("在聊话题: ");
            mQuickChatLabel.setVisibility(View.VISIBLE);
            quickChatName = PreferencesManager.getInstance()
                    .getQuickChatName();
        }

        mQuickChatTitle.setText(quickChatName);
    }

    public void closeFreshmanGuide() {
        if (mViewFreshmanGuide != null) {
            mActualListView.removeHeaderView(mViewFreshmanGuide);
            // The margin hidden while the guide was shown comes back; it is always set whenever
            // the guide view exists.
            mViewBlankMargin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLeftClick() {
        // The popup opens with the persisted filter; closing it calls onDismissFilter.
        mNearByFilterPopupWindow.showViewCenter(getRootView(),
                mPreference.getNearByDistance(),
                mPreference.getNearByGender());
    }

    @Override
    public void onRightClick() {
        startActivity(ShowUpActivity.class);
    }


    private void refreshData() {
        // One request at a time. onLoaded clears the flag, both from the request's onFinish and
        // from the early return when location is unavailable.
        if (mIsRefreshing) {
            return;
        }
        mIsRefreshing = true;

        // Page 1 replaces the whole list, so any music playing from the old rows is stopped first.
        if (mPage == 1) {
            mNearBySchoolMatesAdapter.stopMusic();
        }

        NearBySchoolMatesRequest request = new NearBySchoolMatesRequest();
        request.setLongitude(mApplication.getLongitude());
        request.setLatitude(mApplication.getLatitude());
        request.setGender(mGender);
        request.setPage(mPage);
        request.setRange(mDistance);

        // Without a usable location no request is sent; onLoaded still clears the refresh state
        // and stops the spinner.
        if (!GPSUtils.checkLocation(mActivity)) {
            onLoaded();
            return;
        }

        ServiceClient.requestServer(this, null, request, NearBySchoolMatesResponse.class,
                new ServiceClient.OnSimpleActionListener<NearBySchoolMatesResponse>() {

                    @Override
                    public void onSuccess(NearBySchoolMatesResponse responseDto) {
                        dismissLoadingDialog();

                        List<NearBySchoolMates> schoolMates = responseDto.getUsers();

                        NearBySchoolMatesResponse.NearbyQuickChatChannel chatChannel = responseDto.getChannel();

                        if (chatChannel != null) {
                            mChannelName = chatChannel.getChname();
                            mChannelId = chatChannel.getChid();
                            // Remembers the topic the server announced so updateQuickChatUI can
                            // show it when the user has no active room.
                            updateQuickChatUI(mChannelName, mChannelId + "");
                        } else {
                            mChannelName = "";
                            mChannelId = 0;
                            if (mQuickChatLabel.getVisibility() == View.VISIBLE) {
                                mQuickChatLabel.setVisibility(View.GONE);
                            }
                            updateQuickChatUI(null, "");
                        }

                        // The list is cleared only when the response arrives, so the old rows stay
                        // visible while page 1 loads.
                        if (mPage == 1) {
                            mListSchoolMates.clear();
                            mNearBySchoolMatesAdapter.notifyDataSetChanged();
                        }

                        if (schoolMates != null) {
                            mDataIsNull = false;
                            mPage++;
                            mListSchoolMates.addAll(schoolMates);

                            mNearBySchoolMatesAdapter.notifyDataSetChanged();

                            // For an appended page, the list scrolls one row past the first
                            // visible row, e.g. first visible 4 gives selection 5.
                            if (mLoadmore) {
                                int firstVisibleItem = mActualListView.getFirstVisiblePosition();
                                int targetPosition = firstVisibleItem + 1;
                                Log.i("alex error", "first: " + mActualListView.getFirstVisiblePosition() + " head: " + mActualListView.getHeaderViewsCount() + " target: " + targetPosition);
                                if (targetPosition > 0) {
                                    CompatibilityUtils.setSelectionFromTop(mActualListView, targetPosition, 0);
                                }
                            }
                        } else {
                            mDataIsNull = true;
                            // The "no more users" toast appears only for a user pull-up past the
                            // first page; an empty first page or auto loading shows nothing.
                            if (mIsPullingUp) {
                                mIsPullingUp = false;
                                if (mPage > 1) {
                                    showCustomToast(R.string.prompt_nearby_nomore_user);
                                }
                            }
                        }
                        mLoadmore = false;

                    }

                    @Override
                    public boolean onFailure(String errorMessage) {
                        // Stops the pull spinner; onFinish still resets the loading flags through
                        // onLoaded.
                        mPullToRefreshListView.onRefreshComplete();
                        return false;
                    }

                    @Override
                    public void onFinish() {
                        NearByFragment.this.onLoaded();

                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Header rows are added without data, so their position gives null here and the tap is
        // ignored. The position counts the header rows too.
        NearBySchoolMates schoolmate = (NearBySchoolMates) parent.getItemAtPosition(position);

        if (schoolmate != null) {
            // Action id 9 opens the post only when BarFlagUtils reports 2; otherwise it shows a
            // toast. Action id 13 opens the quick chat list.
            if (schoolmate.getActionId() == 9) {

                int barFlag = BarFlagUtils.getBarFlag();

                if (barFlag == 2) {
                    Intent intent = new Intent(getActivity(), PostBarTopicActivity.class);
                    intent.putExtra("postId", schoolmate.getItemId());
                    startActivity(intent);
                } else {
                    showCustomToast("现在是萌吧时间～");
                }
            } else if (schoolmate.getActionId() == 13) {
                Intent intent = new Intent(mActivity,
                        QuickChatListActivity.class);
                startActivity(intent);

            } else {
                Intent intent = new Intent(mContext, UserProfileActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("uid", schoolmate.getUid());
                intent.putExtra("avatar", schoolmate.getAvatar());
                intent.putExtra("nickName", schoolmate.getNickName());
                intent.putExtra("updateTime", schoolmate.getUpdateTime());
                intent.putExtra("distance", schoolmate.getDistance());
                intent.putExtra("gender", schoolmate.getGender());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.maintab_freshman_guide_cancel:
                if (mOnFreshmanGuideChangedListener != null) {
                    mOnFreshmanGuideChangedListener.onFreshmanGuideChanged();
                }
                break;
            case R.id.maintab_freshman_guide_container:
                startActivity(UserSettingDetailActivity.class);
                break;
            case R.id.nearby_header_chat_container:
                // nearby
                intent = new Intent(getActivity(), NearbyChatActivity.class);
                intent.putExtra("fromNearby", true);

                // Both chat screens are started for a result so onActivityResult can refresh the
                // unread markers on return.
                startActivityForResult(intent, 0);
                break;
            case R.id.nearby_header_quickchat_container:

                intent = new Intent(getActivity(), QuickChatListActivity.class);
                intent.putExtra("fromNearby", true);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismissFilter(int distance, int gender) {

        // A filter that did not change causes no reload.
        if (mGender == gender && mDistance == distance) {
            return;
        }

        mGender = gender;
        mDistance = distance;
        mPreference.setNearByGender(gender);
        mPreference.setNearByDistance(distance);

        // Set before setRefreshing so the pull callbacks return early while this filtered reload
        // runs; onLoaded clears it.
        mIsFiltering = true;
        // 切换过滤条件，view滚动到第一行
        mActualListView.setSelection(0);
        mPage = 1;

        mPullToRefreshListView.setRefreshing(true, false);
        refreshData();
    }

    //onPullDownToRefresh是下拉刷新
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {

        // A pull-down does not fetch right away: it resets the page and waits for the location
        // update, and the fetch happens in onEventMainThread(UpdateLocationEvent).
        if (mIsFiltering) {
            return;
        }

        mPage = 1;
        mIsUpdatingLocation = true;
        // request to update location
        mApplication.updateLocation();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (mIsFiltering) {
            return;
        }
        // mLoadmore makes the result scroll one row down; mIsPullingUp allows the "no more users"
        // toast.
        mLoadmore = true;
        mIsPullingUp = true;
        refreshData();
    }

    @Override
    public void onLastItemVisibleLoadMore() {
        // After an empty response, auto loading stops until a later response has users.
        if (mIsFiltering || mDataIsNull) {
            return;
        }
        mLoadmore = true;
        refreshData();
    }

    private void onLoaded() {

        // Shows the chat headers and the guide again if they were hidden; this runs only while
        // mChatHeaderVisible is false.
        if (!mChatHeaderVisible) {
            if (View.GONE == mQuickChatHeaderContainer.getVisibility()) {
                mQuickChatHeaderContainer.setVisibility(View.VISIBLE);
            }
            if (View.GONE == mNearbyChatHeaderContainer.getVisibility()) {
                mNearbyChatHeaderContainer.setVisibility(View.VISIBLE);
            }

            if (mViewFreshmanGuideContainer != null) {
                mViewFreshmanGuideContainer.setVisibility(View.VISIBLE);
            }

            mChatHeaderVisible = true;
        }
        // Every path that ends a load comes through here, so all three flags and the spinner reset
        // together.
        mIsRefreshing = false;
        mIsFiltering = false;
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        updateNearbyStatus();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        updateNearbyStatus();
    }

    private void loadAndUpdateNearbyStatus() {

        // A value that is not positive means no channel was stored; such a value is skipped.
        long nearbyChannelId = TextUtils
                .convertToLong(PreferencesManager.getInstance()
                        .getNearbyChannelId());

        // Seeds the unread flags from stored conversation counts before the headers are first
        // drawn.
        if (nearbyChannelId > 0) {
            // update nearby chat status
            SocketConversation conversation = SocketConversation
                    .getConversation(true, nearbyChannelId);
            if (conversation != null) {
                MessageHelper.setChannelUnread(nearbyChannelId,
                        (conversation.getUnread_count() > 0));
            }
        }

        long quickChatChannelId = TextUtils
                .convertToLong(PreferencesManager.getInstance()
                        .getQuickChatChannelId());
        // A missing or expired quick chat is marked read, so no stale unread marker shows.
        if (quickChatChannelId > 0
                && !MessageHelper.isQuickChatExpired()) {
            SocketConversation conversation = SocketConversation
                    .getConversation(true, quickChatChannelId);
            if (conversation != null) {
                MessageHelper.setChannelUnread(quickChatChannelId,
                        conversation.getUnread_count() > 0);
            }
        } else {
            // update quickchat status

            MessageHelper
                    .setChannelUnread(quickChatChannelId, false);
        }

        updateNearbyStatus();

    }
}
