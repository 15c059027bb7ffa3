/*
 * Shows whether the user has linked their Sina Weibo, Tencent Weibo, Renren and Douban accounts,
 * and lets them link one or open its detail screen. initValues sets up ShareSDK, takes the four
 * Platform objects and makes this activity their listener, then updateData loads the accounts
 * stored on the server into them before updateUI renders each label from isValid. Tapping an
 * unbound row starts ShareSDK authorization, and a successful result reaches setAccount, which
 * uploads the exported account data. After a successful upload, postBindingEvent publishes a
 * UserInformationUpdateEvent, and onEventMainThread refreshes the labels whenever such an event
 * arrives, including ones posted by the detail screen after unbinding.
 */
package com.evlenix.papertape.android.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.GetSnsAccountInfoRequest;
import com.evlenix.papertape.android.entity.GetSnsAccountInfoResponse;
import com.evlenix.papertape.android.entity.SetSnsAccountInfoResponse;
import com.evlenix.papertape.android.entity.SetSnsDoubanAccountInfoRequest;
import com.evlenix.papertape.android.entity.SetSnsRenrenAccountInfoRequest;
import com.evlenix.papertape.android.entity.SetSnsSinaWeiboAccountInfoRequest;
import com.evlenix.papertape.android.entity.SetSnsTencentWeiboAccountInfoRequest;
import com.evlenix.papertape.android.event.UserInformationUpdateEvent;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.PlatformUtils;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Serves as row click handler, header click handler and ShareSDK authorization listener for all
 * four platforms at once, so every callback branches on a view id or a platform name.
 */
