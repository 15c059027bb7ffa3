/*
 * Shows one user's profile page, chosen by the "uid" extra, and lets the viewer act on that user.
 * onCreate reads the extras and decides whether the viewer owns the page, then builds the views
 * and listeners for that role. It fills the screen from the extras and starts three server
 * requests, whose callbacks fill the profile, the latest activity bubble and the linked social
 * accounts. Follow, block, unfriend, report and photo-change actions call the server and redraw
 * the footer from shared relationship flags. EventBus events refresh the page, and two
 * AlphaHandler instances fade the header bar as the scroll view moves.
 */
package com.evlenix.papertape.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.evlenix.papertape.android.BasePhotoHandlingActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.chat.FriendChatActivity;
import com.evlenix.papertape.android.activity.contact.CommonFriendsListActivity;
import com.evlenix.papertape.android.activity.platform.DoubanActivity;
import com.evlenix.papertape.android.activity.platform.RenrenActivity;
import com.evlenix.papertape.android.activity.platform.SinaWeiboActivity;
import com.evlenix.papertape.android.activity.platform.TencentWeiboActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingDetailActivity;
import com.evlenix.papertape.android.entity.AddBadassRequest;
import com.evlenix.papertape.android.entity.AddBadassResponse;
import com.evlenix.papertape.android.entity.ConcernRequest;
import com.evlenix.papertape.android.entity.ConcernResponse;
import com.evlenix.papertape.android.entity.GetNewShowUpRequest;
import com.evlenix.papertape.android.entity.GetNewShowUpResponse;
import com.evlenix.papertape.android.entity.GetSnsAccountInfoRequest;
import com.evlenix.papertape.android.entity.GetSnsAccountInfoResponse;
import com.evlenix.papertape.android.entity.KickAssholeRequest;
import com.evlenix.papertape.android.entity.KickAssholeResponse;
import com.evlenix.papertape.android.entity.PersonalPageRequest;
import com.evlenix.papertape.android.entity.PersonalPageResponse;
import com.evlenix.papertape.android.entity.PlatformDoubanDbEntity;
import com.evlenix.papertape.android.entity.PlatformRenrenDbEntity;
import com.evlenix.papertape.android.entity.PlatformSinaWeiboDbEntity;
import com.evlenix.papertape.android.entity.PlatformTencentWeiboDbEntity;
import com.evlenix.papertape.android.entity.RemoveBadassRequest;
import com.evlenix.papertape.android.entity.RemoveBadassResponse;
import com.evlenix.papertape.android.entity.RemoveConcernRequest;
import com.evlenix.papertape.android.entity.RemoveConcernResponse;
import com.evlenix.papertape.android.entity.RemoveFriendRequest;
import com.evlenix.papertape.android.entity.RemoveFriendResponse;
import com.evlenix.papertape.android.entity.ReportRequest;
import com.evlenix.papertape.android.entity.ReportResponse;
import com.evlenix.papertape.android.entity.ShowUpContentEntity;
import com.evlenix.papertape.android.entity.TimeLineItemEntity;
import com.evlenix.papertape.android.entity.UserSettingDetailResponse;
import com.evlenix.papertape.android.entity.UserSettingUpdateAvatarRequest;
import com.evlenix.papertape.android.entity.UserSettingUpdateAvatarResponse;
import com.evlenix.papertape.android.entity.UserSettingUpdateBackgroundRequest;
import com.evlenix.papertape.android.entity.UserSettingUpdateBackgroundResponse;
import com.evlenix.papertape.android.event.FriendConfirmMessageReceivedEvent;
import com.evlenix.papertape.android.event.UserInformationUpdateEvent;
import com.evlenix.papertape.android.pbservice.SocketClient;
import com.evlenix.papertape.android.popupwindow.ReportPopupWindow;
import com.evlenix.papertape.android.popupwindow.SendPaperTapePopupWindow;
import com.evlenix.papertape.android.popupwindow.UserProfileMorePopupWindow;
import com.evlenix.papertape.android.popupwindow.UserSettingSetPhotoPopupWindow;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.Invitation;
import com.evlenix.papertape.android.sqlite.dao.LastReportTime;
import com.evlenix.papertape.android.sqlite.dao.SocketConversation;
import com.evlenix.papertape.android.util.ActionUtils;
import com.evlenix.papertape.android.util.CompatibilityUtils;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.DensityUtils;
import com.evlenix.papertape.android.util.DistanceUtils;
import com.evlenix.papertape.android.util.GenderUtils;
import com.evlenix.papertape.android.util.JSONHelper;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.PhotoUtils;
import com.evlenix.papertape.android.util.PlatformUtils;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.EmoticonsTextView;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.RoundCornerImageView;
import com.evlenix.papertape.android.view.UserPhotosView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the listener interfaces of its own popup windows, photo strip and scroll view, so
 * every callback lands here. Which views and popups exist depends on mIsOwner, so the fields for
 * the other role stay null.
 */
