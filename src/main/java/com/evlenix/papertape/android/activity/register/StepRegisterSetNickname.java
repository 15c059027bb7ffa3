/*
 * Registration wizard step that collects a nickname. The next button starts hidden, and a text
 * watcher shows it only while the field text is 2 to 16 characters long, clearing the success flag
 * on every edit. A click on next stores the text on RegisterActivity and asks the activity to
 * advance; doMission then marks the step successful and navigates forward. Entering the step
 * requests the soft keyboard for the field.
 */
package com.evlenix.papertape.android.activity.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.util.TextUtils;

/**
 * 注册 Step，用于设置用户昵称
 */
public class StepRegisterSetNickname extends BaseWizardStep implements
		View.OnClickListener {

	private EditText mHtvNickname;
	private Button mBtnNext;
	private RegisterActivity mRegisterActivity;

	public StepRegisterSetNickname(RegisterActivity activity,
			View contentRootView) {
		super(activity, contentRootView);
		// Set after super returns, so it is still null while the base constructor runs initViews
		// and initEvents; those methods must not use it.
		mRegisterActivity = activity;
	}

	@Override
	public void initViews() {
		mHtvNickname = (EditText) findViewById(R.id.reg_set_nickname_htv);
		mBtnNext = (Button) findViewById(R.id.reg_set_nickname_btn_next);
	}

	@Override
	public void initEvents() {
		mBtnNext.setVisibility(View.GONE);
		mBtnNext.setOnClickListener(this);
		mHtvNickname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 注册的用户昵称长度须在2到16个字符之间。
				mIsSuccessful = false;
				// For example, 1 character hides the button, 2 and 16 show it, and 17 hides it
				// again.
				mBtnNext
						.setVisibility((TextUtils.getText(mHtvNickname)
								.length() < 2 || TextUtils
								.getText(mHtvNickname).length() > 16) ? View.GONE
								: View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public void doMission(INavigater navigater) {
		mIsSuccessful = true;
		navigater.navigateNext();
	}

	@Override
	public void notifyStepIn() {
		// start user input
		showSoftInputDelay(mHtvNickname);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_set_nickname_btn_next:
			// The nickname is stored here at click time, before doNext, rather than in doMission.
			mRegisterActivity.setNickName(TextUtils.getText(mHtvNickname));
			mActivity.doNext();
			break;
		}
	}
}
