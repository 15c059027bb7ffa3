/*
 * Collects a new password twice and, once validate accepts it, sends it in a reset request along
 * with the phone number and SMS code from earlier steps. Success shows a confirmation toast and
 * moves the wizard on. The phone number and code come from the constructor or later from
 * setPhoneNoAndCaptcha, so they must be current before doMission runs. Keyboard actions move focus
 * from the first field to the confirmation field and submit from the second.
 */
package com.evlenix.papertape.android.activity.register;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.evlenix.papertape.android.BaseWizardActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.entity.RegisterResetPasswordRequest;
import com.evlenix.papertape.android.entity.RegisterResetPasswordResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.ClearableEditText;
import com.evlenix.papertape.android.view.HandyTextView;

/**
 * 忘记密码-输入新密码
 * 
 */
public class StepForgetPasswordNewPassword extends BaseWizardStep implements
		View.OnClickListener, ClearableEditText.OnEditTextChangeListener {

	private HandyTextView mHtvErrorPrompt;
	private ClearableEditText mCetPassword;
	private ClearableEditText mCetConfirmPassword;
	private Button mBtnNext;
	private String mPhoneNo;
	private String mCaptcha;

	public StepForgetPasswordNewPassword(BaseWizardActivity activity,
			String phoneNo, String captcha, View contentRootView) {
		super(activity, contentRootView);
		mPhoneNo = phoneNo;
		mCaptcha = captcha;
		// Runs from the constructor, so mHtvErrorPrompt must already be found by then; the
		// mismatch message starts hidden.
		initValues();
	}

	@Override
	public void initViews() {
		mHtvErrorPrompt = (HandyTextView) findViewById(R.id.user_setting_gear_account_new_password_error);
		mCetPassword = (ClearableEditText) findViewById(R.id.user_setting_gear_account_new_password_cet_password);
		mCetConfirmPassword = (ClearableEditText) findViewById(R.id.user_setting_gear_account_new_password_cet_password_confirm);
		mBtnNext = (Button) findViewById(R.id.user_setting_gear_account_new_password_btn_confirm);
	}

	@Override
	public void initEvents() {
		mCetPassword.setOnTextChangeListener(this);
		mCetConfirmPassword.setOnTextChangeListener(this);

		mCetPassword.setOnEditorActionListener(this);
		mCetConfirmPassword.setOnEditorActionListener(this);
		mBtnNext.setOnClickListener(this);
	}

	@Override
	public void notifyStepIn() {
		showSoftInputDelay(mCetPassword);
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// 切换到密码输入框
		if (actionId == EditorInfo.IME_ACTION_NEXT
				&& view.getId() == R.id.user_setting_gear_account_new_password_cet_password) {
			mCetConfirmPassword.requestFocus();
		} else if (actionId == EditorInfo.IME_ACTION_SEND
				&& view.getId() == R.id.user_setting_gear_account_new_password_cet_password_confirm) {
			mActivity.doNext();
		}
		// Returning false leaves the editor action unconsumed, so the default keyboard handling
		// still follows.
		return false;
	}

	public void setPhoneNoAndCaptcha(String phoneNo, String captcha) {
		mPhoneNo = phoneNo;
		mCaptcha = captcha;
	}

	private void initValues() {
		mHtvErrorPrompt.setVisibility(View.GONE);
	}

	@Override
	public void onTextChange(View view, CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void doMission(final INavigater navigater) {
		// The password is read from the first field only; validate has already required both
		// fields to match.
		RegisterResetPasswordRequest request = new RegisterResetPasswordRequest();
		request.setCaptcha(mCaptcha);
		request.setMobile(mPhoneNo);
		request.setPassword(TextUtils.getText(mCetPassword));

		ServiceClient.requestServer(StepForgetPasswordNewPassword.this, null,
				request, RegisterResetPasswordResponse.class,
				new ServiceClient.OnSimpleActionListener<RegisterResetPasswordResponse>() {

					@Override
					public void onSuccess(
							RegisterResetPasswordResponse responseDto) {
						mActivity
								.showCustomToast(R.string.prompt_password_change_succeed);
						navigater.navigateNext();
					}

					@Override
					public boolean onFailure(String errorMessage) {
						// A failed reset shows no toast here and leaves the navigator where it is.
						return false;
					}
				});

	}

	@Override
	public boolean validate() {
		// Both checks always run, so a mismatch and an empty password can be reported together.
		// Two empty fields count as equal, which hides the mismatch text, but they still fail the
		// empty check.
		boolean isValid = true;
		// 检查两次密码是否相同
		if (TextUtils.equals(TextUtils.getText(mCetPassword),
				TextUtils.getText(mCetConfirmPassword))) {
			mHtvErrorPrompt.setVisibility(View.GONE);
		} else {
			mHtvErrorPrompt.setVisibility(View.VISIBLE);
			isValid = false;
		}

		if (TextUtils.isEmpty(mCetPassword)) {
			isValid = false;
			mActivity.showCustomToast(R.string.prompt_password_empty);
		}

		return isValid;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_setting_gear_account_new_password_btn_confirm:
			// The confirm button takes the same doNext path as the send key in onEditorAction.
			mActivity.doNext();
			break;
		default:
			break;
		}
	}
}
