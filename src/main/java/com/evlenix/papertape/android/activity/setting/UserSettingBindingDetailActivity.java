/*
 * Shows one already-bound platform, chosen by the "platform" extra sent by the binding list
 * screen, and lets the user unbind it or open a preview activity for it. initValues maps that
 * extra to a ShareSDK platform, a display name and a logo, which updatePlatform writes into the
 * views. The header's right button calls removeAccount, which sends the server an empty account
 * value for that platform and, on success, clears the local ShareSDK account, publishes a
 * UserInformationUpdateEvent with all four statuses and closes the screen. removeAccount and
 * onClick pick their branch by comparing mPlatformName with the same display strings set in
 * initValues.
 */
package com.evlenix.papertape.android.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.platform.DoubanActivity;
import com.evlenix.papertape.android.activity.platform.RenrenActivity;
import com.evlenix.papertape.android.activity.platform.SinaWeiboActivity;
import com.evlenix.papertape.android.activity.platform.TencentWeiboActivity;
import com.evlenix.papertape.android.entity.SetSnsAccountInfoResponse;
import com.evlenix.papertape.android.entity.SetSnsDoubanAccountInfoRequest;
import com.evlenix.papertape.android.entity.SetSnsRenrenAccountInfoRequest;
import com.evlenix.papertape.android.entity.SetSnsSinaWeiboAccountInfoRequest;
import com.evlenix.papertape.android.entity.SetSnsTencentWeiboAccountInfoRequest;
import com.evlenix.papertape.android.event.UserInformationUpdateEvent;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import de.greenrobot.event.EventBus;

