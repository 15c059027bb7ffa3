/*
 * Runs the "me" tab: it shows the signed-in user's nickname, id, signature, avatar and four
 * social-platform binding icons, and sends taps on its rows to the matching settings or profile
 * screens. The avatar and nickname come first from locally held ServiceClient values. updateUI
 * then fetches fresh profile and binding data from the server, but only while mIsFirstClicked is
 * true. A failed profile request or an OK activity result sets that flag again, so the next
 * updateUI call refetches. Between fetches, UserInformationUpdateEvent posts patch single views.
 * The binding icons always reflect ShareSDK's local account validity after server data has been
 * copied into it.
 */
package com.evlenix.papertape.android.activity.maintabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.evlenix.papertape.android.BaseFragment;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.FriendCircleActivity;
import com.evlenix.papertape.android.activity.ImageGalleryActivity;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingAboutActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingBindingActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingCertificationActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingDetailActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingDetailEditItemActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingGearActivity;
import com.evlenix.papertape.android.entity.GetSnsAccountInfoRequest;
import com.evlenix.papertape.android.entity.GetSnsAccountInfoResponse;
import com.evlenix.papertape.android.entity.UserSettingFragmentRequest;
import com.evlenix.papertape.android.entity.UserSettingFragmentResponse;
import com.evlenix.papertape.android.event.UserInformationUpdateEvent;
import com.evlenix.papertape.android.popupwindow.OneKeySharePopupWindow;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.PhotoUtils;
import com.evlenix.papertape.android.util.PlatformUtils;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.HandyTextView;

import de.greenrobot.event.EventBus;

