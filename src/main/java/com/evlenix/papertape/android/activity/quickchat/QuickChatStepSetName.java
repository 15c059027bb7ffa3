/*
 * Runs the name step of the create-quick-chat wizard. validate accepts names of 2 to 20 characters
 * and shows a toast otherwise. The Next button hides the keyboard, passes the current text to
 * CreateQuickChatActivity and asks the wizard to advance.
 */
package com.evlenix.papertape.android.activity.quickchat;

import android.view.View;
import android.widget.Button;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.ClearableEditText;

public class QuickChatStepSetName extends BaseWizardStep implements
		View.OnClickListener {

	/**
	 * The same activity passed to the base class, kept with its concrete type for setChatRoomName
	 * and hideSoftInput.
	 */
	private CreateQuickChatActivity mQuickChatActivity;

	private Button mBtnNextStep;
	private ClearableEditText mCetName;

	/**
	 * Set only by validate, from the field's text at validation time.
	 */
	private String mChatRoomName;

	public QuickChatStepSetName(CreateQuickChatActivity kActivity,
			View kContentRootView) {
		super(kActivity, kContentRootView);
		mQuickChatActivity = kActivity;
	}

	@Override
	public void initViews() {
		mBtnNextStep = (Button) mContentRootView
				.findViewById(R.id.create_quickchat_setname_btn_next);
		mCetName = (ClearableEditText) mContentRootView
				.findViewById(R.id.create_quickchat_setname_cet_name);
	}

	@Override
	public void initEvents() {
		mBtnNextStep.setOnClickListener(this);
	}

	@Override
	public void notifyStepIn() {
		// Brings up the keyboard on the name field each time this step is entered.
		showSoftInputDelay(mCetName);
	}

	@Override
	public boolean validate() {
		boolean pass = false;

		mChatRoomName = TextUtils.getText(mCetName);
		// Length counts Java chars. Example: "a" (1) fails as too short, 21 characters fail as too
		// long, and "ab" passes.
		if (mChatRoomName.length() < 2) {
			mActivity.showCustomToast(R.string.prompt_quickchat_title_tooshort);
		} else if (mChatRoomName.length() > 20) {
			mActivity.showCustomToast(R.string.prompt_quickchat_title_toolong);
		} else {
			pass = true;
		}

		return pass;
	}

	@Override
	public void onClick(View v) {
		final int vid = v.getId();
		switch (vid) {
		case R.id.create_quickchat_setname_btn_next:
			mQuickChatActivity.hideSoftInput();
			// The name is read from the field again here, not from mChatRoomName, so the text
			// present at click time is passed on.
			mQuickChatActivity.setChatRoomName(TextUtils.getText(mCetName));
			mActivity.doNext();
			break;
		}
	}
}