@SuppressWarnings("deprecation")
public class UserSettingBindingActivity extends BaseActivity implements View.OnClickListener,
        MainHeaderLayout.OnHeaderClickListener, PlatformActionListener {

    private View mRootView;
    private MainHeaderLayout mHeader;

    private HandyTextView mHtvSinaWeiboStatus;
    private HandyTextView mHtvTencentWeiboStatus;
    private HandyTextView mHtvRenrenStatus;
    private HandyTextView mHtvDoubanStatus;

    /**
     * Copies of each platform's isValid as of the last updateUI; onClick reads them, and they stay
     * false until the first successful server load.
     */
    private boolean mIsBindingSinaWeibo;
    private boolean mIsBindingTencentWeibo;
    private boolean mIsBindingRenren;
    private boolean mIsBindingDouban;

    /**
     * The four ShareSDK platforms, set once in initValues; their local account store is
     * overwritten from the server in updateData.
     */
    private Platform mSinaWeibo;
    private Platform mTencentWeibo;
    private Platform mRenren;
    private Platform mDouban;

    /**
     * Label texts for the bound and unbound states, chosen in updateUI.
     */
    private final String STATUS_BINDING = "已绑定";
    private final String STATUS_UNBINDING = "未绑定";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting_binding);
        // Registration must happen here and be undone in onDestroy, because onEventMainThread
        // receives binding changes posted by this screen and by the detail screen.
        EventBus.getDefault().register(this);
        initViews();
        initEvents();
        initValues();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the activity is torn down stops the bus from delivering events to,
        // and holding on to, the finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        mRootView = findViewById(R.id.activity_setting_binding_root);
        mHeader = (MainHeaderLayout) findViewById(R.id.activity_setting_binding_mhl_header);

        mHtvSinaWeiboStatus = (HandyTextView) findViewById(R.id.activity_setting_binding_sinaweibo_status);
        mHtvTencentWeiboStatus = (HandyTextView) findViewById(R.id.activity_setting_binding_tencentweibo_status);
        mHtvRenrenStatus = (HandyTextView) findViewById(R.id.activity_setting_binding_renren_status);
        mHtvDoubanStatus = (HandyTextView) findViewById(R.id.activity_setting_binding_douban_status);
    }

    @Override
    protected void initEvents() {
        mHeader.setOnHeaderClickListener(this);

        // The same listener serves all four rows; onClick tells them apart by view id.
        setOnClickListener(this, new int[]{R.id.activity_setting_binding_sinaweibo, R.id.activity_setting_binding_renren,
                R.id.activity_setting_binding_tencentweibo, R.id.activity_setting_binding_douban});
    }

    private void initValues() {
        mHeader.setTitle("账号绑定", R.drawable.ic_back, "我", 0, null);

        // 初始化SDK
        ShareSDK.initSDK(this);
        mSinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        mTencentWeibo = ShareSDK.getPlatform(TencentWeibo.NAME);
        mRenren = ShareSDK.getPlatform(Renren.NAME);
        mDouban = ShareSDK.getPlatform(Douban.NAME);
        // Routes each platform's authorize results to onComplete, onCancel and onError in this
        // activity.
        mSinaWeibo.setPlatformActionListener(this);
        mTencentWeibo.setPlatformActionListener(this);
        mRenren.setPlatformActionListener(this);
        mDouban.setPlatformActionListener(this);
        updateData();

    }


    /**
     * Treats the server as the source of truth: for each platform it either replaces the local
     * ShareSDK account with the server copy or removes it, so isValid afterwards reflects the
     * server rather than a stale local login.
     */
    private void updateData() {
        GetSnsAccountInfoRequest r = new GetSnsAccountInfoRequest();
        r.setUid(ServiceClient.getUserId());
        ServiceClient.requestServer(this, "加载中", r, GetSnsAccountInfoResponse.class,
                new ServiceClient.OnSimpleActionListener<GetSnsAccountInfoResponse>() {
                    @Override
                    public void onSuccess(GetSnsAccountInfoResponse responseDto) {
                        // Empty server data means no binding, so any local authorization is
                        // dropped; otherwise importData restores the stored account so isValid can
                        // report it.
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
                            Log.i("sharesdk true", "douban account data imported");
                            mDouban.getDb().importData(responseDto.getDouban());
                        }
                        // Runs only after all four platforms have been synced, so the labels never
                        // mix old and new state.
                        updateUI();
                    }

                    @Override
                    public boolean onFailure(String errorMessage) {
                        // Only logs; labels and binding flags stay as they were, so on a first
                        // load every row still behaves as unbound.
                        Log.i("sharesdk error", errorMessage + "");
                        return false;
                    }
                });
    }


    /**
     * Reads binding state straight from the ShareSDK platforms and caches it in the flags that
     * onClick uses to decide between authorizing and opening details.
     */
    private void updateUI() {
        mIsBindingSinaWeibo = mSinaWeibo.isValid();
        mIsBindingTencentWeibo = mTencentWeibo.isValid();
        mIsBindingRenren = mRenren.isValid();
        mIsBindingDouban = mDouban.isValid();

        mHtvSinaWeiboStatus.setText(mIsBindingSinaWeibo ? STATUS_BINDING : STATUS_UNBINDING);
        mHtvTencentWeiboStatus.setText(mIsBindingTencentWeibo ? STATUS_BINDING : STATUS_UNBINDING);
        mHtvRenrenStatus.setText(mIsBindingRenren ? STATUS_BINDING : STATUS_UNBINDING);
        mHtvDoubanStatus.setText(mIsBindingDouban ? STATUS_BINDING : STATUS_UNBINDING);
    }

    /**
     * Uploads one platform's freshly authorized account to the server; the platform's name picks
     * which of the four request types is built.
     */
    private void setAccount(Platform platform) {
        ServiceClient.OnSimpleActionListener<SetSnsAccountInfoResponse> l = new ServiceClient.OnSimpleActionListener<SetSnsAccountInfoResponse>() {
            @Override
            public void onSuccess(SetSnsAccountInfoResponse responseDto) {
                // Closes the authorizing dialog that onClick opened.
                dismissLoadingDialog();
                showCustomToast("绑定成功");
                // This activity is registered on the bus too, so it also receives this event and
                // runs updateUI through onEventMainThread.
                postBindingEvent();
                updateUI();
            }

            @Override
            public boolean onFailure(String errorMessage) {
                dismissLoadingDialog();
                showCustomToast("操作失败");
                return false;
            }
        };
        // The name only selects the branch; the exported data comes from the matching field, and a
        // name matching none of the four sends no request.
        if (SinaWeibo.NAME.equals(platform.getName())) {
            SetSnsSinaWeiboAccountInfoRequest r = new SetSnsSinaWeiboAccountInfoRequest();
            r.setSina(PlatformUtils.exportData(mSinaWeibo));
            ServiceClient.requestServer(this, null, r, SetSnsAccountInfoResponse.class, l);
        } else if (TencentWeibo.NAME.equals(platform.getName())) {
            SetSnsTencentWeiboAccountInfoRequest r = new SetSnsTencentWeiboAccountInfoRequest();
            r.setTencent(PlatformUtils.exportData(mTencentWeibo));
            ServiceClient.requestServer(this, null, r, SetSnsAccountInfoResponse.class, l);
        } else if (Renren.NAME.equals(platform.getName())) {
            SetSnsRenrenAccountInfoRequest r = new SetSnsRenrenAccountInfoRequest();
            r.setRenren(PlatformUtils.exportData(mRenren));
            ServiceClient.requestServer(this, null, r, SetSnsAccountInfoResponse.class, l);
        } else if (Douban.NAME.equals(platform.getName())) {
            SetSnsDoubanAccountInfoRequest r = new SetSnsDoubanAccountInfoRequest();
            r.setDouban(PlatformUtils.exportData(mDouban));
            ServiceClient.requestServer(this, null, r, SetSnsAccountInfoResponse.class, l);
        }
    }

    /**
     * 发送广播通知绑定信息已更改
     */
    private void postBindingEvent() {
        // Snapshots the validity of all four platforms, not just the changed one, so receivers can
        // refresh every binding from one event.
        UserInformationUpdateEvent e = new UserInformationUpdateEvent();
        UserInformationUpdateEvent.BindingStatus bs = new UserInformationUpdateEvent.BindingStatus();
        bs.setDouban(ShareSDK.getPlatform(Douban.NAME).isValid());
        bs.setRenren(ShareSDK.getPlatform(Renren.NAME).isValid());
        bs.setSinaWeibo(ShareSDK.getPlatform(SinaWeibo.NAME).isValid());
        bs.setTencentWeibo(ShareSDK.getPlatform(TencentWeibo.NAME).isValid());
        e.setBindingStatus(bs);
        EventBus.getDefault().post(e);
    }

    /**
     * 接收绑定信息更改广播事件，刷新UI
     */
    public void onEventMainThread(UserInformationUpdateEvent event) {
        // Only events carrying binding status cause a refresh; other user information updates are
        // ignored here.
        if (event.getBindingStatus() != null) {
            updateUI();
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the four cases follows the same rule: a bound platform opens
        // UserSettingBindingDetailActivity with the ShareSDK platform name as the "platform"
        // extra, and an unbound one starts authorization.
        switch (v.getId()) {
            case R.id.activity_setting_binding_sinaweibo:
                // 新浪微博
                if (mIsBindingSinaWeibo) {
                    Intent i = new Intent(this, UserSettingBindingDetailActivity.class);
                    i.putExtra("platform", SinaWeibo.NAME);
                    startActivity(i);
                } else {
                    mSinaWeibo.authorize();
                    // The dialog is closed later by setAccount's listener, onCancel or onError.
                    showLoadingDialog(R.string.prompt_platform_authorizing);
                }
                break;
            case R.id.activity_setting_binding_renren:
                // 人人网
                if (mIsBindingRenren) {
                    Intent i = new Intent(this, UserSettingBindingDetailActivity.class);
                    i.putExtra("platform", Renren.NAME);
                    startActivity(i);
                } else {
                    mRenren.authorize();
                    showLoadingDialog(R.string.prompt_platform_authorizing);
                }
                break;
            case R.id.activity_setting_binding_tencentweibo:
                // 腾讯微博
                if (mIsBindingTencentWeibo) {
                    Intent i = new Intent(this, UserSettingBindingDetailActivity.class);
                    i.putExtra("platform", TencentWeibo.NAME);
                    startActivity(i);
                } else {
                    mTencentWeibo.authorize();
                    showLoadingDialog(R.string.prompt_platform_authorizing);
                }
                break;
            case R.id.activity_setting_binding_douban:
                // 豆瓣
                if (mIsBindingDouban) {
                    Intent i = new Intent(this, UserSettingBindingDetailActivity.class);
                    i.putExtra("platform", Douban.NAME);
                    startActivity(i);
                } else {
                    mDouban.authorize();
                    showLoadingDialog(R.string.prompt_platform_authorizing);
                }
                break;
        }
    }

    @Override
    public void onLeftClick() {
        // Header back button closes the screen.
        finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Posting to the root view runs the dialog and toast code on the UI thread.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                showCustomToast("操作取消");
            }
        });
    }

    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> object) {
        // Only completed authorization is saved; other actions are ignored, which leaves any
        // dialog open.
        switch (action) {
            case Platform.ACTION_AUTHORIZING:
                // The upload and its dialog and toast handling are posted to the root view so they
                // run on the UI thread.
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 保存账号绑定信息
                        setAccount(platform);
                    }
                });
                break;
        }
    }

    @Override
    public void onError(final Platform platform, int action, Throwable throwable) {
        // ShareSDK may report an error even though authorization left a valid account on the
        // platform, so a valid platform is saved to the server as on success. The work is posted to the root
        // view so dialog and toast handling run on the UI thread.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                if (platform.isValid()) {
                    setAccount(platform);
                } else {
                    showCustomToast("操作失败");
                }
            }
        });
    }

}
