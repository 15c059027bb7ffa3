/*
 * Shows a full-screen share sheet. When a platform button is tapped, it builds a ShareSDK share
 * request for that platform, filled with fixed promotional title, text, links and image, and sends
 * it. For each platform the click handler initializes the SDK, looks up the platform, registers
 * this window as its action listener and then shares. The window dismisses itself whatever was
 * tapped. The stored activity is used both for SDK initialization and for every toast. The SDK's
 * outcome callbacks post a success, cancel or failure toast back onto the activity's UI thread.
 */
package com.evlenix.papertape.android.popupwindow;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BasePopupWindow;
import com.evlenix.papertape.android.R;

import java.util.HashMap;

/**
 * Listens both to its own button clicks and to share results, so every request this instance sends
 * reports back to the same instance.
 */
@SuppressLint("ViewConstructor")
public class OneKeySharePopupWindow extends BasePopupWindow implements
		View.OnClickListener, PlatformActionListener {
	
	/**
	 * Local asset reference used as the image for the Douban and mail shares, which set an image
	 * path rather than relying only on a URL.
	 */
	private final String IMAGE_PATH = "assets://anonymous/anonymity_133";
	
	/**
	 * Used by QQ, the WeChat chat share and mail; Sina Weibo, Tencent Weibo, Renren and WeChat
	 * Moments get BIG_IMAGE_URL instead.
	 */
	private final String IMAGE_URL = "http://www.sharesite.example/img/share/share_image1.jpg";
	
	private final String BIG_IMAGE_URL = "http://www.sharesite.example/img/share/share_image2.jpg";

	private final String TITLE_URL = "http://www.sharesite.example";
	
	private final String URL = "http://www.sharesite.example";
	
	private final String TITLE = "“冒泡”大学生专属社交应用";
	
	/**
	 * Goes to QQ, both WeChat targets and mail, which get this shorter text without the quoted
	 * title prefix.
	 */
	private final String SHORT_TEXT = "结识附近同学，师兄师妹等你骚扰;软妹暖男一个不少；匿名群聊，任你吐槽爆料；限时福利群，万万没想到；私密悄悄话，根本停不下来。等你加入噢。http://www.sharesite.example";
	
	/**
	 * Same content with the title prefixed, sent to Tencent Weibo, Renren and Douban.
	 */
	private final String LONG_TEXT = "“冒泡”大学生专属社交应用；结识附近同学，师兄师妹等你骚扰；软妹暖男一个不少；匿名群聊，任你吐槽爆料；限时福利群，万万没想到；私密悄悄话，根本停不下来。等你加入噢。http://www.sharesite.example";
	
	/**
	 * LONG_TEXT with an account mention added before the link, used only for the Sina Weibo share.
	 */
	private final String SINAWEIBO_LONG_TEXT = "“冒泡”大学生专属社交应用；结识附近同学，师兄师妹等你骚扰；软妹暖男一个不少；匿名群聊，任你吐槽爆料；限时福利群，万万没想到；私密悄悄话，根本停不下来。等你加入噢。@SampleAccount http://www.sharesite.example";
	
	/**
	 * Only the Renren request sets a comment.
	 */
	private final String COMMENT = "大学生专属社交应用";
	
	/**
	 * Held for the window's lifetime; SDK init and every toast go through it, so it must be
	 * non-null before any click or callback arrives.
	 */
	private BaseActivity mActivity;

	/**
	 * Inflates the share layout with no parent, sizes the window to fill the screen, and sets the
	 * pull-in animation before storing the activity.
	 */
	public OneKeySharePopupWindow(BaseActivity activity) {
		super(LayoutInflater.from(activity).inflate(
				R.layout.dialog_onekeyshare, null), LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		super.setAnimation(R.anim.pull_in);
		this.mActivity = activity;
	}

	@Override
	public void initViews() {}

	/**
	 * Routes all nine buttons, including cancel, to onClick; cancel has no case there and only
	 * reaches the final dismiss.
	 */
	@Override
	public void initEvents() {
		setOnClickListener(this, new int[] {
				R.id.dialog_onekeyshare_sinaweibo,
				R.id.dialog_onekeyshare_tencentweibo,
				R.id.dialog_onekeyshare_renren, R.id.dialog_onekeyshare_douban,
				R.id.dialog_onekeyshare_qq, R.id.dialog_onekeyshare_wechat,
				R.id.dialog_onekeyshare_wechatmoments,
				R.id.dialog_onekeyshare_mail,
				R.id.dialog_onekeyshare_btn_cancel });
	}

	@Override
	protected void afterShown() {}

	@Override
	public void init() {}

	/**
	 * Each branch repeats one order: initSDK must come before getPlatform, and the listener is set
	 * before share so the result reaches onCancel, onComplete or onError. Each request fills in
	 * only the fields that platform's branch uses.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_onekeyshare_sinaweibo:
			ShareSDK.initSDK(this.mActivity);
			Platform sinaWeiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
			sinaWeiboPlatform.setPlatformActionListener(this);
			Platform.ShareParams sinaWeiboParams = new Platform.ShareParams();
			sinaWeiboParams.setImageUrl(BIG_IMAGE_URL);
			sinaWeiboParams.setTitle(TITLE);
			sinaWeiboParams.setText(SINAWEIBO_LONG_TEXT);
			sinaWeiboPlatform.share(sinaWeiboParams);
			break;

		case R.id.dialog_onekeyshare_tencentweibo:
			ShareSDK.initSDK(this.mActivity);
			Platform tencentWeiboPlatform = ShareSDK.getPlatform(TencentWeibo.NAME);
			tencentWeiboPlatform.setPlatformActionListener(this);
			Platform.ShareParams tencentWeiboParams = new Platform.ShareParams();
			tencentWeiboParams.setImageUrl(BIG_IMAGE_URL);
			tencentWeiboParams.setTitle(TITLE);
			tencentWeiboParams.setText(LONG_TEXT);
			tencentWeiboPlatform.share(tencentWeiboParams);
			break;

		case R.id.dialog_onekeyshare_renren:
			ShareSDK.initSDK(this.mActivity);
			Platform renrenPlatform = ShareSDK.getPlatform(Renren.NAME);
			renrenPlatform.setPlatformActionListener(this);
			Platform.ShareParams renrenParams = new Platform.ShareParams();
			renrenParams.setImageUrl(BIG_IMAGE_URL);
			renrenParams.setTitle(TITLE);
			renrenParams.setTitleUrl(TITLE_URL);
			renrenParams.setUrl(URL);
			renrenParams.setText(LONG_TEXT);
			renrenParams.setComment(COMMENT);
			renrenPlatform.share(renrenParams);
			break;

		case R.id.dialog_onekeyshare_douban:
			ShareSDK.initSDK(this.mActivity);
			Platform doubanPlatform = ShareSDK.getPlatform(Douban.NAME);
			doubanPlatform.setPlatformActionListener(this);
			Platform.ShareParams doubanParams = new Platform.ShareParams();
			doubanParams.setImagePath(IMAGE_PATH);
			doubanParams.setText(LONG_TEXT);
			doubanPlatform.share(doubanParams);
			break;

		case R.id.dialog_onekeyshare_qq:
			ShareSDK.initSDK(this.mActivity);
			Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
			qqPlatform.setPlatformActionListener(this);
			Platform.ShareParams qqParams = new Platform.ShareParams();
			qqParams.setImageUrl(IMAGE_URL);
			qqParams.setTitle(TITLE);
			qqParams.setTitleUrl(TITLE_URL);
			qqParams.setText(SHORT_TEXT);
			qqPlatform.share(qqParams);
			break;

		// Unlike the other branches, both WeChat targets check isValid first; when it is false, a
		// no-WeChat prompt is shown and share is never called.
		case R.id.dialog_onekeyshare_wechatmoments:
			ShareSDK.initSDK(this.mActivity);
			Platform momentsPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
			momentsPlatform.setPlatformActionListener(this);
			Platform.ShareParams momentsParams = new Platform.ShareParams();
			momentsParams.setShareType(4);
			momentsParams.setTitle(TITLE);
			momentsParams.setText(SHORT_TEXT);
			momentsParams.setImageUrl(BIG_IMAGE_URL);
			momentsParams.setUrl(URL);
			if (momentsPlatform.isValid())
				momentsPlatform.share(momentsParams);
			else
				mActivity.showCustomToast(R.string.prompt_share_no_wechat);
			break;

		case R.id.dialog_onekeyshare_wechat:
			ShareSDK.initSDK(this.mActivity);
			Platform wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
			wechatPlatform.setPlatformActionListener(this);
			Platform.ShareParams wechatParams = new Platform.ShareParams();
			wechatParams.setShareType(4);
			wechatParams.setTitle(TITLE);
			wechatParams.setText(SHORT_TEXT);
			wechatParams.setImageUrl(IMAGE_URL);
			wechatParams.setUrl(URL);
			if (wechatPlatform.isValid()) {
				wechatPlatform.share(wechatParams);
			} else {
				mActivity.showCustomToast(R.string.prompt_share_no_wechat);
			}
			break;

		case R.id.dialog_onekeyshare_mail:
			ShareSDK.initSDK(this.mActivity);
			Platform mailPlatform = ShareSDK.getPlatform(Email.NAME);
			mailPlatform.setPlatformActionListener(this);
			Platform.ShareParams mailParams = new Platform.ShareParams();
			// Mail is the only branch that sets a fixed recipient text, and it sets both a local
			// image path and an image URL.
			mailParams.setAddress("请输入收信人");
			mailParams.setImagePath(IMAGE_PATH);
			mailParams.setImageUrl(IMAGE_URL);
			mailParams.setTitle(TITLE);
			mailParams.setText(SHORT_TEXT);
			mailPlatform.share(mailParams);
		}
		// Runs after every branch, including cancel and unmatched ids, so the sheet closes whether
		// or not a share was started.
		dismiss();
	}

	/**
	 * Logs the platform name, then posts the cancel toast with runOnUiThread so it shows on the UI
	 * thread whichever thread delivers the callback.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		Log.i("sharesdk error", new StringBuilder(String.valueOf(platform
				.getName())).append(" cancel").toString());
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity.showCustomToast(R.string.prompt_share_cancel);
			}
		});
	}

	/**
	 * The result map is not read; only a success toast is posted to the UI thread.
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity.showCustomToast(R.string.prompt_share_succeed);
			}
		});
	}

	/**
	 * The platform name is read before posting, so the runnable captures only a String. Sina Weibo
	 * failures get a fixed not-installed message, and every other platform gets the generic
	 * failure string. The message is logged after the toast is queued; String.valueOf turns a null
	 * message into "null" instead of throwing.
	 */
	@Override
	public void onError(Platform platform, int action,
			final Throwable throwable) {
		final String shareChannel = platform.getName();
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (SinaWeibo.NAME.equals(shareChannel))
					mActivity.showCustomToast("未安装客户端，分享失败");
				else
					mActivity.showCustomToast(R.string.prompt_share_fail);
			}
		});
		Log.i("sharesdk error", new StringBuilder(String.valueOf(throwable.getMessage())).toString());
	}

}
