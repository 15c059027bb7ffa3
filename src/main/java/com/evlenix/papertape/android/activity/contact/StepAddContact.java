/*
 * A wizard step offering four ways to add a contact. The search and phone-contact buttons hand the
 * clicked id to the activity's initFlow and then advance the wizard. The WeChat and QQ buttons
 * instead share a fixed invitation (title, text, image and link) through ShareSDK without leaving
 * the step. The share outcome comes back through this class's PlatformActionListener callbacks,
 * and each callback shows a toast.
 */
package com.evlenix.papertape.android.activity.contact;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;

import java.util.HashMap;

public class StepAddContact extends BaseWizardStep implements
		View.OnClickListener, PlatformActionListener {

	/**
	 * Image and link used in the invitation; both the WeChat and QQ branches read these fields.
	 */
	private String IMAGE_URL = "http://www.share-site.example/img/share/share_evlenix1.jpg";
	private String TITLE_URL = "http://www.share-site.example";
	private String URL = "http://www.share-site.example";
	private final String TITLE = "“冒泡”大学生专属社交应用";
	private final String SHORT_TEXT = "结识附近同学，师兄师妹等你骚扰；漫游全国高校，软妹暖男一个不少；匿名群聊，任你吐槽爆料；限时福利群，万万没想到；私密悄悄话，根本停不下来。等你加入噢。http://www.share-site.example";

	private ContactFragmentAddContactActivity mContactActivity;

	public StepAddContact(ContactFragmentAddContactActivity activity,
			View contentRootView) {
		super(activity, contentRootView);
		mContactActivity = activity;
		initValues();
	}

	private void initValues() {

	}

	@Override
	public void initViews() {

	}

	@Override
	public void initEvents() {
		// Registers this step for all four buttons; each id here must have a matching case in
		// onClick or its click does nothing.
		setOnClickListener(
				this,
				new int[] { R.id.contact_fragment_addcontact_phone_contact,
						R.id.contact_fragment_addcontact_search_contact,
						R.id.contact_fragment_addcontact_wechat_contact,
						R.id.contact_fragment_addcontact_qq_contact });
	}

	@Override
	public void notifyStepIn() {

	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_fragment_addcontact_search_contact:
			// initFlow receives the clicked id before doNext advances, so the activity has the
			// user's choice before the wizard moves on.
			mContactActivity.initFlow(v.getId());
			mActivity.doNext();
			break;
		case R.id.contact_fragment_addcontact_phone_contact:
			mContactActivity.initFlow(v.getId());
			mActivity.doNext();
			break;
		case R.id.contact_fragment_addcontact_wechat_contact:
			// 微信好友
			ShareSDK.initSDK(mActivity);
			Platform photoContact = ShareSDK.getPlatform(Wechat.NAME);
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(4);
			sp.setTitle(TITLE);
			sp.setText(SHORT_TEXT);
			sp.setImageUrl(IMAGE_URL);
			sp.setUrl(URL);
			// The listener is attached before share so that onComplete or onError below reports
			// this share.
			photoContact.setPlatformActionListener(this);
			// If WeChat is not usable, the user sees a toast and nothing is shared. The QQ branch
			// has no such check.
			if (!photoContact.isValid()) {
				mActivity.showCustomToast(R.string.prompt_share_no_wechat);
			} else {
				photoContact.share(sp);
			}
			break;
		case R.id.contact_fragment_addcontact_qq_contact:
			// Unlike WeChat, QQ gets a title URL and no share type or plain URL.
			ShareSDK.initSDK(mActivity);
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			Platform.ShareParams sp1 = new Platform.ShareParams();

			sp1.setImageUrl(IMAGE_URL);
			sp1.setTitle(TITLE);
			sp1.setTitleUrl(TITLE_URL);
			sp1.setText(SHORT_TEXT);

			qq.setPlatformActionListener(this);

			qq.share(sp1);
			break;
		}
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
	}

	// 分享完成后进行回调
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2) {
		// The platform and action are ignored, so every successful share shows the same toast.
		mActivity.showCustomToast(R.string.prompt_share_succeed);
	}

	// 分享失败时的处理
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		mActivity.showCustomToast(R.string.prompt_share_fail);
	}
}
