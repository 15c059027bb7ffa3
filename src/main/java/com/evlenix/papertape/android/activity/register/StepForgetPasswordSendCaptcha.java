/*
 * Takes the account phone number, prefilled from saved preferences, and checks it against a phone
 * pattern. It then asks the server to send an SMS code and moves the wizard on once the send
 * succeeds. Any edit to the number resets step success through the activity. getPhoneNo exposes
 * the number that was actually submitted.
 */
package com.evlenix.papertape.android.activity.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evlenix.papertape.android.BaseWizardActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.entity.RegisterResendCaptchaRequest;
import com.evlenix.papertape.android.entity.RegisterResendCaptchaResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.util.TextUtils;

/**
 * 忘记密码-输入账号(手机号)
 *
 */
public class StepForgetPasswordSendCaptcha extends BaseWizardStep implements
		View.OnClickListener {

	private String mPhoneNo;
	private EditText mEtPhoneNo;
	private Button mBtnNext;

	public StepForgetPasswordSendCaptcha(BaseWizardActivity activity,
			View contentRootView) {
		super(activity, contentRootView);
		initValues();
	}

	@Override
	public void initViews() {
		mEtPhoneNo = (EditText) findViewById(R.id.user_setting_gear_account_phone_et_phone_no);
		mBtnNext = (Button) findViewById(R.id.user_setting_gear_account_phone_btn_next);
	}

	@Override
	public void initEvents() {
		mBtnNext.setOnClickListener(this);
		// Every text change, even one typed character, resets the wizard's step success, so later
		// steps done for an old number have to run again.
		mEtPhoneNo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 电话号码已改动
				mActivity.resetStepsSuccessful();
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

	private void initValues() {
		// The prefill comes from PreferencesManager; the user can still overwrite it before
		// validate runs.
		mEtPhoneNo.setText(PreferencesManager.getInstance().getPhoneNo());
	}

	@Override
	public void notifyStepIn() {
	}

	@Override
	public void doMission(final INavigater navigater) {
		// The number is captured only when the request is made, so getPhoneNo returns null until
		// doMission has run.
		mPhoneNo = TextUtils.getText(mEtPhoneNo);

		RegisterResendCaptchaRequest request = new RegisterResendCaptchaRequest();
		request.setMobile(mPhoneNo);
		request.setFunction(2);
		
		ServiceClient.requestServer(
				StepForgetPasswordSendCaptcha.this,
				mActivity.getResources().getString(
						R.string.prompt_identifycode_sending), request,
				RegisterResendCaptchaResponse.class,
				new ServiceClient.OnSimpleActionListener<RegisterResendCaptchaResponse>() {

					@Override
					public void onSuccess(RegisterResendCaptchaResponse responseDto) {
						navigater.navigateNext();
					}

					@Override
					public boolean onFailure(String errorMessage) {
						return false;
					}
				});
	}

	@Override
	public boolean validate() {
		boolean valid = false;

		// TextUtils.matchPhone alone decides validity; a mismatch shows a toast and the step stays
		// in place.
		if (TextUtils.matchPhone(TextUtils.getText(mEtPhoneNo))) {
			valid = true;
		} else {
			mActivity.showCustomToast(R.string.prompt_phonenumber_error);
		}

		return valid;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_setting_gear_account_phone_btn_next:
			mActivity.doNext();
			break;
		default:
			break;
		}
	}

	public String getPhoneNo() {
		return mPhoneNo;
	}
}
