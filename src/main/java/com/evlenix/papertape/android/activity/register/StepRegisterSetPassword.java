/*
 * Registration wizard step that sets the password. Each text change stores the trimmed text in
 * mPassword, clears the success flag and shows the next button only from six characters on. The
 * next button, or an IME next or send action handled by the base class, asks the activity to
 * advance. validate checks the field and mPassword, and doMission hands mPassword to
 * RegisterActivity, marks success and navigates forward.
 */
package com.evlenix.papertape.android.activity.register;

import android.view.View;
import android.widget.Button;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.ClearableEditText;

/**
 * 注册 Step，用于设置密码
 */
public class StepRegisterSetPassword extends BaseWizardStep implements
		View.OnClickListener, ClearableEditText.OnEditTextChangeListener {

	private ClearableEditText mCetSetPassword;
	private Button mBtnNext;
	private String mPassword;
	private RegisterActivity mRegisterActivity;

	public StepRegisterSetPassword(RegisterActivity activity,
			View contentRootView) {
		super(activity, contentRootView);
		// Assigned after super returns, so it is null while initViews and initEvents run.
		mRegisterActivity = activity;
	}

	@Override
	public void initViews() {
		mCetSetPassword = (ClearableEditText) findViewById(R.id.reg_cet_set_password);
		mBtnNext = (Button) findViewById(R.id.reg_set_password_btn_next);
	}

	@Override
	public void initEvents() {
		mCetSetPassword.setOnClickListener(this);
		mCetSetPassword.setOnEditorActionListener(this);
		mCetSetPassword.setOnTextChangeListener(this);
		mBtnNext.setOnClickListener(this);
	}

	@Override
	public boolean validate() {
		// This rejects an empty field and a password shorter than six characters; the next
		// button is also hidden until six characters are entered.
		if (TextUtils.isEmpty(mCetSetPassword)) {
			mActivity.showCustomToast(R.string.prompt_password_empty);
			mCetSetPassword.requestFocus();
			return false;
		}
		// mPassword is null until onTextChange first fires, and it holds trimmed text, so "  abc12
		// " counts as 5 characters and is rejected here with focus but no toast.
		if (mPassword == null || mPassword.length() < 6) {
			mCetSetPassword.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	public void doMission(INavigater navigater) {
		// RegisterActivity receives the trimmed cached value, not the raw field text.
		mRegisterActivity.setPassword(mPassword);
		mIsSuccessful = true;
		navigater.navigateNext();
	}

	@Override
	public void notifyStepIn() {
		// start user input
		showSoftInputDelay(mCetSetPassword);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_set_password_btn_next:
			mActivity.doNext();
			break;
		}
	}

	@Override
	public void onTextChange(View view, CharSequence s, int start, int before,
			int count) {
		mIsSuccessful = false;
		// 注册的用户密码至少需要6个字符
		mPassword = s.toString().trim();
		mBtnNext.setVisibility((mPassword.length() < 6) ? View.GONE
				: View.VISIBLE);
	}
}
