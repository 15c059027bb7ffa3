/*
 * Shows a Sina Weibo user's profile header above a pull-up paged timeline, with data loaded
 * through the ShareSDK platform callbacks. initValues chooses the account (the intent extra, or
 * else the authorized user) and requests the user info and the first timeline page. onComplete and
 * onError receive the results and post their work to the UI thread with runOnUiThread. Timeline
 * statuses accumulate in mListTimeLine, a list the adapter shares. Each pull-up advances
 * mCurrentPage and asks for the next page; mIsLoading blocks overlapping requests. A failed page
 * request rolls the page counter back, and a short page turns pulling off.
 */
package com.evlenix.papertape.android.activity.platform;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.ImageBrowserActivity;
import com.evlenix.papertape.android.adapter.PlatformSinaWeiboAdapter;
import com.evlenix.papertape.android.entity.PlatformSinaWeiboEntity;
import com.evlenix.papertape.android.entity.PlatformSinaWeiboStatusEntity;
import com.evlenix.papertape.android.entity.PlatformSinaWeiboTimeLineEntity;
import com.evlenix.papertape.android.util.JSONHelper;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.MainHeaderLayout;
import com.evlenix.papertape.android.view.RoundCornerImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SinaWeiboActivity extends BaseActivity implements MainHeaderLayout.OnHeaderClickListener, View.OnClickListener,
                PlatformActionListener, PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnLastItemVisibleLoadMoreListener {

    // private
    private View                                               mRootView;
    private MainHeaderLayout                                   mHeaderLayout;

    // implements PullToRefresh
    private PullToRefreshListView                              mPullListView;
    private ListView                                           mListView;
    private PlatformSinaWeiboAdapter                           mAdapter;

    // header
    private ImageView                                          mIvGender;
    private RoundCornerImageView                               mIvAvatar;
    private HandyTextView                                      mHtvScreenName;
    private HandyTextView                                      mHtvLocation;
    private HandyTextView                                      mHtvDescription;
    private HandyTextView                                      mHtvFollowersCount;
    private HandyTextView                                      mHtvFriendsCount;
    private HandyTextView                                      mHtvStatusesCount;

    // data
    private List<PlatformSinaWeiboStatusEntity>                mListTimeLine;
    /**
     * Page size sent with every timeline request, and the threshold updateTimeLine uses to detect
     * the last page.
     */
    private final int                                          COUNT_EACH_PAGE = 10;
    /**
     * One-based number of the most recently requested page. It is raised before a request and
     * lowered again if that request fails.
     */
    private int                                                mCurrentPage;
    /**
     * True only between a pull-up request and its timeline callback. It blocks overlapping page
     * requests and tells onError whether to roll mCurrentPage back.
     */
    private boolean                                            mIsLoading;

    // ShareSDK download
    private Platform                                           mPlatform;
    /**
     * Path that onRightClick appends to the weibo.com address; it is set by updateHeader.
     */
    private String                                             mProfileUrl;
    private String                                             mPlatformAccount;
    /**
     * Header-sized avatar URL, shown in the header and passed as the browser thumbnail.
     */
    private String                                             mAvatarHead;
    /**
     * High-resolution avatar URL, passed to the image browser as the full image.
     */
    private String                                             mAvatarLarge;

    private final int                                          IC_MALE         = R.drawable.ic_male;
    private final int                                          IC_FEMALE       = R.drawable.ic_female;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_sinaweibo);
        initViews();
        initEvents();
        initValues();
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity so the platform no longer delivers callbacks to it once it is
        // destroyed.
        mPlatform.setPlatformActionListener(null);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        mRootView = findViewById(R.id.platform_sinaweibo_root);
        mHeaderLayout = (MainHeaderLayout) findViewById(R.id.platform_sinaweibo_mhl_header);
        mPullListView = (PullToRefreshListView) findViewById(R.id.platform_sinaweibo_lv_weibo);
        mListView = mPullListView.getRefreshableView();
        // Inflating with the list as parent but without attaching gives the header the list's
        // layout params; addHeaderView then places it above all status rows.
        View header = getLayoutInflater().inflate(R.layout.activity_platform_sinaweibo_header, mListView, false);
        mListView.addHeaderView(header);
        mHtvScreenName = (HandyTextView) findViewById(R.id.platform_sinaweibo_htv_nickname);
        mHtvLocation = (HandyTextView) findViewById(R.id.platform_sinaweibo_htv_location);
        mHtvDescription = (HandyTextView) findViewById(R.id.platform_sinaweibo_htv_signature);
        mHtvFollowersCount = (HandyTextView) findViewById(R.id.platform_sinaweibo_htv_fans);
        mHtvFriendsCount = (HandyTextView) findViewById(R.id.platform_sinaweibo_htv_concern);
        mHtvStatusesCount = (HandyTextView) findViewById(R.id.platform_sinaweibo_htv_weibo);
        mIvAvatar = (RoundCornerImageView) findViewById(R.id.platform_sinaweibo_riv_user_avatar);
        mIvGender = (ImageView) findViewById(R.id.platform_sinaweibo_iv_gender);
    }

    @Override
    protected void initEvents() {
        mHeaderLayout.setTitle("新浪微博", R.drawable.ic_back, "返回", 0, "查看更多");
        mHeaderLayout.setOnHeaderClickListener(this);
        mPullListView.setOnRefreshListener(this);
        mPullListView.setOnLastItemVisibleLoadMoreListener(this);
        mIvAvatar.setOnClickListener(this);
    }

    private void initValues() {
        mListTimeLine = new ArrayList<PlatformSinaWeiboStatusEntity>();
        // The adapter gets the same list instance as mListTimeLine, so updateTimeLine's addAll
        // followed by notifyDataSetChanged is what refreshes the rows.
        mAdapter = new PlatformSinaWeiboAdapter(this, mPullListView, mListTimeLine);
        mPullListView.setAdapter(mAdapter);
        mPlatformAccount = getIntent().getStringExtra("platformAccount");
        mCurrentPage = 1;
        // Only the pull-from-end gesture is enabled, so onPullUpToRefresh is the loading path and
        // onPullDownToRefresh stays empty.
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // The SDK is initialized before getPlatform, and the listener is registered before any
        // request so that replies reach onComplete and onError.
        ShareSDK.initSDK(this);
        mPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
        mPlatform.setPlatformActionListener(this);
        // no account given: fall back to the authorized user
        if (TextUtils.isEmpty(mPlatformAccount)) {
            // Stores the authorized account name so that later pages requested in
            // onPullUpToRefresh query the same user.
            mPlatformAccount = mPlatform.getDb().getUserName();
            mPlatform.showUser(null);
            // Requests page 1. mIsLoading is not set for this request, so onError leaves
            // mCurrentPage at 1 if it fails.
            mPlatform.getTimeLine(mPlatform.getDb().getUserName(), COUNT_EACH_PAGE, mCurrentPage);
        } else {
            mPlatform.showUser(mPlatformAccount);
            mPlatform.getTimeLine(mPlatformAccount, COUNT_EACH_PAGE, mCurrentPage);
        }
    }

    /**
     * Fills the header from a parsed user and does nothing for null. It also caches the profile
     * path and both avatar URLs for the click handlers. Gender "m" or "f" selects an icon; any
     * other value leaves the icon as it was.
     */
    private void updateHeader(PlatformSinaWeiboEntity user) {
        if (user != null) {
            mHtvScreenName.setText(user.getScreen_name());
            mHtvLocation.setText(user.getLocation());
            mHtvDescription.setText(user.getDescription());
            mHtvFollowersCount.setText(user.getFollowers_count() + "");
            mHtvFriendsCount.setText(user.getFriends_count() + "");
            mHtvStatusesCount.setText(user.getStatuses_count() + "");
            mProfileUrl = user.getProfile_url();
            mAvatarHead = user.getAvatar_large();
            mAvatarLarge = user.getAvatar_hd();
            NetworkImageLoader.displayMemoryCacheByGetMethod(mAvatarHead, mIvAvatar, null, null);
            if ("m".equals(user.getGender())) {
                mIvGender.setImageResource(IC_MALE);
            } else if ("f".equals(user.getGender())) {
                mIvGender.setImageResource(IC_FEMALE);
            }
        }
    }

    /**
     * Appends one page of statuses. A null entity or a null statuses list changes nothing, not
     * even the pull mode.
     */
    private void updateTimeLine(PlatformSinaWeiboTimeLineEntity timeLine) {
        if (timeLine != null && timeLine.getStatuses() != null) {
            mListTimeLine.addAll(timeLine.getStatuses());
            mAdapter.notifyDataSetChanged();
            // a short page means there is nothing more to load
            if (timeLine.getStatuses().size() < COUNT_EACH_PAGE) {
                mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // The path comes from the profile_url that updateHeader stored.
        Uri content_url = Uri.parse("http://www.weibo.com/" + mProfileUrl);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.platform_sinaweibo_riv_user_avatar:
                // Opens the image browser on a single image at position 0. The thumbnail list
                // holds the header avatar and the photoNames list holds the HD avatar, one entry
                // each, matching photoNumber 1.
                Intent intent = new Intent(this, ImageBrowserActivity.class);
                intent.putExtra("image_type", "image_avatar");
                intent.putExtra("http_method", "method_get");
                intent.putExtra("position", 0);
                intent.putExtra("photoNumber", 1);
                ArrayList<String> thumbnailList = new ArrayList<String>();
                ArrayList<String> originalList = new ArrayList<String>();
                thumbnailList.add(mAvatarHead);
                originalList.add(mAvatarLarge);
                intent.putExtra("photoNames", originalList);
                intent.putExtra("photoThumbnail", thumbnailList);
                startActivity(intent);
                // Plays zoom_enter for the incoming screen; 0 means no exit animation.
                overridePendingTransition(R.anim.zoom_enter, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }

    @Override
    public void onComplete(Platform platform, int action, final HashMap<String, Object> entity) {
        // The code handles action 7 as a timeline and action 8 as user info; every other action
        // code is ignored.
        switch (action) {
            case 7: // timeline
                // The result map is turned into a JSON string on the callback thread; parsing into
                // the entity happens inside the posted Runnable.
                final String jsonStr_timeline = JSONHelper.formatHashMap(entity);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            PlatformSinaWeiboTimeLineEntity timeLine = JSONHelper.parseObject(jsonStr_timeline, PlatformSinaWeiboTimeLineEntity.class);
                            updateTimeLine(timeLine);
                        } catch (Exception e) {
                            Log.i("sharesdk error", String.valueOf(e.getMessage()));
                            showCustomToast("新浪微博出错，请稍后再试");
                        }
                        // Reset after the parse whether or not it succeeded, so the next pull-up
                        // can fire and the pull indicator stops.
                        mIsLoading = false;
                        mPullListView.onRefreshComplete();
                    }
                });
                break;
            case 8: // user info
                final String jsonStr_info = JSONHelper.formatHashMap(entity);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            PlatformSinaWeiboEntity user = JSONHelper.parseObject(jsonStr_info, PlatformSinaWeiboEntity.class);
                            updateHeader(user);
                        } catch (Exception e) {
                            Log.i("sharesdk error", String.valueOf(e.getMessage()));
                            showCustomToast("新浪微博出错，请稍后再试");
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Platform platform, final int action, Throwable throwable) {
        // The message is read here so that the Runnable only captures a final String.
        final String error = throwable.getMessage();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.i("sharesdk timeline", String.valueOf(error));
                showCustomToast("新浪微博出错，请稍后再试");
                // Only timeline failures touch paging. If a pull-up was in flight, for example for
                // page 3, the counter drops back to 2, so the next pull-up asks for page 3 again.
                // User info failures only log and toast.
                if (action == 7) { // timeline
                    if (mIsLoading) {
                        mCurrentPage--;
                    }
                    mIsLoading = false;
                    mPullListView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Ignores pulls while a page is loading. Otherwise it marks loading and asks for the next
        // page, for example moving from page 1 to page 2 with 10 items per page.
        if (!mIsLoading) {
            mIsLoading = true;
            mCurrentPage++;
            mPlatform.getTimeLine(mPlatformAccount, COUNT_EACH_PAGE, mCurrentPage);
        }
    }

    /**
     * Left empty; loading more happens through onPullUpToRefresh.
     */
    @Override
    public void onLastItemVisibleLoadMore() {
    }
}
