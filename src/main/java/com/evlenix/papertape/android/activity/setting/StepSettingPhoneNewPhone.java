/*
 * Asks for a new phone number, checks its format, and requests a verification code for it before
 * the wizard moves on. The prompt shows the current number from PreferencesManager, read once when
 * the step is built. When the step runs its mission, the entered number goes to the server as a
 * captcha request, and only after success is it stored on UserSettingGearAccountActivity and the
 * navigater told to go forward. Editing the field resets the activity's record of successful
 * steps.
 */
package com.evlenix.papertape.android.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.RegisterResendCaptchaRequest;
import com.evlenix.papertape.android.entity.RegisterResendCaptchaResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.HandyTextView;

public class StepSettingPhoneNewPhone extends BaseWizardStep implements View.OnClickListener {
	private HandyTextView mHtvPrompt;
	
	private EditText mEtPhoneNo;
	
	private UserSettingGearAccountActivity mAccountActivity;
	
	public StepSettingPhoneNewPhone(UserSettingGearAccountActivity activity, final View contentRootView) {
		super(activity, contentRootView);
		mAccountActivity = activity;
		
		initValues();
	}
	
	/**
	 * mHtvPrompt comes from initViews, which must have run before this call; the text is never
	 * refreshed, so a number stored later shows only in a new instance.
	 */
	private void initValues() {
		mHtvPrompt.setText("更换手机号后，下次登录需使用新手机号登录\n"
				+ "当前手机号：" + PreferencesManager.getInstance().getPhoneNo());
	}

	@Override
	public void initViews() {
		mHtvPrompt = (HandyTextView)findViewById(R.id.user_setting_gear_account_new_phone_htv_prompt);
		
		mEtPhoneNo =(EditText)findViewById(R.id.user_setting_gear_account_new_phone_cet_phone_no);
		mEtPhoneNo.setOnEditorActionListener(this);
		
		mEtPhoneNo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Called on every keystroke, so steps already marked successful are reset whenever
				// the number changes.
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
	
	@Override
	public void initEvents() {
		setOnClickListener(this, new int[] {
				R.id.user_setting_gear_account_new_phone_btn_next
		});
	}
	
	@Override
	public void notifyStepIn() {
		// Opens the keyboard on the number field when the step appears.
		showSoftInputDelay(mEtPhoneNo);
	}
	
	@Override
	public void doMission(final INavigater navigater) {
		RegisterResendCaptchaRequest request = new RegisterResendCaptchaRequest();
		request.setMobile(TextUtils.getText(mEtPhoneNo));
		request.setFunction(3);
		String loadingMessage = mActivity.getResources().getString(R.string.prompt_identifycode_sending);
		ServiceClient.requestServer(this, loadingMessage, request, RegisterResendCaptchaResponse.class, new ServiceClient.OnSimpleActionListener<RegisterResendCaptchaResponse>() {
			
			@Override
			public void onSuccess(RegisterResendCaptchaResponse responseDto) {
				// The number is re-read from the field here, so the stored value is whatever the
				// field holds when the reply arrives.
				mAccountActivity.setPhoneNo(TextUtils.getText(mEtPhoneNo));
				navigater.navigateNext();
			}
			
			@Override
			public boolean onFailure(String errorMessage) {
				
				// Without navigateNext the wizard stays on this step after a failed request.
				return false;
			}
		});
	}
	
	@Override
	public boolean validate() {
		// A number that fails matchPhone shows a toast and blocks the step.
		if (TextUtils.matchPhone(TextUtils.getText(mEtPhoneNo))) {
			return true;
		} else {
			mActivity.showCustomToast(R.string.prompt_phonenumber_invalid);
			return false;
		}
	}

	@Override
	public void onClick(final View view) {
		
		mActivity.doNext();
	}
}