public class UserProfileActivity extends BasePhotoHandlingActivity implements
        UserPhotosView.onPagerPhotoItemClickListener, View.OnClickListener, PullToRefreshScrollView.OnScrollListener,
        UserProfileMorePopupWindow.OnDismissBadassListener, UserSettingSetPhotoPopupWindow.OnDismissDefaultBackground,
        ReportPopupWindow.OnDismissReportListener, UserSettingSetPhotoPopupWindow.OnDismissPreviewPhoto,
        UserProfileMorePopupWindow.OnDismissKickAsshole {
    /**
     * Request code checked in onActivityResult, where an OK result for it is meant to reload the
     * profile through updateDatas.
     */
    private final int REQUEST_CODE = 0xff;
    /**
     * Request code used when starting ApplyingActivity and FriendCircleActivity. An OK result for
     * it sets mIsChanged, so onBackPressed then reports RESULT_OK to the caller.
     */
    private final int APPLY_ACTIVITY_CODE = 0xff;

    private View mHeaderBar;
    private View mBtnMore;
    private PullToRefreshScrollView mPullableScrollView;
    private View mFooterOperation;
    /**
     * Alpha step per AlphaHandler tick. Ticks are 80 ms apart, so a fade from 0 to 0.9 takes about
     * 18 ticks, roughly 1.4 seconds.
     */
    private static final float DELTA = 0.05f;
    /**
     * Both are set in onWindowFocusChanged and serve as scroll thresholds in onScroll; until the
     * window gets focus they stay 0.
     */
    private int mAvatarViewHeight;
    private int mAvatarViewTop;
    /**
     * mFadinHandler raises the header bar alpha from 0 to 0.9 and mFadoutHandler lowers it back
     * again; onScroll starts one of them and stops the other.
     */
    private AlphaHandler mFadinHandler;
    private AlphaHandler mFadoutHandler;
    private Button mBtnEdit;
    private Button mBtnSendMessage;
    private Button mBtnSendPapertape;
    private Button mBtnAddContact;
    private Button mBtnConcern;
    private HandyTextView mBubblingTitle;
    private HandyTextView mBubblingSubTitle;
    private HandyTextView mBubblingContent;
    private ImageView mBubblingPhoto;
    private ImageView mBubblingPhotoLong;
    private UserPhotosView mUpvSameFriends;
    private SendPaperTapePopupWindow mSendPaperTape;
    private UserProfileMorePopupWindow mMore;
    private ReportPopupWindow mReport;
    private boolean mIsChanged = false; // 用于返回键的处理标识，若有操作则true，设置通讯录回调true。

    private final int DEFAULT_BACKGROUND = R.drawable.bg_header_03; // 默认背景值
    private UserSettingSetPhotoPopupWindow mChangeHeaderPopupWindow;

    /**
     * Id of the profile's user from the "uid" extra, or 0 when the extra is absent; every request
     * on this screen sends it.
     */
    private long mUserId;
    private HandyTextView mNickname;
    private HandyTextView mAge;
    private HandyTextView mDistance;
    private RoundCornerImageView mGender;
    private RoundCornerImageView mPersonalAvatar;
    private HandyTextView mPhotoAmount;
    private HandyTextView mDynamicAmount;
    private HandyTextView mDescription;
    private HandyTextView mHobbies;
    private HandyTextView mEducationDept;
    private HandyTextView mEducationSchool;
    private HandyTextView mPlaces;
    private HandyTextView mHometown;
    private HandyTextView mRelationship;
    private HandyTextView mUpdateTime;
    private HandyTextView mSignature;
    private HandyTextView mConstellation;
    private EmoticonsTextView mDynamicContent;
    private HandyTextView mDynamicAttribute;
    private RoundCornerImageView mDynamicFirstImage;
    private HandyTextView mChatStatus;

    /**
     * Holds up to four album URLs from the server response. mOriginalPhotos and mThumbnailPhotos
     * hold the size-0 and size-3 forms of the same URLs, in the same order.
     */
    private ArrayList<String> mPhotoList;
    private View mLayoutCommonFriends;
    /**
     * Ids of the common friends, in the same order as the avatars given to mUpvSameFriends, so
     * onItemClick can map a tapped position to a user id.
     */
    private List<Long> mCommonFriendsUid;
    private ImageView mIvHeader;
    private ImageView mIvAvatarCover;
    private HandyTextView mHeaderNickname;
    private View mPageRoot;

    /**
     * These start from the intent extras and are overwritten by each successful personal-page
     * response; the paper-tape popup, chat and previewImage read them.
     */
    private int mGenderInt;
    private String mAvatarUrl;
    private String mNickName;
    /**
     * Set only from a non-empty server nickname or from an update event. It is passed to
     * TimeLineActivity when the activity bubble is tapped.
     */
    String nickname;

    /**
     * Id of the last clicked view. setCameraImagePath reads it to decide whether a picked image
     * becomes the background or the avatar.
     */
    private int mLastClickCtrlId;

    private ArrayList<String> mOriginalPhotos;
    private ArrayList<String> mThumbnailPhotos;

    /**
     * Assigned only for visitors, in initEvents.
     */
    PreferencesManager mPreference;

    /**
     * Intent that started this screen; initValues later reads the distance and updateTime extras
     * from it.
     */
    Intent mIntent;

    private ImageView mIvSinaWeibo;
    private ImageView mIvTencentWeibo;
    private ImageView mIvRenren;
    private ImageView mIvDouban;

    /**
     * ShareSDK platform handles obtained in initValues; updateBindingData imports the server's
     * account data into their local stores.
     */
    private Platform mSinaWeibo;
    private Platform mTencentWeibo;
    private Platform mRenren;
    private Platform mDouban;

    /**
     * Account labels parsed from valid platform data and passed as "platformAccount" to the
     * platform screens. Each stays null if its platform never validated.
     */
    private String mAccountSinaWeibo;
    private String mAccountTencentWeibo;
    private String mAccountRenren;
    private String mAccountDouban;
    private View mLayoutPhoto;
    private View mLayoutDynamic;
    private View mLayoutFooter; // 底部按钮缩起来的时候不占位置
    /**
     * Relationship flags from the server: blocked, followed and friend. Actions update them
     * locally before the footer is redrawn, and the next reload overwrites them.
     */
    boolean mIsBlacked;
    boolean mIsMarked;
    boolean mIsFriend;
    /**
     * Fixed in onCreate by comparing the page's uid with the signed-in user's id. It decides which
     * footer views, listeners and popups exist.
     */
    boolean mIsOwner;

    /**
     * Order matters here: the extras and mIsOwner must be set before initViews, because initViews,
     * initEvents and initValues all branch on mIsOwner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        mIntent = getIntent();
        mUserId = mIntent.getLongExtra("uid", 0L);
        mIsOwner = mUserId == ServiceClient.getUserId();
        Log.i("max error", mUserId + "  " + ServiceClient.getUserId());
        mAvatarUrl = mIntent.getStringExtra("avatar");
        mNickName = mIntent.getStringExtra("nickName");
        // Gender defaults to -1 when the caller passes none; updateUI replaces it once the server
        // reports a non-zero gender.
        mGenderInt = mIntent.getIntExtra("gender", -1);
        // register eventbus
        EventBus.getDefault().register(this);

        // initEvents attaches listeners to views found by initViews, and initValues writes into
        // those views and starts the server requests, so the three calls cannot be reordered.
        initViews();
        initEvents();
        initValues();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events that are posted after destruction from reaching this screen's
        // views.
        super.onDestroy();
        // unregister the eventbus
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void initViews() {
        // Only the current role's views are looked up and only its popup windows are created. Code
        // that touches owner-only or visitor-only fields must check mIsOwner first.
        mLayoutFooter = findViewById(R.id.userprofile_foot);
        if (mIsOwner) {
            mBtnEdit = (Button)findViewById(R.id.userprofile_foot_owner_btn_edit);
            mChangeHeaderPopupWindow = new UserSettingSetPhotoPopupWindow(this);
        } else {
            mFooterOperation = findViewById(R.id.userprofile_foot_others_btn_operation);
            mBtnSendMessage = (Button)findViewById(R.id.userprofile_foot_others_btn_sendmessage);
            mBtnSendPapertape = (Button)findViewById(R.id.userprofile_foot_btn_papertape);
            mBtnAddContact = (Button)findViewById(R.id.userprofile_foot_btn_add_contact);
            mBtnConcern = (Button)findViewById(R.id.userprofile_foot_btn_concern);
            mUpvSameFriends = (UserPhotosView)findViewById(R.id.userprofile_upv_commonfriends);
            mLayoutCommonFriends = findViewById(R.id.userprofile_commonfriends_root);

            mSendPaperTape = new SendPaperTapePopupWindow(this, mUserId);
            mMore = new UserProfileMorePopupWindow(this);
            mReport = new ReportPopupWindow(this);
        }
        mPageRoot = findViewById(R.id.userprofile_layout_root);
        mPullableScrollView = (PullToRefreshScrollView)this.findViewById(R.id.userprofile_scrollview);
        mHeaderBar = findViewById(R.id.userprofile_header_layout);
        mBtnMore = findViewById(R.id.userprofile_ll_more_layout);
        mIvHeader = (ImageView)findViewById(R.id.userprofile_header_iv_background);
        mIvAvatarCover = (ImageView)findViewById(R.id.userprofile_iv_user_avatar_cover);
        mLayoutPhoto = findViewById(R.id.userprofile_photos_root);
        mLayoutDynamic = findViewById(R.id.userprofile_dynamic_root);

        mHeaderNickname = (HandyTextView)findViewById(R.id.userprofile_header_htv_user_name);
        mPersonalAvatar = (RoundCornerImageView)findViewById(R.id.userprofile_riv_user_avatar);
        mGender = (RoundCornerImageView)findViewById(R.id.userprofile_rriv_gender);
        mNickname = (HandyTextView)findViewById(R.id.userprofile_htv_user_name);
        mAge = (HandyTextView)findViewById(R.id.userprofile_htv_age);
        mConstellation = (HandyTextView)findViewById(R.id.userprofile_htv_constellation);
        mDistance = (HandyTextView)findViewById(R.id.userprofile_htv_distance);
        mUpdateTime = (HandyTextView)findViewById(R.id.userprofile_htv_timespan);
        mChatStatus = (HandyTextView)findViewById(R.id.userprofile_htv_status);
        mSignature = (HandyTextView)findViewById(R.id.userprofile_htv_signature);
        mPhotoAmount = (HandyTextView)findViewById(R.id.userprofile_htv_photo_amount);
        mDynamicAmount = (HandyTextView)findViewById(R.id.userprofile_htv_dynamic_amount);
        mDynamicFirstImage = (RoundCornerImageView)findViewById(R.id.userprofile_riv_user_dynamic_image);
        mDynamicContent = (EmoticonsTextView)findViewById(R.id.userprofile_htv_dynamic_content);
        mDynamicAttribute = (HandyTextView)findViewById(R.id.userprofile_htv_dynamic_attribute);
        mEducationSchool = (HandyTextView)findViewById(R.id.userprofile_htv_education_school);
        mEducationDept = (HandyTextView)findViewById(R.id.userprofile_htv_education_dept);
        mRelationship = (HandyTextView)findViewById(R.id.userprofile_htv_relationship);
        mPlaces = (HandyTextView)findViewById(R.id.userprofile_htv_places);
        mHometown = (HandyTextView)findViewById(R.id.userprofile_htv_hometown);
        mHobbies = (HandyTextView)findViewById(R.id.userprofile_htv_hobbies);
        mDescription = (HandyTextView)findViewById(R.id.userprofile_htv_description);

        mBubblingTitle = (HandyTextView)findViewById(R.id.userprofile_bubbling_title);
        mBubblingSubTitle = (HandyTextView)findViewById(R.id.userprofile_bubbling_subtitle);
        mBubblingContent = (HandyTextView)findViewById(R.id.userprofile_bubbling_content);
        mBubblingPhoto = (ImageView)findViewById(R.id.userprofile_bubbling_photo);
        mBubblingPhotoLong = (ImageView)findViewById(R.id.userprofile_bubbling_photo_long);

        mIvSinaWeibo = (ImageView)findViewById(R.id.userprofile_binding_sinaweibo);
        mIvTencentWeibo = (ImageView)findViewById(R.id.userprofile_binding_tencentweibo);
        mIvRenren = (ImageView)findViewById(R.id.userprofile_binding_renren);
        mIvDouban = (ImageView)findViewById(R.id.userprofile_binding_douban);
    }

    @Override
    protected void initEvents() {
        // Owners get the edit button and a tappable header background, and the more menu is
        // hidden. Visitors get the tape, contact, follow, message, more and common-friend actions
        // plus the popup callbacks.
        if (mIsOwner) {
            setOnClickListener(this, mBtnEdit, mIvHeader);
            mBtnMore.setVisibility(View.INVISIBLE);

            mChangeHeaderPopupWindow.setOnDismissDefaultBackground(this);
            mChangeHeaderPopupWindow.setOnDismissPreviewPhoto(this);
        } else {
            setOnClickListener(this, mBtnSendPapertape, mBtnAddContact, mBtnConcern, mBtnMore, mBtnSendMessage,
                    mLayoutCommonFriends);

            mMore.setOnDismissBadassListener(this);
            mMore.setOnDismissKickAssholeListener(this);
            mReport.setOnDismissReportListener(this);
            mUpvSameFriends.setOnPagerPhotoItemClickListener(this);

            mPreference = PreferencesManager.getInstance();
        }

        // These views respond for both roles; onClick tells them apart by view id.
        setOnClickListener(this, mLayoutPhoto, mLayoutDynamic, mIvAvatarCover, mIvSinaWeibo, mIvTencentWeibo,
                mIvRenren, mIvDouban);

        setOnClickListener(this, R.id.userprofile_ll_back_layout);

        mPullableScrollView.setOnScrollListener(this);

        findViewById(R.id.userprofile_bubbling_root).setOnClickListener(this);

    }

    /**
     * Records the scroll thresholds once the window has focus, because view heights are only known
     * after layout. The top offset is 140 dp in pixels, for example 280 px at density 2.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // TODO 需要放在updateUI()中
            mAvatarViewHeight = mIvAvatarCover.getHeight();
            mAvatarViewTop = (int)(140 * DensityUtils.Density); // 按照头布局实际高度（可能改变）算出初始值
        }
    }

    /**
     * Stays true until the first scroll past mAvatarViewTop, so the bar is never faded out before
     * it has faded in once.
     */
    private boolean mFirstScroll = true;

    /**
     * Starts the header bar fully transparent and shows the caller's extras so the page has
     * content while loading. It then initialises ShareSDK before the four getPlatform lookups and
     * fires the three server requests.
     */
    private void initValues() {
        // init values
        CompatibilityUtils.setAlpha(mHeaderBar, 0);
        mFadinHandler = new AlphaHandler(mHeaderBar, 0, 0.9f);
        mFadoutHandler = new AlphaHandler(mHeaderBar, 0.9f, 0);

        // 数据可能为本地数据源、
        String avatarUrl = getSizedImage(mAvatarUrl, 1);
        // The avatar shown first comes from the caller's extra, sized with 1; updateUI replaces it
        // when the server response arrives.
        NetworkImageLoader.displayMemoryCache(avatarUrl, mPersonalAvatar);
        mHeaderNickname.setText(mNickName);
        mNickname.setText(mNickName);
        mDistance.setText(DistanceUtils.getStringDistance(mIntent.getLongExtra("distance", 0L)));
        // A missing distance extra defaults to 0, and a missing update time defaults to the
        // current server time.
        mUpdateTime.setText(DateUtils.getStringTime(mIntent.getLongExtra("updateTime", ServiceClient.getServerTime())));
        GenderUtils.setImageGender(mGender, mGenderInt);

        mPhotoList = new ArrayList<String>();
        mOriginalPhotos = new ArrayList<String>();
        mThumbnailPhotos = new ArrayList<String>();

        // init the ShareSDK
        ShareSDK.initSDK(this);

        mSinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        mTencentWeibo = ShareSDK.getPlatform(TencentWeibo.NAME);
        mRenren = ShareSDK.getPlatform(Renren.NAME);
        mDouban = ShareSDK.getPlatform(Douban.NAME);

        // The three requests are independent; each callback fills its own part of the page, so
        // their completion order does not matter.
        updateDatas();
        updateBindingData();
        updateShowUpData();
    }

    /**
     * Reloads the whole profile when a friend confirmation arrives, so mIsFriend and the footer
     * switch to the message button without reopening the screen.
     */
    public void onEventMainThread(FriendConfirmMessageReceivedEvent confirmEvent) {
        updateDatas();
    }

    /**
     * 获取个人主页数据
     */
    private void updateDatas() {
        PersonalPageRequest request = new PersonalPageRequest();
        request.setUid(mUserId);
        ServiceClient.requestServer(this, null, request, PersonalPageResponse.class,
                new ServiceClient.OnSimpleActionListener<PersonalPageResponse>() {

                    @Override
                    public void onSuccess(PersonalPageResponse responseDto) {

                        // Only a non-null response updates the flags and the cached name, avatar
                        // and gender before updateUI redraws; failures return false and change
                        // nothing here.
                        if (responseDto != null) {
                            mIsBlacked = responseDto.getIsBlacked();
                            mIsMarked = responseDto.getIsMarked();
                            mIsFriend = responseDto.getIsFriend();
                            mAvatarUrl = responseDto.getUavatar();
                            mNickName = responseDto.getNickname();
                            mGenderInt = responseDto.getGender();
                            updateUI(responseDto);
                        }
                    }

                    @Override
                    public boolean onFailure(String errorMessage) {
                        return false;
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Loads the user's newest activity for the bubble. A response without an action hides the
     * bubble and its divider line.
     */
    private void updateShowUpData() {
        GetNewShowUpRequest request = new GetNewShowUpRequest();
        request.setUid(mUserId);
        ServiceClient.requestServer(UserProfileActivity.this, "", request, GetNewShowUpResponse.class,
                new ServiceClient.OnSimpleActionListener<GetNewShowUpResponse>() {

                    @Override
                    public void onSuccess(GetNewShowUpResponse responseDto) {
                        if (responseDto != null && responseDto.getAction() != null) {
                            findViewById(R.id.userprofile_bubbling_root).setVisibility(View.VISIBLE);
                            findViewById(R.id.userprofile_bubbling_line).setVisibility(View.VISIBLE);

                            TimeLineItemEntity action = responseDto.getAction();
                            // 展示数据
                            mBubblingTitle.setText(ActionUtils.getActionContent(action.getAction()));
                            mBubblingContent.setText(ActionUtils
                                    .getWholeContent(action.getAction(), action.getContent()));
                            if (!TextUtils.isEmpty(action.getPhoto())) {
                                String url;
                                // The URL size depends on the action code: 7, 8 and 9 use post-bar
                                // sizing at 3, 6 uses dynamic sizing at 3, 12 uses size 0 and any
                                // other code size 2. Only the final else branch below shows this
                                // url; codes 16, 17 and 19 load the raw photo, and 15 and 20 use
                                // local drawables.
                                if (action.getAction() == 8
                                        || action.getAction() == 7
                                        || action.getAction() == 9) {
                                    url = getSizedPostBarImage(action.getPhoto(), 3);
                                } else if (action.getAction() == 6) {
                                    url = getSizedDynamicImage(action.getPhoto(), 3);
                                } else if (action.getAction() == 12) {
                                    url = getSizedImage(action.getPhoto(), 0);
                                } else {
                                    url = getSizedImage(action.getPhoto(), 2);
                                }
                                // Codes 16 and 17 switch to the long image view and keep the
                                // square one INVISIBLE, so it still takes its space; the other
                                // codes remove the long view with GONE.
                                if (action.getAction() == 16
                                        || action.getAction() == 17) {
                                    mBubblingPhoto.setVisibility(View.INVISIBLE);
                                    mBubblingPhotoLong.setVisibility(View.VISIBLE);

                                    NetworkImageLoader.displayDuplexCacheByGetMethod(action.getPhoto(), mBubblingPhotoLong, null, null);
                                } else if (action.getAction() == 15) {
                                    mBubblingPhoto.setVisibility(View.VISIBLE);
                                    mBubblingPhotoLong.setVisibility(View.GONE);

                                    mBubblingPhoto.setImageResource(R.drawable.ic_showup_location_map);
                                } else if (action.getAction() == 19) {
                                    mBubblingPhoto.setVisibility(View.VISIBLE);
                                    mBubblingPhotoLong.setVisibility(View.GONE);
                                    NetworkImageLoader.displayDuplexCacheByGetMethod(action.getPhoto(), mBubblingPhoto, null, null);
                                } else if (action.getAction() == 20) {
                                    mBubblingPhoto.setVisibility(View.VISIBLE);
                                    mBubblingPhotoLong.setVisibility(View.GONE);
                                    ShowUpContentEntity content = ActionUtils.getShowUpContent(action.getContent());
                                    // The content id is parsed as an index into
                                    // SHOWUP_EMOTION_EMOJI_ARRAY, so it must be a decimal string
                                    // within the array bounds. A null id leaves whatever image the
                                    // view already had.
                                    if(content.getId()!=null) {
                                        mBubblingPhoto.setImageResource(ActionUtils.SHOWUP_EMOTION_EMOJI_ARRAY[Integer.valueOf(content.getId())]);
                                    }
                                } else {
                                    mBubblingPhoto.setVisibility(View.VISIBLE);
                                    mBubblingPhotoLong.setVisibility(View.GONE);
                                    NetworkImageLoader.displayMemoryCache(url, mBubblingPhoto);
                                }
                            } else {
                                mBubblingPhoto.setVisibility(View.GONE);
                                mBubblingPhotoLong.setVisibility(View.GONE);
                            }
                            // The subtitle joins the formatted time and the distance with one
                            // space.
                            mBubblingSubTitle.setText(String.format("%s %s",
                                    DateUtils.getStringTime(action.getUpdateTime()),
                                    DistanceUtils.getStringDistance(action.getDistance())));

                        } else {
                            findViewById(R.id.userprofile_bubbling_root).setVisibility(View.GONE);
                            findViewById(R.id.userprofile_bubbling_line).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public boolean onFailure(String errorMessage) {
                        return false;
                    }
                });

    }

    /**
     * Asks the server which of the four platforms the user has linked, then checks each one
     * through ShareSDK. The resulting flags decide which icons updateBindingStatus shows.
     */
    private void updateBindingData() {
        GetSnsAccountInfoRequest request = new GetSnsAccountInfoRequest();
        request.setUid(mUserId);

        ServiceClient.requestServer(UserProfileActivity.this, null, request, GetSnsAccountInfoResponse.class,
                new ServiceClient.OnSimpleActionListener<GetSnsAccountInfoResponse>() {

                    @Override
                    public void onSuccess(GetSnsAccountInfoResponse responseDto) {

                        // A platform counts as linked only when its server data is not empty.
                        boolean isSinaWeiboExist = !PlatformUtils.isPlatformDataEmpty(responseDto.getSina());
                        boolean isTencentWeiboExist = !PlatformUtils.isPlatformDataEmpty(responseDto.getTencent());
                        boolean isRenrenExist = !PlatformUtils.isPlatformDataEmpty(responseDto.getRenren());
                        boolean isDoubanExist = !PlatformUtils.isPlatformDataEmpty(responseDto.getDouban());

                        // sina weibo
                        if (isSinaWeiboExist) {
                            try {
                                // The data is imported first so isValid can judge it. If invalid,
                                // the account is removed from both the platform and its store and
                                // the platform is reported as unlinked. If import or parsing
                                // throws, the stack trace is printed and the flag keeps its
                                // earlier value.
                                mSinaWeibo.getDb().importData(responseDto.getSina());

                                boolean isWeiboValid = mSinaWeibo.isValid();
                                if (isWeiboValid) {
                                    PlatformSinaWeiboDbEntity dbEntity = JSONHelper.parseObject(
                                            responseDto.getSina(), PlatformSinaWeiboDbEntity.class);
                                    mAccountSinaWeibo = dbEntity.getNickname();
                                } else {
                                    isSinaWeiboExist = false;
                                    mSinaWeibo.removeAccount();
                                    mSinaWeibo.getDb().removeAccount();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // tencent weibo
                        if (isTencentWeiboExist) {
                            try {
                                // Same steps as above; here the label comes from the name field
                                // instead of nickname.
                                mTencentWeibo.getDb().importData(responseDto.getTencent());

                                boolean isWeiboValid = mTencentWeibo.isValid();
                                if (isWeiboValid) {
                                    PlatformTencentWeiboDbEntity dbEntity = JSONHelper.parseObject(
                                            responseDto.getTencent(), PlatformTencentWeiboDbEntity.class);
                                    mAccountTencentWeibo = dbEntity.getName();
                                } else {
                                    isTencentWeiboExist = false;
                                    mTencentWeibo.removeAccount();
                                    mTencentWeibo.getDb().removeAccount();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // renren
                        if (isRenrenExist) {
                            try {
                                // Same steps; the label is read from the weibo field.
                                mRenren.getDb().importData(responseDto.getRenren());

                                boolean isWeiboValid = mRenren.isValid();
                                if (isWeiboValid) {
                                    PlatformRenrenDbEntity dbEntity = JSONHelper.parseObject(responseDto.getRenren(),
                                            PlatformRenrenDbEntity.class);
                                    mAccountRenren = dbEntity.getWeibo();
                                } else {
                                    isRenrenExist = false;
                                    mRenren.removeAccount();
                                    mRenren.getDb().removeAccount();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // douban
                        if (isDoubanExist) {
                            try {
                                // Same steps as the one above, also reading the weibo field for
                                // the label.
                                mDouban.getDb().importData(responseDto.getDouban());

                                boolean isWeiboValid = mDouban.isValid();
                                if (isWeiboValid) {
                                    PlatformDoubanDbEntity dbEntity = JSONHelper.parseObject(responseDto.getDouban(),
                                            PlatformDoubanDbEntity.class);
                                    mAccountDouban = dbEntity.getWeibo();
                                } else {
                                    isDoubanExist = false;
                                    mDouban.removeAccount();
                                    mDouban.getDb().removeAccount();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Runs after all four checks, so a platform dropped as invalid is hidden
                        // along with the unlinked ones.
                        updateBindingStatus(isSinaWeiboExist, isTencentWeiboExist, isRenrenExist, isDoubanExist);
                    }

                    @Override
                    public boolean onFailure(String errorMessage) {
                        Log.i("sharesdk error", "" + errorMessage);
                        return false;
                    }
                });

    }

    /**
     * 更新个人信息界面UI
     *
     * @param dto
     */
    public void updateUI(PersonalPageResponse dto) {
        // update the footer
        updateFooter();

        // user avatar
        String avatarUrl = dto.getUavatar();
        // Each section below is only ever set visible here, when its data is present, so a later
        // refresh with empty data leaves a section already shown on screen. The avatar is redrawn
        // without evicting cached images.
        if (!TextUtils.isEmpty(avatarUrl))
            updateAvatar(avatarUrl, false);
        // user name
        String nickName = dto.getNickname();
        // An empty server nickname keeps the name from the intent on screen.
        if (!TextUtils.isEmpty(nickName)) {
            nickname = nickName;
            mNickname.setText(nickName);
            mHeaderNickname.setText(nickName);
        }
        // user header data
        String backgroundUrl = dto.getBackground();
        // A missing background shows the bundled default. For the owner, the popup then hides its
        // reset button and records that the default is in use.
        if (!TextUtils.isEmpty(backgroundUrl))
            updateHeader(backgroundUrl, false);
        else {
            mIvHeader.setImageResource(DEFAULT_BACKGROUND);
            // background do not use the default backgound set background as default
            if (mIsOwner) {
                mChangeHeaderPopupWindow.setDefaultButtonVisible(false);
                mChangeHeaderPopupWindow.setIsDefaultBackground(true);
            }
        }

        // gender, age, constellation
        int gender = dto.getGender();
        // Gender 0 is skipped, which keeps the icon set from the intent extra.
        if (gender != 0)
            GenderUtils.setImageGender(mGender, gender);

        Date birthday = dto.getBirthday();
        if (birthday != null) {
            mAge.setText(DateUtils.getAge(birthday) + "");
            mConstellation.setText(DateUtils.getConstellation(birthday));
        }

        // photo list
        List<String> album = dto.getAlbum();
        // A non-null album shows the photo section even when it is empty; a null album leaves the
        // section as it was.
        if (album != null) {

            // The lists are cleared so that repeated refreshes do not pile up entries.
            if (mPhotoList != null && mPhotoList.size() > 0) {
                mPhotoList.clear();
                mOriginalPhotos.clear();
                mThumbnailPhotos.clear();
            }

            // Only the first four photos are kept. With six album entries, photos 1 to 4 are shown
            // while the count label shows dto.getPhotoCount().
            if (album.size() > 4) {
                mPhotoList.addAll(album.subList(0, 4));
            } else
                mPhotoList.addAll(album);

            for (String url : mPhotoList) {
                String thumbnailUrl = getSizedDynamicImage(url, 3);
                String originalUrl = getSizedDynamicImage(url, 0);

                mOriginalPhotos.add(originalUrl);
                mThumbnailPhotos.add(thumbnailUrl);
            }
            // set user photo
            setAlbumPhotos(mThumbnailPhotos);
            // show photo amount
            int photoCount = dto.getPhotoCount();
            mPhotoAmount.setText(photoCount + "");
            findViewById(R.id.userprofile_photos_root).setVisibility(View.VISIBLE);
            findViewById(R.id.userprofile_photos_line).setVisibility(View.VISIBLE);
        }

        // user signature
        String signature = dto.getSignature();
        if (!TextUtils.isEmpty(signature)) {
            mSignature.setText(signature);
            findViewById(R.id.userprofile_signature_root).setVisibility(View.VISIBLE);
            findViewById(R.id.userprofile_signature_line).setVisibility(View.VISIBLE);
        }

        // user dynamic // TODO 暂时去掉
        PersonalPageResponse.RecentlyDynamic dynamic = dto.getRecentlyDynamic();
        // The dynamic data is written into its views, but at the end the section and its divider
        // are set GONE, so it does not appear.
        if (dynamic != null) {
            int dynamicAmount = dynamic.getCount();
            if (dynamicAmount > 1000) {
                mDynamicAmount.setText("999");
            } else {
                mDynamicAmount.setText(dynamicAmount + "");
            }

            // dynamic image
            String dynamicImage = dynamic.getPhoto();
            // Without a dynamic image, the image view is removed with GONE.
            if (!TextUtils.isEmpty(dynamicImage)) {
                dynamicImage = getSizedDynamicImage(dynamicImage, 3);
                NetworkImageLoader.displayMemoryCache(dynamicImage, mDynamicFirstImage);
            } else {
                mDynamicFirstImage.setVisibility(View.GONE);
            }
            // dynamic content
            String dynamicContent = dynamic.getContent();
            if (!TextUtils.isEmpty(dynamicContent)) {
                mDynamicContent.setText(dynamicContent);
                // dynamic attribute
                String dynamicAttr = DateUtils.getStringDynamicTime(dynamic.getTime());
                mDynamicAttribute.setText(dynamicAttr);
            }
            findViewById(R.id.userprofile_dynamic_root).setVisibility(View.GONE); // TODO 隐藏，以后可能会恢复
            findViewById(R.id.userprofile_dynamic_line).setVisibility(View.GONE);
        }

        // user education
        String school = "";
        String college = "";
        List<UserSettingDetailResponse.CollegeInfo> collegeInfos = dto.getCollege();
        // The college list is read without a null check, so the response must supply a list,
        // possibly empty. Only the first entry is shown, as college and entrance year joined by
        // three spaces, with the department below; with no entry both fields are set empty.
        if (collegeInfos.size() != 0) {
            UserSettingDetailResponse.CollegeInfo info = collegeInfos.get(0);
            school = info.getCollege() + "   " + info.getEntranceYear(); // TODO 目前后台返回有两条时怎么办，第二条如何显示的问题
            college = info.getDept();
            findViewById(R.id.userprofile_education_school_root).setVisibility(View.VISIBLE);
            findViewById(R.id.userprofile_education_school_line).setVisibility(View.VISIBLE);
        }
        mEducationSchool.setText(school);
        mEducationDept.setText(college);

        // Hometown
        String hometown = dto.getHometown();
        if (!TextUtils.isEmpty(hometown)) {
            mHometown.setText(hometown);
            findViewById(R.id.userprofile_hometown_root).setVisibility(View.VISIBLE);
            findViewById(R.id.userprofile_hometown_line).setVisibility(View.VISIBLE);
        }

        // Places
        String place = dto.getActivePlace();
        if (!TextUtils.isEmpty(place)) {
            mPlaces.setText(place);
            findViewById(R.id.userprofile_places_root).setVisibility(View.VISIBLE);
            findViewById(R.id.userprofile_places_line).setVisibility(View.VISIBLE);
        }

        // Hobbies
        String hobbies = dto.getHobbies();
        if (!TextUtils.isEmpty(hobbies)) {
            mHobbies.setText(hobbies);
            findViewById(R.id.userprofile_hobbies_root).setVisibility(View.VISIBLE);
            findViewById(R.id.userprofile_hobbies_line).setVisibility(View.VISIBLE);
        }

        // Description
        String description = dto.getDescript();
        if (!TextUtils.isEmpty(description)) {
            mDescription.setText(description);
            findViewById(R.id.userprofile_description_root).setVisibility(View.VISIBLE);
        }

        // Distance, last login, status, relationship and common friends are shown only to
        // visitors. A zero distance or time keeps the values shown from the intent.
        if (!mIsOwner) {
            // distance, updateTime, chatsatus, relation, commonfriends
            long distance = dto.getDistance();
            long updateTime = dto.getLastLoginTime();
            if (distance != 0L) {
                mDistance.setText(DistanceUtils.getStringDistance(distance));
            }
            if (updateTime != 0L) {
                mUpdateTime.setText(DateUtils.getStringTime(updateTime));
            }
            String status = dto.getStatus();
            if (!TextUtils.isEmpty(status)) {
                mChatStatus.setText(status);
                findViewById(R.id.userprofile_status_line).setVisibility(View.VISIBLE);
                findViewById(R.id.userprofile_status_root).setVisibility(View.VISIBLE);
            }

            String relationship = dto.getRelationDesc();
            if (!TextUtils.isEmpty(relationship)) {
                mRelationship.setText(relationship);
                findViewById(R.id.userprofile_relationship_line).setVisibility(View.VISIBLE);
                findViewById(R.id.userprofile_relationship_root).setVisibility(View.VISIBLE);
            }

            // Avatars and ids are collected in one loop, so each avatar's index in mUpvSameFriends
            // matches its id in mCommonFriendsUid. The avatars are then converted to size-1 URLs.
            List<PersonalPageResponse.SameFriend> friends = dto.getSameFriends();
            if (friends != null) {
                List<String> friendsAvatars = new ArrayList<String>();
                mCommonFriendsUid = new ArrayList<Long>();
                for (PersonalPageResponse.SameFriend friend : friends) {
                    friendsAvatars.add(friend.getAvatar());
                    mCommonFriendsUid.add(Long.valueOf(friend.getUid()));
                }
                friendsAvatars = getSizedImage(friendsAvatars, 1);
                mUpvSameFriends.setPhotos(friendsAvatars);
                findViewById(R.id.userprofile_commonfriends_root).setVisibility(View.VISIBLE);
                findViewById(R.id.userprofile_commonfriends_line).setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * With at least one platform linked, the section is shown and each icon is shown or removed by
     * its own flag. With none, the whole section and its divider are hidden.
     */
    private void updateBindingStatus(boolean isSinaWeiboExist, boolean isTencentWeiboExist, boolean isRenrenExist,
            boolean isDoubanExist) {
        if (isSinaWeiboExist || isTencentWeiboExist || isRenrenExist || isDoubanExist) {
            findViewById(R.id.userprofile_binding_line).setVisibility(View.VISIBLE);
            findViewById(R.id.userprofile_binding_root).setVisibility(View.VISIBLE);

            if (isSinaWeiboExist) {
                mIvSinaWeibo.setVisibility(View.VISIBLE);
            } else {
                mIvSinaWeibo.setVisibility(View.GONE);
            }

            if (isTencentWeiboExist) {
                mIvTencentWeibo.setVisibility(View.VISIBLE);
            } else {
                mIvTencentWeibo.setVisibility(View.GONE);
            }

            if (isRenrenExist) {
                mIvRenren.setVisibility(View.VISIBLE);
            } else {
                mIvRenren.setVisibility(View.GONE);
            }

            if (isDoubanExist) {
                mIvDouban.setVisibility(View.VISIBLE);
            } else {
                mIvDouban.setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.userprofile_binding_line).setVisibility(View.GONE);
            findViewById(R.id.userprofile_binding_root).setVisibility(View.GONE);
        }
    }

    /**
     * 更新设置界面信息，数据回写
     *
     * @param event
     */
    public void onEventMainThread(UserInformationUpdateEvent event) {
        // Only the owner's page reacts. Dynamic, hometown or school changes trigger a full reload;
        // any other change patches the views from the event's non-null fields, and avatar and
        // background updates evict cached images first.
        if (mIsOwner) {
            // user dynamic, hometown or school changed
            if (event.isDynamicIsChanged() || event.isHometownIsChanged() || event.isSchoolIsChanged()) {
                updateDatas();

            } else {
                if (event.getNickname() != null) {
                    nickname = event.getNickname();
                    mNickname.setText(nickname);
                    mHeaderNickname.setText(nickname);
                }
                String url = event.getAvatar();
                if (!TextUtils.isEmpty(url)) {
                    updateAvatar(url, true);
                }

                // A null background means unchanged. An empty string, as posted by
                // onDismissDefaultBackground, makes updateHeader show the bundled image.
                url = event.getUserBackground();
                if (url != null)
                    updateHeader(url, true);

                if (event.getAge() != null)
                    mAge.setText(event.getAge());
                if (event.getConstellation() != null)
                    mConstellation.setText(event.getConstellation());
                if (event.getSignature() != null)
                    mSignature.setText(event.getSignature());
                if (event.getPlace() != null)
                    mPlaces.setText(event.getPlace());
                if (event.getHometown() != null)
                    mHometown.setText(event.getHometown());
                if (event.getHobby() != null)
                    mHobbies.setText(event.getHobby());
                if (event.getIntroduction() != null)
                    mDescription.setText(event.getIntroduction());
                // Binding flags carried by the event replace the icons directly, without a server
                // call.
                if (event.getBindingStatus() != null)
                    updateBindingStatus(event.getBindingStatus().isSinaWeibo(), event.getBindingStatus()
                            .isTencentWeibo(), event.getBindingStatus().isRenren(), event.getBindingStatus().isDouban());

            }
        }
    }

    /**
     * Scrolling to or past mAvatarViewTop fades the bar in, and scrolling back above it fades the
     * bar out, but only after one fade-in has happened. At density 2 the top is 280 px, so scrollY
     * 300 fades in and a later scrollY 100 fades out.
     */
    @Override
    public void onScroll(int scrollY) {
        if (scrollY >= mAvatarViewTop) {
            if (mFirstScroll) {
                mFirstScroll = false;
            }
            mFadinHandler.start();
            mFadoutHandler.stop();
        } else if (scrollY <= mAvatarViewTop + mAvatarViewHeight && !mFirstScroll) {
            mFadoutHandler.start();
            mFadinHandler.stop();
        }
    }

    /**
     * 顶部渐变handler，渐变View的透明度
     */
    private static class AlphaHandler extends Handler {
        /**
         * Animates one view's alpha from mFromAlpha toward mToAlpha by DELTA every 80 ms, on the
         * thread whose Looper it was created with. mAsc fixes the direction from the constructor
         * arguments.
         */
        private View mView;
        /**
         * Cleared by stop; a queued tick that runs after stop does nothing, which ends the chain.
         */
        private boolean mEnabled = false;
        private float mFromAlpha;
        private float mToAlpha;
        private float mCurrentAlpha;
        private boolean mAsc = false;

        public AlphaHandler(View view, float fromAlpha, float toAlpha) {
            mView = view;
            mFromAlpha = fromAlpha;
            mToAlpha = toAlpha;
            // Each run begins at the from-value, whatever alpha the view currently has.
            mCurrentAlpha = mFromAlpha;
            mAsc = fromAlpha < toAlpha;
        }

        /**
         * Posts the first tick at once; each tick posts the next one until the target is reached.
         */
        public void start() {
            mEnabled = true;
            sendMessage(obtainMessage());
        }

        /**
         * Resets the current value, so the next start begins again at mFromAlpha.
         */
        public void stop() {
            mEnabled = false;
            mCurrentAlpha = mFromAlpha;
        }

        @Override
        public void handleMessage(Message msg) {
            // Ascending from 0, the ticks give 0.05, 0.10 and so on until the value reaches 0.9,
            // is clamped and no further tick is posted. Descending uses a strict less-than, so
            // from 0.9 it keeps posting until the value drops below 0 and is clamped to 0.
            if (mEnabled) {
                if (mAsc) {
                    mCurrentAlpha += DELTA;
                    if (mCurrentAlpha >= mToAlpha) {
                        mCurrentAlpha = mToAlpha;
                    } else {
                        sendMessageDelayed(obtainMessage(), 80);
                    }
                    // The alpha is applied on every tick, including the last, clamped one.
                    CompatibilityUtils.setAlpha(mView, mCurrentAlpha);
                } else {
                    mCurrentAlpha -= DELTA;
                    if (mCurrentAlpha < mToAlpha) {
                        mCurrentAlpha = mToAlpha;
                    } else {
                        sendMessageDelayed(obtainMessage(), 80);

                    }
                    CompatibilityUtils.setAlpha(mView, mCurrentAlpha);
                }
            }
        }

    }

    /**
     * Fills the four fixed album slots in order, and slots past the end of the list are set
     * INVISIBLE so they still take their space. With two photos, slots 1 and 2 load images and
     * slots 3 and 4 are hidden.
     */
    private void setAlbumPhotos(List<String> photos) {
        List<ImageView> list = new ArrayList<ImageView>();
        ImageView photo1 = (ImageView)findViewById(R.id.userprofile_album_riv_photo1);
        list.add(photo1);
        ImageView photo2 = (ImageView)findViewById(R.id.userprofile_album_riv_photo2);
        list.add(photo2);
        ImageView photo3 = (ImageView)findViewById(R.id.userprofile_album_riv_photo3);
        list.add(photo3);
        ImageView photo4 = (ImageView)findViewById(R.id.userprofile_album_riv_photo4);
        list.add(photo4);

        for (int i = 0; i < 4; i++) {
            if (i < photos.size()) {
                list.get(i).setVisibility(View.VISIBLE);
                NetworkImageLoader.displayMemoryCache(photos.get(i), list.get(i));
            } else {
                list.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Opens another profile for the tapped common friend. The position indexes mCommonFriendsUid,
     * which updateUI must already have filled.
     */
    @Override
    public void onItemClick(View anchor, int position) {
        switch (anchor.getId()) {
            case R.id.userprofile_upv_commonfriends:

                Intent intent = new Intent(UserProfileActivity.this, UserProfileActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("uid", mCommonFriendsUid.get(position).longValue());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The clicked id is stored first, because setCameraImagePath later reads it to decide what a
     * picked photo is for; then the click is dispatched by id.
     */
    @Override
    public void onClick(View v) {

        mLastClickCtrlId = v.getId();
        switch (mLastClickCtrlId) {
            case R.id.userprofile_foot_btn_papertape:
                // The popup is shown first, then filled with the current name, gender, distance
                // text and avatar.
                mSendPaperTape.showViewCenter(this.findViewById(R.id.userprofile_layout_root));
                mSendPaperTape
                        .updateUI(this, TextUtils.getText(mNickname), mGenderInt, TextUtils.getText(mDistance), mAvatarUrl);
                break;
            case R.id.userprofile_foot_btn_add_contact:
                // A uid of 0 means no target user was given, so the apply screen is not opened.
                if (mUserId != 0) {
                    Intent addContact = new Intent(UserProfileActivity.this, ApplyingActivity.class);
                    addContact.putExtra("targetId", mUserId);
                    addContact.putExtra("isBlacked", mIsBlacked);
                    startActivityForResult(addContact, APPLY_ACTIVITY_CODE);
                }
                break;
            case R.id.userprofile_foot_btn_concern:
                if (mUserId != 0) {
                    // Acts as a toggle: a followed user is unfollowed, otherwise followed. The
                    // footer changes in the request callback, not here.
                    if (mIsMarked) {
                        removeConcern();
                    } else {
                        concern();
                    }
                }
                break;
            case R.id.userprofile_foot_owner_btn_edit:
                Intent intent = new Intent(UserProfileActivity.this, UserSettingDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.userprofile_foot_others_btn_sendmessage:
                Bundle bundle = new Bundle();
                bundle.putString("nickname", mNickName);
                bundle.putLong("userId", mUserId);
                SocketConversation.getConversation(false, mUserId, mNickName, mAvatarUrl);
                startActivity(FriendChatActivity.class, bundle);
                break;
            case R.id.userprofile_header_iv_background:
                // The reset-to-default button is shown only while a custom background is in use.
                mChangeHeaderPopupWindow.setDefaultButtonVisible(mChangeHeaderPopupWindow.isDefaultBackground() ? false
                        : true);
                mChangeHeaderPopupWindow.setBtnText("设置背景");
                mChangeHeaderPopupWindow.showViewCenter(mPageRoot);
                break;
            case R.id.userprofile_iv_user_avatar_cover:
                if (mIsOwner) {
                    // Hiding the button also marks the background default; the background's flag is kept.
                    boolean isDefaultBackground = mChangeHeaderPopupWindow.isDefaultBackground();
                    mChangeHeaderPopupWindow.setDefaultButtonVisible(false);
                    mChangeHeaderPopupWindow.setIsDefaultBackground(isDefaultBackground);
                    mChangeHeaderPopupWindow.setBtnText("设置头像");
                    // Owners get a popup with a preview option, whose callback
                    // onDismissPreviewPhoto opens previewImage; visitors go straight to the
                    // preview.
                    mChangeHeaderPopupWindow.showViewCenterWithPreview(mPageRoot, "预览头像");
                } else
                    previewImage();
                break;
            case R.id.userprofile_ll_back_layout:
                finish();
                break;
            case R.id.userprofile_ll_more_layout:
                mMore.showViewCenter(mPageRoot);
                break;
            case R.id.userprofile_bubbling_root:
                Intent bubblingIntent = new Intent(UserProfileActivity.this, TimeLineActivity.class);
                bubblingIntent.putExtra("userId", mUserId);
                bubblingIntent.putExtra("nickname", nickname);
                startActivity(bubblingIntent);
                break;
            case R.id.userprofile_commonfriends_root:
                Intent commonFriendsIntent = new Intent(UserProfileActivity.this, CommonFriendsListActivity.class);
                commonFriendsIntent.putExtra("userId", mUserId);
                startActivity(commonFriendsIntent);
                break;
            case R.id.userprofile_binding_sinaweibo:
                Intent sinaIntent = new Intent(UserProfileActivity.this, SinaWeiboActivity.class);
                sinaIntent.putExtra("platformAccount", mAccountSinaWeibo);
                startActivity(sinaIntent);
                break;
            case R.id.userprofile_binding_renren:
                Intent renrenIntent = new Intent(UserProfileActivity.this, RenrenActivity.class);
                renrenIntent.putExtra("platformAccount", mAccountRenren);
                startActivity(renrenIntent);
                break;
            case R.id.userprofile_binding_tencentweibo:
                Intent tencentIntent = new Intent(UserProfileActivity.this, TencentWeiboActivity.class);
                tencentIntent.putExtra("platformAccount", mAccountTencentWeibo);
                startActivity(tencentIntent);
                break;
            case R.id.userprofile_binding_douban:
                Intent doubanIntent = new Intent(UserProfileActivity.this, DoubanActivity.class);
                doubanIntent.putExtra("platformAccount", mAccountDouban);
                startActivity(doubanIntent);
                break;
            case R.id.userprofile_photos_root:
                Intent photoIntent = new Intent(UserProfileActivity.this, FriendCircleActivity.class);
                photoIntent.putExtra("isUserDynamic", true);
                photoIntent.putExtra("fromUserProfile", true);
                photoIntent.putExtra("uid", mUserId);
                // Started for a result with APPLY_ACTIVITY_CODE, so an OK result marks the page as
                // changed.
                startActivityForResult(photoIntent, APPLY_ACTIVITY_CODE);

                break;
            default:
                break;
        }
    }

    /**
     * Shows the size-1 avatar. When removeCache is set, the size-1 URL and the size-0 and size-2
     * URLs derived from it are evicted first, so a changed avatar is fetched again instead of
     * coming from cache.
     */
    private void updateAvatar(String url, boolean removeCache) {
        String sizedImage = getSizedImage(url, 1);

        if (removeCache) {
            String cacheUrl = getSizedImage(sizedImage, 0);
            NetworkImageLoader.removeCache(sizedImage);
            NetworkImageLoader.removeCache(cacheUrl);
            cacheUrl = getSizedImage(sizedImage, 2);
            NetworkImageLoader.removeCache(cacheUrl);
        }

        NetworkImageLoader.displayMemoryCache(sizedImage, mPersonalAvatar, null, null);
    }

    /**
     * An empty URL shows the bundled background and, for the owner, hides the reset button.
     * Otherwise the size-0 URL is loaded, after eviction if asked, and the owner's reset button is
     * shown at once, before loading ends.
     */
    private void updateHeader(String url, boolean removeCache) {
        if (TextUtils.isEmpty(url)) {
            mIvHeader.setVisibility(View.VISIBLE);
            mIvHeader.setImageResource(R.drawable.bg_header_03);
            if (mIsOwner)
                mChangeHeaderPopupWindow.setDefaultButtonVisible(false);
        } else {
            url = getSizedImage(url, 0);
            if (removeCache)
                NetworkImageLoader.removeCache(url);

            NetworkImageLoader.displayMemoryCache(url, mIvHeader, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // The view is hidden while the new image loads, so the old or placeholder
                    // image does not flash. It is shown again once loading ends.
                    mIvHeader.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // On failure or cancellation the bundled default is shown, so the header is
                    // not left hidden after onLoadingStarted.
                    mIvHeader.setImageResource(R.drawable.bg_header_03);
                    mIvHeader.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mIvHeader.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    mIvHeader.setImageResource(R.drawable.bg_header_03);
                    mIvHeader.setVisibility(View.VISIBLE);
                }
            });
            if (mIsOwner)
                mChangeHeaderPopupWindow.setDefaultButtonVisible(true);
        }
    }

    /**
     * Opens the image browser on a one-item list, with the avatar's size-0 URL as the full image
     * and its size-1 URL as thumbnail. It starts at index 0 with a zoom-in animation.
     */
    private void previewImage() {
        Intent intent = new Intent(UserProfileActivity.this, ImageBrowserActivity.class);
        intent.putExtra("image_type", "image_avatar");
        intent.putExtra("position", 0);
        intent.putExtra("photoNumber", 1);
        // 预览大头像
        String thumbnailUrl = getSizedImage(mAvatarUrl, 1);
        String originalUrl = getSizedImage(mAvatarUrl, 0);
        ArrayList<String> thumbnailList = new ArrayList<String>();
        ArrayList<String> originalList = new ArrayList<String>();
        thumbnailList.add(thumbnailUrl);
        originalList.add(originalUrl);
        intent.putExtra("photoNames", originalList);
        intent.putExtra("photoThumbnail", thumbnailList);
        startActivity(intent);
        overridePendingTransition(R.anim.zoom_enter, 0);
    }

    /**
     * Follows the user. On success the flag and footer update, and a caller that passed
     * fromConcern gets RESULT_CANCELED. removeConcern sets RESULT_OK instead, so the caller sees
     * the outcome of the last toggle.
     */
    private void concern() {
        ConcernRequest request = new ConcernRequest();
        request.setTargetId(mUserId);
        ServiceClient.requestServer(UserProfileActivity.this, null, request, ConcernResponse.class,
                new ServiceClient.OnSimpleActionListener<ConcernResponse>() {

                    @Override
                    public void onSuccess(ConcernResponse responseDto) {
                        mIsMarked = true;
                        updateFooter();
                        showCustomToast(R.string.prompt_add_concern);
                        if (getIntent().getBooleanExtra("fromConcern", false)) {
                            setResult(Activity.RESULT_CANCELED);
                        }
                    }

                    @Override
                    public boolean onFailure(String errorMessage) {
                        return false;
                    }
                });

    }

    /**
     * Mirror of concern: it clears mIsMarked and, for a fromConcern caller, sets RESULT_OK.
     */
    private void removeConcern() {
        RemoveConcernRequest request = new RemoveConcernRequest();
        request.setTargetId(mUserId);
        ServiceClient.requestServer(UserProfileActivity.this, null, request, RemoveConcernResponse.class,
                new ServiceClient.OnSimpleActionListener<RemoveConcernResponse>() {

                    @Override
                    public void onSuccess(RemoveConcernResponse responseDto) {
                        mIsMarked = false;
                        updateFooter();
                        showCustomToast(R.string.prompt_remove_concern);
                        if (getIntent().getBooleanExtra("fromConcern", false)) {
                            setResult(Activity.RESULT_OK);
                        }
                    }

                    @Override
                    public boolean onFailure(String errorMessage) {
                        return false;
                    }
                });
    }

    /**
     * Blocks the user. On success the id joins the socket client's black list, the user stops
     * counting as a friend, its friend entry is cleared through MessageHelper and the page is
     * reloaded. Any exception while building or sending the request is swallowed.
     */
    private void addBadass() {
        AddBadassRequest request = null;
        try {
            request = new AddBadassRequest();
            request.setTargetId(mUserId);
            ServiceClient.requestServer(UserProfileActivity.this, null, request, AddBadassResponse.class,
                    new ServiceClient.OnSimpleActionListener<AddBadassResponse>() {

                        @Override
                        public void onSuccess(AddBadassResponse responseDto) {

                            SocketClient.addUserToBlackList(mUserId); // add blackList
                            mIsBlacked = true;
                            mIsFriend = false;
                            MessageHelper.clearfriendEntry(mUserId);
                            updateFooter();
                            showCustomToast(R.string.prompt_add_badass);
                            updateDatas();
                            if (getIntent().getBooleanExtra("fromBadass", false)) {
                                setResult(Activity.RESULT_CANCELED);
                            }
                        }

                        @Override
                        public boolean onFailure(String errorMessage) {
                            return false;
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Reverse of addBadass. mIsFriend is not restored here; it comes back from the reload in
     * updateDatas.
     */
    private void removeBadass() {
        RemoveBadassRequest request;
        try {
            request = new RemoveBadassRequest();
            request.setTargetId(mUserId);
            ServiceClient.requestServer(UserProfileActivity.this, null, request, RemoveBadassResponse.class,
                    new ServiceClient.OnSimpleActionListener<RemoveBadassResponse>() {

                        @Override
                        public void onSuccess(RemoveBadassResponse responseDto) {

                            SocketClient.deleteUserFromBlackList(mUserId); // delete blackList
                            mIsBlacked = false;
                            updateFooter();
                            showCustomToast(R.string.prompt_remove_badass);
                            updateDatas();
                            if (getIntent().getBooleanExtra("fromBadass", false)) {
                                setResult(Activity.RESULT_OK);
                            }
                        }

                        @Override
                        public boolean onFailure(String errorMessage) {
                            return false;
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Unfriends the user. After the server confirms, the footer and page refresh and a fromContact
     * caller gets RESULT_OK. A remove-friend message is then sent, and the stored invitation for
     * this id, keyed by its decimal string, is removed.
     */
    private void removeFriend() {
        RemoveFriendRequest request = new RemoveFriendRequest();
        request.setTargetId(mUserId);
        ServiceClient.requestServer(UserProfileActivity.this, null, request, RemoveFriendResponse.class,
                new ServiceClient.OnSimpleActionListener<RemoveFriendResponse>() {

                    @Override
                    public void onSuccess(RemoveFriendResponse responseDto) {
                        mIsFriend = false;
                        updateFooter();
                        showCustomToast(R.string.prompt_remove_friend);
                        updateDatas();
                        if (getIntent().getBooleanExtra("fromContact", false)) {
                            setResult(Activity.RESULT_OK);
                        }
                        MessageHelper.sendRemoveFriendMessage(mUserId);
                        Invitation.removeInvitation(String.valueOf(mUserId));
                    }

                    @Override
                    public boolean onFailure(String errorMessage) {
                        return false;
                    }
                });
    }

    /**
     * 更新底部，主要是添加联系人，发消息等按钮
     */
    public void updateFooter() {
        // Owner sees only the edit button. A visitor who is a friend gets the message button and
        // no operation row. A non-friend gets the operation row with a follow button whose icon
        // and text match mIsMarked. Visibility changes only when it differs from the current
        // state.
        if (mIsOwner) {
            mBtnEdit.setVisibility(View.VISIBLE);
        } else {
            if (mIsFriend) {
                // is friend, 无添加联系人按钮，发消息
                if (mFooterOperation.getVisibility() == View.VISIBLE) {
                    mFooterOperation.setVisibility(View.GONE);
                }

                if (mBtnSendMessage.getVisibility() == View.GONE) {
                    mBtnSendMessage.setVisibility(View.VISIBLE);
                }
            } else {

                if (mBtnSendMessage.getVisibility() == View.VISIBLE) {
                    mBtnSendMessage.setVisibility(View.GONE);
                }
                if (mFooterOperation.getVisibility() == View.GONE) {
                    mFooterOperation.setVisibility(View.VISIBLE);
                }
                // concern icon
                if (mIsMarked) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_userprofile_removeconcern);
                    // setCompoundDrawables uses the drawable's bounds as given, so they are set to
                    // its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mBtnConcern.setCompoundDrawables(drawable, null, null, null);
                    mBtnConcern.setText("取消关注");
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_userprofile_concern);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mBtnConcern.setCompoundDrawables(drawable, null, null, null);
                    mBtnConcern.setText("悄悄关注");
                }
            }
            // Passes the current block and friend flags to the more popup each time the footer is
            // redrawn.
            mMore.setBadass(mIsBlacked);
            mMore.setFriend(mIsFriend);
        }
        // The footer is revealed on the first redraw, which comes from the first response or
        // action.
        if (mLayoutFooter.getVisibility() == View.GONE)
            mLayoutFooter.setVisibility(View.VISIBLE);

    }

    /**
     * Sends a report of the given type. Only after the server accepts it is the local last-report
     * record updated or created, so a failed report does not start the waiting period.
     */
    private void report(final int type, final LastReportTime reportDao, final boolean isRecordExisting) {
        ReportRequest request = new ReportRequest();
        request.setBadManId(mUserId);
        request.setCrime(type);
        ServiceClient.requestServer(this, null, request, ReportResponse.class,
                new ServiceClient.OnSimpleActionListener<ReportResponse>() {

                    @Override
                    public void onSuccess(ReportResponse responseDto) {
                        showCustomToast(R.string.prompt_report);
                        if (isRecordExisting)
                            reportDao.update();
                        else
                            reportDao.create();
                    }

                    @Override
                    public boolean onFailure(String errorMessage) {// 举报失败，按道理在操作时就应保不出错
                        return false;
                    }
                });

    }

    /**
     * Receives a picked or captured image, closes the popup, and uses mLastClickCtrlId to choose a
     * background or an avatar upload. On success it posts an update event with the new URL, which
     * this screen also receives, so it evicts the stale cache and redraws. Any other last-click id
     * uploads nothing.
     */
    @Override
    protected void setCameraImagePath(String cameraImagePath) {
        mChangeHeaderPopupWindow.dismiss();
        showCustomToast(R.string.prompt_photo_change_uploading);
        switch (mLastClickCtrlId) {
            case R.id.userprofile_header_iv_background:// upload personal background
                UserSettingUpdateBackgroundRequest backgroundRequest = new UserSettingUpdateBackgroundRequest();
                backgroundRequest.setBackground(PhotoUtils.getBitmapBytes(mCameraImagePath, true));
                ServiceClient.requestServer(UserProfileActivity.this, null, backgroundRequest,
                        UserSettingUpdateBackgroundResponse.class,
                        new ServiceClient.OnSimpleActionListener<UserSettingUpdateBackgroundResponse>() {

                            @Override
                            public void onSuccess(UserSettingUpdateBackgroundResponse responseDto) {
                                showCustomToast(R.string.prompt_photo_change_succeed);

                                // 更新电子工牌等
                                UserInformationUpdateEvent event = new UserInformationUpdateEvent();
                                event.setUserBackground(responseDto.getBackground());
                                EventBus.getDefault().post(event);

                            }

                            @Override
                            public boolean onFailure(String errorMessage) {
                                return false;
                            }
                        });
                break;
            case R.id.userprofile_iv_user_avatar_cover:// upload user head
                UserSettingUpdateAvatarRequest requestAvatar = new UserSettingUpdateAvatarRequest();
                requestAvatar.setUavatar(PhotoUtils.getBitmapBytes(mCameraImagePath, true));
                ServiceClient.requestServer(UserProfileActivity.this, null, requestAvatar,
                        UserSettingUpdateAvatarResponse.class,
                        new ServiceClient.OnSimpleActionListener<UserSettingUpdateAvatarResponse>() {

                            @Override
                            public void onSuccess(UserSettingUpdateAvatarResponse responseDto) {
                                showCustomToast(R.string.prompt_photo_change_succeed);

                                // 更新电子工牌等
                                UserInformationUpdateEvent event = new UserInformationUpdateEvent();
                                event.setAvatar(responseDto.getHead());
                                EventBus.getDefault().post(event);

                            }

                            @Override
                            public boolean onFailure(String errorMessage) {
                                return false;
                            }
                        });
                break;
        }
    }

    /**
     * Reports RESULT_OK to the caller only when an apply or photo screen returned OK; otherwise
     * any result set by earlier actions stays as it is.
     */
    @Override
    public void onBackPressed() {
        if (mIsChanged) {
            setResult(Activity.RESULT_OK);
            finish();
        } else
            finish();
    }

    /**
     * Only RESULT_OK is acted on; the request code picks between marking the page changed and
     * reloading it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == APPLY_ACTIVITY_CODE) {
                mIsChanged = true;
            } else if (requestCode == REQUEST_CODE) {
                updateDatas();
            }
        }
    }

    /**
     * Dispatches the choice made in the more popup. Block-and-report sends the block request and
     * opens the report popup right away, without waiting for the block to finish; mReport exists
     * only for visitors.
     */
    @Override
    public void onDismissBadass(UserProfileMorePopupWindow.OperationType type) {
        if (type == UserProfileMorePopupWindow.OperationType.ADD_BADASS) {
            addBadass();
        } else if (type == UserProfileMorePopupWindow.OperationType.REMOVE_BADASS) {
            removeBadass();
        } else if (type == UserProfileMorePopupWindow.OperationType.REMOVE_FRIEND) {
            removeFriend();
        } else if (type == UserProfileMorePopupWindow.OperationType.ADD_BADASS_REPORT && mReport != null) {
            addBadass();
            mReport.showViewCenter(mPageRoot);

        }
    }

    /**
     * Resets the background by uploading null. On success an event with an empty background string
     * is posted, which makes this screen show the bundled default through updateHeader.
     */
    @Override
    public void onDismissDefaultBackground() {
        UserSettingUpdateBackgroundRequest request = new UserSettingUpdateBackgroundRequest();
        request.setBackground(null);
        ServiceClient.requestServer(this, null, request, UserSettingUpdateBackgroundResponse.class,
                new ServiceClient.OnSimpleActionListener<UserSettingUpdateBackgroundResponse>() {

                    @Override
                    public void onSuccess(UserSettingUpdateBackgroundResponse responseDto) {
                        // 更新电子工牌等
                        UserInformationUpdateEvent event = new UserInformationUpdateEvent();
                        event.setUserBackground("");
                        EventBus.getDefault().post(event);

                        showCustomToast(R.string.prompt_photo_change_succeed);
                    }

                    @Override
                    public boolean onFailure(String errorMessage) {
                        return false;
                    }
                });
    }

    /**
     * A preview chosen in the owner's photo popup opens the same viewer that visitors get.
     */
    @Override
    public void onDismissPreviewPhoto() {
        previewImage();
    }

    /**
     * Allows one report per user every ten minutes. With an existing record, the new time is
     * stored on it and report updates it after success; the first report builds a new record for
     * this id.
     */
    @Override
    public void OnDismissReport(final int reportType) {
        LastReportTime reportDao = new LastReportTime();

        ArrayList<LastReportTime> list = null;
        list = reportDao.getObjectList(mUserId);
        if (list != null && list.size() > 0) { // 已经存在
            reportDao = list.get(0);
            long lastReportTime = reportDao.getLast_report_time();
            long time = System.currentTimeMillis();
            // The window is 1 * 60 * 10 * 1000 = 600,000 ms. The check is strictly greater, so a
            // report exactly 600,000 ms after the last one is still refused.
            if (time - lastReportTime > 1 * 60 * 10 * 1000) { // 不足十分钟需要提示不允许举报
                reportDao.setLast_report_time(time);
                report(reportType, reportDao, true);
            } else
                showCustomToast(R.string.prompt_report_error);
        } else {
            reportDao.setLast_report_time(System.currentTimeMillis());
            reportDao.setTarget_id(mUserId);
            report(reportType, reportDao, false);
        }

    }

    /**
     * Sends the request for this uid. Unlike the other listeners here, its failure handler shows
     * the error text itself and returns true.
     */
    @Override
    public void kickAsshole() {
        KickAssholeRequest request = new KickAssholeRequest();
        request.setUid(mUserId);
        ServiceClient.requestServer(this, null, request, KickAssholeResponse.class,
                new ServiceClient.OnSimpleActionListener<KickAssholeResponse>() {

                    @Override
                    public void onSuccess(KickAssholeResponse responseDto) {
                        showCustomToast("对方已滚蛋！");
                    }

                    @Override
                    public boolean onFailure(String errorMessage) {
                        showCustomToast("出错了:" + errorMessage);
                        return true;
                    }
                });
    }

}