public class UserSettingBindingDetailActivity extends BaseActivity implements MainHeaderLayout.OnHeaderClickListener,
        View.OnClickListener {

    private MainHeaderLayout mHeaderLayout;

    private HandyTextView mHtvStatus;
    private HandyTextView mHtvHints;
    private HandyTextView mHtvPreview;
    private View mViewPreview;
    private ImageView mIvPlatformLogo;

    /**
     * Set only in initValues; mPlatformName, not this object, decides the branches in
     * removeAccount and onClick.
     */
    private Platform mPlatform;
    private String mPlatformName;
    private int mPlatformLogoId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting_binding_detail);
        initViews();
        initEvents();
        initValues();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        mHeaderLayout = (MainHeaderLayout) findViewById(R.id.binding_detail_mhl_header);
        mViewPreview = findViewById(R.id.binding_detail_preview);
        mHtvStatus = (HandyTextView) findViewById(R.id.binding_detail_status);
        mHtvHints = (HandyTextView) findViewById(R.id.binding_detail_hints);
        mHtvPreview = (HandyTextView) findViewById(R.id.binding_detail_preview_text);
        mIvPlatformLogo = (ImageView) findViewById(R.id.binding_detail_platformlogo);
    }

    @Override
    protected void initEvents() {
        mHeaderLayout.setOnHeaderClickListener(this);
        mViewPreview.setOnClickListener(this);
    }

    private void initValues() {
    	ShareSDK.initSDK(this);
    	// Expects a ShareSDK platform name such as SinaWeibo.NAME, as put in by the binding list
    	// screen.
    	String pn = getIntent().getStringExtra("platform");
    	if (SinaWeibo.NAME.equals(pn)) {
			mPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
			mPlatformName = "新浪微博";
			mPlatformLogoId = R.drawable.ic_bindingdetail_sinaweibo;
		} else if (TencentWeibo.NAME.equals(pn)) {
			mPlatform = ShareSDK.getPlatform(TencentWeibo.NAME);
			mPlatformName = "腾讯微博";
			mPlatformLogoId = R.drawable.ic_bindingdetail_tencentweibo;
		} else if (Renren.NAME.equals(pn)) {
			mPlatform = ShareSDK.getPlatform(Renren.NAME);
			mPlatformName = "人人网";
			mPlatformLogoId = R.drawable.ic_bindingdetail_renren;
		} else if (Douban.NAME.equals(pn)) {
			mPlatform = ShareSDK.getPlatform(Douban.NAME);
			mPlatformName = "豆瓣";
			mPlatformLogoId = R.drawable.ic_bindingdetail_douban;
		} else {
			// An unknown or missing extra shows a toast and finishes the screen.
			showCustomToast("绑定服务暂时不可用");
			finish();
		}
    	
    	updatePlatform();
    	
        // The last argument labels the right header button, whose tap reaches onRightClick and
        // starts unbinding.
        mHeaderLayout.setTitle(mPlatformName, R.drawable.ic_back, "返回", 0, "解除");
    }
    
    private void updatePlatform() {
    	// Each text embeds the display name, so a new platform only needs a case in initValues
    	// plus matching branches below.
    	mHtvStatus.setText("帐号已绑定到" + mPlatformName);
    	mHtvHints.setText("你的好友将可以浏览到你的" + mPlatformName + "信息");
    	mHtvPreview.setText("预览我的" + mPlatformName);
    	mIvPlatformLogo.setImageResource(mPlatformLogoId);
    }
    
    /**
     * Unbinds on the server first and clears the local ShareSDK account only after the server
     * confirms, so a failed request leaves both sides bound.
     */
    private void removeAccount() {
		ServiceClient.OnSimpleActionListener<SetSnsAccountInfoResponse> l = new ServiceClient.OnSimpleActionListener<SetSnsAccountInfoResponse>() {
			@Override
			public void onSuccess(SetSnsAccountInfoResponse responseDto) {
				// If the platform is no longer valid locally, the success callback does nothing:
				// no toast, no event, and the screen stays open.
				if (mPlatform.isValid()) {
					try {
						// Clears both the platform's account and its local database copy, so the
						// isValid calls below report this platform as unbound.
						mPlatform.removeAccount();
						mPlatform.getDb().removeAccount();
						showCustomToast("操作成功");
						
						// 更新账号绑定状态信息
						UserInformationUpdateEvent e = new UserInformationUpdateEvent();
						UserInformationUpdateEvent.BindingStatus bs = new UserInformationUpdateEvent.BindingStatus();
						// Same four-platform snapshot the list screen builds; that screen is
						// registered for this event and refreshes its labels from it.
						bs.setDouban(ShareSDK.getPlatform(Douban.NAME).isValid());
						bs.setRenren(ShareSDK.getPlatform(Renren.NAME).isValid());
						bs.setSinaWeibo(ShareSDK.getPlatform(SinaWeibo.NAME).isValid());
						bs.setTencentWeibo(ShareSDK.getPlatform(TencentWeibo.NAME).isValid());
						e.setBindingStatus(bs);
						EventBus.getDefault().post(e);
						finish();
					} catch (Exception e) {
						// Any exception during local removal or posting keeps the screen open with
						// a failure toast, even though the server has already accepted the unbind.
						showCustomToast("操作失败");
					}
				}
			}
			
			@Override
			public boolean onFailure(String errorMessage) {
				showCustomToast("操作失败");
				return false;
			}
		};
    	if (mPlatformName.equals("腾讯微博")) {
    		// 腾讯微博
			SetSnsTencentWeiboAccountInfoRequest r = new SetSnsTencentWeiboAccountInfoRequest();
			// The request carries an empty account value for this platform only, with a progress
			// message shown while it runs.
			r.setTencent("");
			ServiceClient.requestServer(this, "正在解除绑定", r, SetSnsAccountInfoResponse.class, l);
		} else if (mPlatformName.equals("新浪微博")) {
			// 新浪微博
			SetSnsSinaWeiboAccountInfoRequest r = new SetSnsSinaWeiboAccountInfoRequest();
			r.setSina("");
			ServiceClient.requestServer(this, "正在解除绑定", r, SetSnsAccountInfoResponse.class, l);
		} else if (mPlatformName.equals("人人网")) {
			// 人人网
			SetSnsRenrenAccountInfoRequest r = new SetSnsRenrenAccountInfoRequest();
			r.setRenren("");
			ServiceClient.requestServer(this, "正在解除绑定", r, SetSnsAccountInfoResponse.class, l);
		} else if (mPlatformName.equals("豆瓣")) {
			// 豆瓣
			SetSnsDoubanAccountInfoRequest r = new SetSnsDoubanAccountInfoRequest();
			r.setDouban("");
			ServiceClient.requestServer(this, "正在解除绑定", r, SetSnsAccountInfoResponse.class, l);
		}
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        removeAccount();
    }

    @Override
    public void onClick(View v) {
        // The preview row opens the activity for the platform whose display name was set in
        // initValues.
        switch (v.getId()) {
            case R.id.binding_detail_preview:
                if (mPlatformName.equals("腾讯微博")) {
                    startActivity(TencentWeiboActivity.class);
                } else if (mPlatformName.equals("新浪微博")) {
                    startActivity(SinaWeiboActivity.class);
                } else if (mPlatformName.equals("人人网")) {
                    startActivity(RenrenActivity.class);
                } else if (mPlatformName.equals("豆瓣")) {
                    startActivity(DoubanActivity.class);
                }
                break;
        }
    }

}
