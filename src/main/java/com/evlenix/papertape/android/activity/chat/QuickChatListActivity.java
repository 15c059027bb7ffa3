/*
 * Shows a paged list of quick-chat groups near the position the application holds, loaded from the
 * server with pull-down refresh, pull-up and last-item load-more. updateUI sends the application's
 * longitude, latitude and current page, and its callback clears or appends to mListQuickChat, the
 * list given to the adapter, then moves the group matching the stored quick-chat channel id to the
 * top. A pull-down first asks the application for a new location, and the list reloads only when
 * the matching UpdateLocationEvent arrives. Tapping a group opens the group screen directly or
 * hands entry to QuickchatUtils. Going back prunes stored channels that are not in the list.
 */
package com.evlenix.papertape.android.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.activity.quickchat.CreateQuickChatActivity;
import com.evlenix.papertape.android.activity.quickchat.QuickChatGroupActivity;
import com.evlenix.papertape.android.adapter.QuickChatAdapter;
import com.evlenix.papertape.android.entity.CreateQuickChatCheckRequest;
import com.evlenix.papertape.android.entity.CreateQuickChatCheckResponse;
import com.evlenix.papertape.android.entity.QuickChatEntity;
import com.evlenix.papertape.android.entity.QuickChatListRequest;
import com.evlenix.papertape.android.entity.QuickChatListResponse;
import com.evlenix.papertape.android.event.GroupApplyMessageReceivedEvent;
import com.evlenix.papertape.android.event.NewGroupMessageArrivedEvent;
import com.evlenix.papertape.android.event.UpdateLocationEvent;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.Invitation;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.util.QuickchatUtils;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class QuickChatListActivity extends BaseActivity implements
        MainHeaderLayout.OnHeaderClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnLastItemVisibleLoadMoreListener {

    /**************************************成员变量*********************************/
    /**************************************成员变量*********************************/
    private MainHeaderLayout mHeaderLayout;
    /**
     * Its mode is set to BOTH in initEvents, so it fires both onPullDownToRefresh and
     * onPullUpToRefresh.
     */
    private PullToRefreshListView mListView;

    QuickChatAdapter mQuickChatAdapter;
    /**
     * init passes this list object to the adapter, and updateUI clears and appends to this same
     * instance before calling notifyDataSetChanged.
     */
    List<QuickChatEntity> mListQuickChat = new ArrayList<>();

    /**
     * This is the next page to request. A full reload resets it to 1, and it is incremented only
     * when a non-empty page arrives, so after an empty page the next load-more asks for the same
     * page again.
     */
    private int mPageIndex = 1;

    /**
     * Set at the start of every updateUI call and cleared only in onFinish of the latest request.
     * Pull-up and last-item load-more skip while it is true, but pull-down does not check it.
     */
    private boolean mIsRefreshing = false; //防止连续请求
    /**
     * Sequence number of the latest list request. Responses of older requests are ignored.
     */
    private int mRequestSeq = 0;
    /**
     * Cleared by the first successful response that is still the latest, and the empty view is
     * attached at that point.
     */
    private boolean mIsFirstTime = true; //加载空页面，现在初始化时没办法设空页
    /**
     * An UpdateLocationEvent that arrives while this is false is ignored, so only locations this
     * screen asked for trigger a reload.
     */
    private boolean mIsRequestingLocation = false; //标记是否正在请求地理位置


    /**
     * 判断是否是下拉刷新，下拉刷新时不显示dialog
     */
    private boolean mPullDownToRefresh = false;

    /**************************************系统回调及重写父类*********************************/
    /**************************************系统回调及重写父类*********************************/
    Invitation mInvitationDao = new Invitation();

    /**
     * Order matters: views are found first, then listeners are attached, and then init creates the
     * adapter and starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_quick);
        EventBus.getDefault().register(this);

        initViews();
        initEvents();

        init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a destroyed activity stops receiving location
        // and group events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        mListView = (PullToRefreshListView) findViewById(R.id.quick_chat_plv_list);
        mHeaderLayout = (MainHeaderLayout) findViewById(R.id.quick_chat_mhl_header);

        Intent intent = getIntent();
        String leftText;
        // A missing extra counts as false, so the back button's text defaults to "发现".
        if (intent.getBooleanExtra("fromNearby", false)) {
            leftText = "附近";
        } else {
            leftText = "发现";
        }

        // The plus icon on the right is handled by onRightClick, which runs a server check before
        // opening the create screen.
        mHeaderLayout.setTitle("闪聊",
                R.drawable.ic_back,
                leftText,
                R.drawable.ic_plus, null);

    }

    @Override
    protected void initEvents() {
        mHeaderLayout.setOnHeaderClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);

        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnLastItemVisibleLoadMoreListener(this);

    }

    /**
     * The first load uses whatever coordinates the application already holds. Only a pull-down
     * asks for a new location.
     */
    private void init() {
        mQuickChatAdapter = new QuickChatAdapter(mApplication, this, mListQuickChat);
        mListView.setAdapter(mQuickChatAdapter);

        //第一次进入qucikchat，直接执行更新UI
        updateUI(false);
    }

    /**
     * Sets the flag that lets the next UpdateLocationEvent reload the list. The dialog is skipped
     * for a pull-down, because that gesture shows its own indicator.
     */
    private void requestLocation(int time) {
        mIsRequestingLocation = true;
        if (!mPullDownToRefresh) {
            showLoadingDialog(R.string.prompt_update_location);
        }

        BaseApplication.getInstance().updateLocation();
    }

    public void onEventMainThread(UpdateLocationEvent locationEvent) {
        // 位置更新完成后，按新位置刷新列表
        if (mIsRequestingLocation) {
            // The flag is cleared before reloading, so a second location event does not start
            // another reload.
            mIsRequestingLocation = false;
            dismissLoadingDialog();
            updateUI(false);
        }
    }

    public void onEventMainThread(GroupApplyMessageReceivedEvent requestEvent) {
        // This only redraws the current rows and makes no server request.
        mQuickChatAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(NewGroupMessageArrivedEvent event) {
        mQuickChatAdapter.notifyDataSetChanged();
    }


    /**
     * 请求服务器更新UI
     */
    private void updateUI(boolean loadMore) {
        updateUI(loadMore, false);
    }

    /**
     * noLoadingMessage only forces loadingMessage to null. Every call claims a new sequence
     * number, so a newer call supersedes any request still in flight.
     */
    private void updateUI(boolean loadMore, boolean noLoadingMessage) {
        mIsRefreshing = true;
        // The callbacks compare this captured value with the field. For example, if load-more
        // takes seq 3 and a pull-down then takes seq 4, the seq 3 response is dropped in onSuccess
        // and in onFinish.
        final int requestSeq = ++mRequestSeq;
        String loadingMessage = null; //TODO 加载是否需要dialog

        if (!loadMore) {
            // A full reload always starts again from page 1. The list itself is cleared only when
            // the response arrives.
            mPageIndex = 1;
            loadingMessage = null;
        }
        if (noLoadingMessage) {
            loadingMessage = null;
        }
        QuickChatListRequest request = new QuickChatListRequest();
        request.setLongitude(mApplication.getLongitude());
        request.setLatitude(mApplication.getLatitude());
        request.setPage(mPageIndex);
        ServiceClient.requestServer(this, loadingMessage, request,
                QuickChatListResponse.class,
                new ServiceClient.OnSimpleActionListener<QuickChatListResponse>() {
                    @Override
                    public void onSuccess(QuickChatListResponse responseDto) {
                        if (requestSeq != mRequestSeq) {
                            return;
                        }

                        List<QuickChatEntity> quickChatGroupList = responseDto.getGroups();
                        // Clearing happens after the stale check, so a superseded full reload
                        // cannot wipe newer data.
                        if (!loadMore) {
                            mListQuickChat.clear();
                        }

                        // A null or empty page leaves the page counter alone. If this was a full
                        // reload, the list stays empty.
                        if (quickChatGroupList != null && quickChatGroupList.size() > 0) {
                            mPageIndex++;

                            mListQuickChat.addAll(quickChatGroupList);


                            //检查channel id是否相符。如果相符，则放在队列头部
                            String quickChatChannelId = PreferencesManager.getInstance().getQuickChatChannelId();
                            // This scans the whole list, including earlier pages. Only the first
                            // match moves: for [A,B,C] with C matching, C is removed at index 2
                            // and inserted at index 0, giving [C,A,B], and the break ends the
                            // scan.
                            int size = mListQuickChat.size();
                            for (int i = 0; i < size; i++) {
                                QuickChatEntity chatEntity = mListQuickChat.get(i);
                                if (TextUtils.equals(chatEntity.getTimingChatId(), quickChatChannelId)) {
                                    mListQuickChat.remove(i);
                                    mListQuickChat.add(0, chatEntity);
                                    break;
                                }
                            }
                        }

                        mQuickChatAdapter.notifyDataSetChanged();

                        //第一次请求完毕，加载空页面
                        if (mIsFirstTime) {
                            mIsFirstTime = false;
                            // The empty view is attached once, after the first real response, so
                            // it does not show while the first load is pending.
                            View emptyView = findViewById(R.id.quick_chat_empty_page);
                            TextView emptyPageText = (TextView) emptyView.findViewById(R.id.listitem_empty_page_text);
                            emptyPageText.setText(R.string.prompt_emptypage_quickchat_list);
                            mListView.setEmptyView(emptyView);
                        }


                    }

                    @Override
                    public boolean onFailure(String errorMessage) {
                        return false;
                    }

                    @Override
                    public void onFinish() {
                        // Only the latest request clears the busy flags and stops the refresh
                        // indicator. A superseded request must not end a newer request's loading
                        // state.
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        mIsRefreshing = false;
                        mPullDownToRefresh = false;
                        onLoaded();
                    }
                });
    }

    /**************************************点击事件回调OnHeaderClickListener************************/
    /**
     * OnHeaderClickListener
     */
    /**************************************点击事件回调OnHeaderClickListener************************/
    @Override
    public void onBackPressed() {

        //返回时清除不在当前列表中的channel


        ArrayList<String> existingChannelIds = new ArrayList<>();
        // Collects the channel id of every listed group and passes them to
        // MessageHelper.clearUnreachableChannel before leaving the screen.
        for (int i = mListQuickChat.size() - 1; i >= 0; i--) {
            existingChannelIds.add(mListQuickChat.get(i).getTimingChatId());
        }
        MessageHelper.clearUnreachableChannel(existingChannelIds);


        // When isSingleActivity is true, the main tab screen is started with CLEAR_TOP and this
        // screen finishes. Otherwise the default back handling runs.
        if (BaseApplication.getInstance().isSingleActivity()) {
            startActivity(MainTabActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLeftClick() {
        // The header's back button takes the same path as the system back, channel pruning
        // included.
        onBackPressed();
    }

    @Override
    public void onRightClick() {

        CreateQuickChatCheckRequest request = new CreateQuickChatCheckRequest();

        // The create screen opens only if the server reports that another quick chat may be
        // created. When it returns, onActivityResult reloads the list.
        ServiceClient.requestServer(1, false, this, null, request,
                CreateQuickChatCheckResponse.class,
                new ServiceClient.OnSimpleActionListener<CreateQuickChatCheckResponse>() {
                    @Override
                    public void onSuccess(CreateQuickChatCheckResponse responseDto) {
                        boolean canCreate = responseDto.getCreatable();
                        if (canCreate) {
                            startActivityForResult(CreateQuickChatActivity.class, 0);
                        } else {
                            showCustomToast(R.string.prompt_cannot_establish_another_quickchat);
                        }
                    }

                    @Override
                    public boolean onFailure(String errorMessage) {
                        // Returns true here, while the list request's onFailure returns false.
                        // What that flag changes is decided by ServiceClient.
                        return true;
                    }

                    @Override
                    public void onFinish() {
                    }
                }


        );

    }

    /**************************************点击事件回调OnItemClickListener************************/
    /**
     * OnItemClickListener
     */
    /**************************************点击事件回调OnItemClickListener************************/
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The entity comes from the adapter view at the given position, and the null check skips
        // rows that yield no entity.
        QuickChatEntity quickChatEntity = (QuickChatEntity) adapterView.getItemAtPosition(position);
        if (quickChatEntity != null) {

            boolean jumpChatRoom = false;
            // Direct entry is allowed when the user has already joined or the group's approval
            // value is 0.
            if (quickChatEntity.getIsJoined() || quickChatEntity.getApproval() == 0) {
                jumpChatRoom = true;
            }

            //检查是否在聊天房间内，并且房间没有过期
            String lastChannelId = PreferencesManager.getInstance().getQuickChatChannelId();
            long lastExpiredTime = PreferencesManager.getInstance().getQuickChatExpiredTime();
            // The group screen opens directly only when this group is the stored channel and the
            // server time is still before the stored expiry. Every other case goes through
            // QuickchatUtils.enterChatRoom.
            if (jumpChatRoom && TextUtils.equals(lastChannelId, quickChatEntity.getTimingChatId()) //检查channelId
                    && ServiceClient.getServerTime() < lastExpiredTime) { //检查过期时长

                //消除未读
                MessageHelper.clearChannelUnread(TextUtils.convertToLong(quickChatEntity.getTimingChatId()));


                // 尝试进入房间
                Intent intent = new Intent(this, QuickChatGroupActivity.class);
                // 传入参数
                intent.putExtra("chatEntity", quickChatEntity);

                //根据time id初始化random id

                int randomId = MessageHelper.getRandomId(TextUtils.convertToLong(lastChannelId));
                intent.putExtra("randomId", randomId);
                this.startActivityForResult(intent, 0);
            } else {
                // 尝试进入房间
                QuickchatUtils.enterChatRoom(quickChatEntity, this);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity, whatever its request or result code, triggers a full reload from
        // page 1 with no loading message.
        updateUI(false, true);
    }


    /// Loading
    private void onLoaded() {
        // Stops the pull-to-refresh indicator for both directions.
        mListView.onRefreshComplete();
    }

    /**************************************OnRefreshListener2************************/
    /**
     * @param refreshView PullToRefreshListView
     */
    /**************************************OnRefreshListener2************************/
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // The flag is set before requestLocation so the dialog is skipped. The reload itself
        // happens in the UpdateLocationEvent handler, and onFinish resets the flag.
        mPullDownToRefresh = true;
        requestLocation(8);
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // The guard stops repeated pull-up or scroll triggers from requesting the same page while
        // a load is running.
        if (!mIsRefreshing) {
            updateUI(true);
        }
    }

    @Override
    public void onLastItemVisibleLoadMore() {
        if (!mIsRefreshing) {
            updateUI(true);
        }
    }


}
