/*
 * Shows the contact picked in the phone-contact step and sends them an SMS invitation through
 * ShareSDK's short-message platform. notifyStepIn reads mInviteFriend from the activity, so that
 * field must be set before this step is entered. The invite button takes the number back from the
 * displayed text, shares, and advances the wizard.
 */
package com.evlenix.papertape.android.activity.contact;

import android.view.View;
import android.widget.Button;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.entity.PhoneContactEntity;
import com.evlenix.papertape.android.view.HandyTextView;

public class StepInviteFriend extends BaseWizardStep implements
		View.OnClickListener {

	private HandyTextView mHtvNickname, mHtvPhoneNumber, mHtvTip;
	private Button mBtnInvite;

	private PhoneContactEntity mNewFriend;

	private ContactFragmentAddContactActivity mContactActivity;

	private final String TITLE = "“冒泡”大学生专属社交应用";
	private final String LONG_TEXT = "“冒泡”大学生专属社交应用，认识附近的同学，师兄，师姐，拓展人脉场景群聊，各种匿名，私密话题，限时聊天。http://www.share-site.example";

	public StepInviteFriend(ContactFragmentAddContactActivity activity,
			View contentRootView) {
		super(activity, contentRootView);
		mContactActivity = activity;
		initValues();
	}

	private void initValues() {

	}

	@Override
	public void initViews() {
		mHtvNickname = (HandyTextView) findViewById(R.id.contact_fragment_invite_htv_nickname);
		mHtvPhoneNumber = (HandyTextView) findViewById(R.id.contact_fragment_invite_htv_phonenumber);
		mHtvTip = (HandyTextView) findViewById(R.id.contact_fragment_invite_tv_tip);
		mBtnInvite = (Button) findViewById(R.id.contact_fragment_invite_btn_invite);
	}

	@Override
	public void initEvents() {
		mBtnInvite.setOnClickListener(this);
	}

	@Override
	public void notifyStepIn() {
		// StepAddPhoneContact sets this just before doNext. If it is null here, the getName call
		// throws.
		mNewFriend = mContactActivity.mInviteFriend;
		mHtvNickname.setText(mNewFriend.getName());
		mHtvPhoneNumber.setText(mNewFriend.getPhoneNumber());
		mHtvTip.setText(mNewFriend.getName() + "还没有开通冒泡");
	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public void onClick(View v) {
		ShareSDK.initSDK(mContactActivity);
		Platform sc = ShareSDK.getPlatform(ShortMessage.NAME);
		Platform.ShareParams sp = new Platform.ShareParams();
		// The recipient is read back from the text view filled in notifyStepIn, trimmed of
		// surrounding spaces.
		sp.setAddress(mHtvPhoneNumber.getText().toString().trim());
		sp.setTitle(TITLE);
		sp.setText(LONG_TEXT);

		// No action listener is attached, so doNext runs right after share is called, without
		// waiting for any send result.
		sc.share(sp);
		// 显示邀请结果
		mActivity.doNext();
	}
}