@SuppressLint("ValidFragment")
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    private HandyTextView mNickName;
    private HandyTextView mPaperId;
    private HandyTextView mSignature;
    private ImageView mIvAvatar;
    private ImageView mIvSinaWeibo;
    private ImageView mIvTencentWeibo;
    private ImageView mIvRenren;
    private ImageView mIvDouban;

    private OneKeySharePopupWindow mOneKeySharePopupWindow;

    /**
     * ShareSDK platform handles obtained in init; updateBindingData writes server account data
     * into them, while updateBindingStatus looks the platforms up again by name.
     */
    private Platform mSinaWeibo;
    private Platform mTencentWeibo;
    private Platform mRenren;
    private Platform mDouban;

    /** 为 true 时 updateUI 会重新向服务器获取用户信息 */
    private boolean mIsFirstClicked = true;
    private PreferencesManager mPreference;
    /**
     * Assigned only when initViews decides to show the freshman guide, and null otherwise.
     */
    private View mViewFreshmanGuide;

    /**
     * Set in onAttach only when the host activity implements the interface, and stays null
     * otherwise, which onClick checks before calling it.
     */
    private OnFreshmanGuideChangedListener mOnFreshmanGuideChangedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // The inflated layout goes into the shared mView field before the base implementation
        // runs, and the base result is what gets returned.
        mView = inflater.inflate(R.layout.fragment_maintab_setting, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base teardown, pairing with the register in onCreateView, so
        // events posted after the views are gone no longer reach this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fresh attach marks the data stale so the first updateUI afterwards hits the server
        // again.
        mIsFirstClicked = true;
        // A host that does not implement the listener makes the cast throw; the trace is printed
        // and the listener keeps its previous value, null on a first attach.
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
    protected void initViews() {
        mNickName = (HandyTextView) findViewById(R.id.maintab_setting_htv_nickname);
        mPaperId = (HandyTextView) findViewById(R.id.maintab_setting_htv_paperId);
        mSignature = (HandyTextView) findViewById(R.id.setting_signature_htv_text);
        mIvAvatar = (ImageView) findViewById(R.id.maintab_setting_riv_avatar);
        mIvSinaWeibo = (ImageView) findViewById(R.id.maintab_setting_idbinding_sns_sinaweibo);
        mIvTencentWeibo = (ImageView) findViewById(R.id.maintab_setting_idbinding_sns_tencentweibo);
        mIvRenren = (ImageView) findViewById(R.id.maintab_setting_idbinding_sns_renren);
        mIvDouban = (ImageView) findViewById(R.id.maintab_setting_idbinding_sns_douban);

        mOneKeySharePopupWindow = new OneKeySharePopupWindow(mActivity);

        mPreference = PreferencesManager.getInstance();
        // The guide appears only when the freshman-login flag is set and the stored freshman
        // mobile equals the current phone number, such as a brand-new account on the same phone.
        if (mPreference.getFreshmanLogin() && mPreference.getFreshmanMobile().equals(mPreference.getPhoneNo())) {
            mViewFreshmanGuide = findViewById(R.id.maintab_setting_freshman_guide_layout);
            mViewFreshmanGuide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvents() {
        // Every listed id, including the two freshman guide controls and the certification row, is
        // handled by onClick below.
        setOnClickListener(this, R.id.maintab_setting_layout_me, R.id.maintab_setting_layout_signature,
                R.id.maintab_setting_layout_photowall, R.id.maintab_setting_layout_dynamic,
                R.id.maintab_setting_layout_idbinding, R.id.maintab_setting_layout_gear, R.id.maintab_setting_layout_about,
                R.id.maintab_freshman_guide_cancel, R.id.maintab_freshman_guide_container, R.id.maintab_setting_layout_certification);
    }

    @Override
    protected void init() {
        mNickName.setText(ServiceClient.getUserNickName());
        // Shows the avatar from the memory cache right away, before the server refresh in
        // updateUI; the size argument 2 matches every other avatar load here.
        NetworkImageLoader.displayMemoryCache(getSizedImage(ServiceClient.getUserAvatar(), 2), mIvAvatar);

        // The SDK is initialised before any getPlatform lookup, since the four handles below and
        // updateBindingStatus depend on it.
        ShareSDK.initSDK(mActivity);
        mSinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        mTencentWeibo = ShareSDK.getPlatform(TencentWeibo.NAME);
        mRenren = ShareSDK.getPlatform(Renren.NAME);
        mDouban = ShareSDK.getPlatform(Douban.NAME);
    }

    /**
     * Hides the guide only if it is visible, and needs mViewFreshmanGuide to have been assigned in
     * initViews.
     */
    public void closeFreshmanGuide() {
        if (mViewFreshmanGuide.getVisibility() == View.VISIBLE) {
            mViewFreshmanGuide.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus calls this on the main thread, so views can be changed directly. A null nickname or
     * signature means "unchanged", and a null or empty avatar URL leaves the image alone.
     */
    public void onEventMainThread(UserInformationUpdateEvent event) {
        if (event.getNickname() != null) {
            mNickName.setText(event.getNickname());
        }

        if (event.getSignature() != null) {
            mSignature.setText(event.getSignature());
        }

        String url = event.getAvatar();
        if (!TextUtils.isEmpty(url)) {
            url = getSizedImage(url, 2);
            // The old cached bitmap for the same sized URL is dropped first, so the new avatar is
            // loaded instead of the stale copy.
            NetworkImageLoader.removeCache(url);
            NetworkImageLoader.displayMemoryCache(url, mIvAvatar);
        }

        // A non-null binding status only refreshes the icons from the local ShareSDK state; no
        // server request is made.
        if (event.getBindingStatus() != null) {
            updateBindingStatus();
        }
    }

    /**
     * Syncs each platform's local account with the server, then redraws the icons.
     */
    private void updateBindingData() {
        /* 获取用户绑定账号信息 */
        GetSnsAccountInfoRequest requestDto = new GetSnsAccountInfoRequest();
        requestDto.setUid(ServiceClient.getUserId());
        ServiceClient.requestServer(this, null, requestDto, GetSnsAccountInfoResponse.class,
                new ServiceClient.OnSimpleActionListener<GetSnsAccountInfoResponse>() {

                    @Override
                    public void onSuccess(GetSnsAccountInfoResponse responseDto) {
                        // For each of the four platforms, empty server data removes the local
                        // account and anything else is imported into the platform's local store,
                        // so local validity follows the server.
                        if (PlatformUtils.isPlatformDataEmpty(responseDto.getSina())) {
                            mSinaWeibo.removeAccount();
                        } else {
                            mSinaWeibo.getDb().importData(responseDto.getSina());
                        }
                        if (PlatformUtils.isPlatformDataEmpty(responseDto.getTencent())) {
                            mTencentWeibo.removeAccount();
                        } else {
                            mTencentWeibo.getDb().importData(responseDto.getTencent());
                        }
                        if (PlatformUtils.isPlatformDataEmpty(responseDto.getRenren())) {
                            mRenren.removeAccount();
                        } else {
                            mRenren.getDb().importData(responseDto.getRenren());
                        }
                        if (PlatformUtils.isPlatformDataEmpty(responseDto.getDouban())) {
                            mDouban.removeAccount();
                        } else {
                            mDouban.getDb().importData(responseDto.getDouban());
                        }

                        // Icons are redrawn only after all four platforms have been synced.
                        updateBindingStatus();
                    }

                    @Override
                    public boolean onFailure(String errorMessage) {
                        // On failure the error is only logged, and local binding data and icons
                        // keep their previous state.
                        Log.i("sharesdk error", errorMessage+"");
                        return false;
                    }

                });
    }

    private void updateBindingStatus() {
        // Each icon uses its normal drawable when the platform reports a valid account, and the
        // "_disabled" variant otherwise.
        mIvSinaWeibo.setImageResource(ShareSDK.getPlatform(SinaWeibo.NAME).isValid() ? R.drawable.ic_sns_sinaweibo_small : R.drawable.ic_sns_sinaweibo_small_disabled);
        mIvTencentWeibo.setImageResource(ShareSDK.getPlatform(TencentWeibo.NAME).isValid() ? R.drawable.ic_sns_tencentweibo_small : R.drawable.ic_sns_tencentweibo_small_disabled);
        mIvRenren.setImageResource(ShareSDK.getPlatform(Renren.NAME).isValid() ? R.drawable.ic_sns_renren_small : R.drawable.ic_sns_renren_small_disabled);
        mIvDouban.setImageResource(ShareSDK.getPlatform(Douban.NAME).isValid() ? R.drawable.ic_sns_douban_small : R.drawable.ic_sns_douban_small_disabled);
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        // The right title-bar action opens the share popup centred on the fragment's root view.
        mOneKeySharePopupWindow.showViewCenter(getRootView());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.maintab_setting_layout_certification:
            startActivity(UserSettingCertificationActivity.class);
            break;
        case R.id.maintab_setting_layout_me:
            // Opens the profile screen for the signed-in user's own uid.
            Intent intent = new Intent(mActivity, UserProfileActivity.class);
            intent.putExtra("uid", ServiceClient.getUserId());
            startActivity(intent);
            break;
        case R.id.maintab_setting_layout_signature:
            // Opens the generic field editor for "signature", prefilled with the text currently
            // shown in the signature view, as a multi-line field.
            intent = new Intent(mActivity, UserSettingDetailEditItemActivity.class);
            TextView tvSignature = (TextView) findViewById(R.id.setting_signature_htv_text);
            intent.putExtra("title", "冒泡宣言");
            intent.putExtra("hint", "请填写冒泡宣言");
            intent.putExtra("singleLine", false);
            intent.putExtra("fieldName", "signature");
            intent.putExtra("fieldValue", TextUtils.getText(tvSignature));
            intent.putExtra("leftTitle", "我");
            startActivity(intent);
            break;
        case R.id.maintab_setting_layout_photowall:
            intent = new Intent(mActivity, ImageGalleryActivity.class);
            // Passes the photo list from PhotoUtils together with the user's nickname and uid, so
            // the gallery shows the user's own photos.
            intent.putExtra("photoNames", PhotoUtils.getPhotoList(false));
            intent.putExtra("fromActivity", "我");
            intent.putExtra("nickname", ServiceClient.getUserNickName());
            intent.putExtra("uid", ServiceClient.getUserId());
            startActivity(intent);
            break;
        case R.id.maintab_setting_layout_dynamic:
            // Opens the friend circle limited to this user's own posts, flagged as coming from
            // this settings tab.
            intent = new Intent(mActivity, FriendCircleActivity.class);
            intent.putExtra("isUserDynamic", true);
            intent.putExtra("uid", ServiceClient.getUserId());
            intent.putExtra("fromSetting", true);
            startActivity(intent);
            break;
        case R.id.maintab_setting_layout_idbinding:
            startActivity(UserSettingBindingActivity.class);
            break;
        case R.id.maintab_setting_layout_gear:
            startActivity(UserSettingGearActivity.class);
            break;
        case R.id.maintab_setting_layout_about:
            startActivity(UserSettingAboutActivity.class);
            break;
        case R.id.maintab_freshman_guide_container:
            startActivity(UserSettingDetailActivity.class);
            break;
        case R.id.maintab_freshman_guide_cancel:
            // The cancel tap is passed to the host activity; the guide view is not hidden here.
            if (mOnFreshmanGuideChangedListener != null) {
                mOnFreshmanGuideChangedListener.onFreshmanGuideChanged();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Stops repeated tab switches from refetching once data has loaded.
        if (mIsFirstClicked) {
            // Cleared before the request starts, so further updateUI calls while it is in flight
            // do not send duplicates.
            mIsFirstClicked = false;

            /* 获取用户个人信息 */
            UserSettingFragmentRequest requestDto = new UserSettingFragmentRequest();
            ServiceClient.requestServer(this, null, requestDto, UserSettingFragmentResponse.class,
                    new ServiceClient.OnSimpleActionListener<UserSettingFragmentResponse>() {

                        @Override
                        public void onSuccess(UserSettingFragmentResponse responseDto) {
                            mNickName.setText(responseDto.getNickName());
                            mPaperId.setText(responseDto.getPaperNo());
                            mSignature.setText(responseDto.getSignature());
                            // Reloads the avatar through the same sized-URL path used in init and
                            // in the event handler.
                            NetworkImageLoader.displayMemoryCache(getSizedImage(responseDto.getUavatar(), 2), mIvAvatar);
                        }

                        @Override
                        public boolean onFailure(String errorMessage) {
                            // Marks the data stale again so the next updateUI retries; a failed
                            // binding request does not do this.
                            mIsFirstClicked = true;
                            return false;
                        }

                    });

            // Sent right away, alongside the profile request, not after its response.
            updateBindingData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result from a screen started here only flags the data as stale; the refetch
        // happens on the next updateUI call.
        if (resultCode == Activity.RESULT_OK) {
            mIsFirstClicked = true;
        }
    }
}
