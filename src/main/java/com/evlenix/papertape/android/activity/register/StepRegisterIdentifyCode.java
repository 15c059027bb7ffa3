/*
 * Handles the SMS-code step of registration. The constructor starts a countdown on the prompt
 * view, the typed code is cached on every edit, and doMission sends it with the phone number from
 * RegisterActivity, advancing only on success. When the 60-tick countdown reaches zero, the prompt
 * allows one resend, which restarts the countdown. Unlike the password-reset variant, auto-filling
 * a code only sets the text and doesn't advance the wizard. validate checks only that the field is
 * non-empty.
 */
package com.evlenix.papertape.android.activity.register;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.entity.RegisterResendCaptchaRequest;
import com.evlenix.papertape.android.entity.RegisterResendCaptchaResponse;
import com.evlenix.papertape.android.entity.RegisterValidateCaptchaRequest;
import com.evlenix.papertape.android.entity.RegisterValidateCaptchaResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.ClearableEditText;
import com.evlenix.papertape.android.view.HandyTextView;

import java.lang.ref.WeakReference;

/**
 * 注册-输入短信验证码
 * 
 */
public class StepRegisterIdentifyCode extends BaseWizardStep implements
		ClearableEditText.OnEditTextChangeListener, View.OnClickListener {

	private Button mBtnNext;
	private ClearableEditText mEtIdentifyCode;
	private HandyTextView mHtvPrompt;
	private int mReSendTime = 60;
	/**
	 * onClick post-decrements it, so only the first resend click passes: 1 gives a resend, then 0
	 * and below don't.
	 */
	private int mReSendTries = 1;
	private String mIdentifyCode;
	/**
	 * The handler refers back to this step weakly; the message sent in the constructor starts the
	 * countdown.
	 */
	Handler mSMSHandler = new TickCountHandler(this);

	/**
	 * The same object as mActivity, kept with its concrete type so getPhoneNumber can be called.
	 */
	private RegisterActivity mRegisterActivity;

	public StepRegisterIdentifyCode(RegisterActivity activity,
			View contentRootView) {
		super(activity, contentRootView);
		mRegisterActivity = activity;
		mSMSHandler.sendEmptyMessage(0);
	}

	@Override
	public void initViews() {
		mEtIdentifyCode = (ClearableEditText) findViewById(R.id.reg_cet_identify_code);
		mBtnNext = (Button) findViewById(R.id.reg_identify_code_btn_next);
		mHtvPrompt = (HandyTextView) findViewById(R.id.reg_identify_code_htv_prompt);
	}

	@Override
	public void initEvents() {
		mEtIdentifyCode.setOnTextChangeListener(this);
		// Clicks on the field reach onClick but fall into the default case and do nothing.
		mEtIdentifyCode.setOnClickListener(this);
		mEtIdentifyCode.setOnEditorActionListener(this);
		mHtvPrompt.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
	}

	@Override
	public void notifyStepIn() {
		showSoftInputDelay(mEtIdentifyCode);
	}

	@Override
	public void doMission(final INavigater navigater) {
		// 向服务器端提交短信验证码
		RegisterValidateCaptchaRequest request = new RegisterValidateCaptchaRequest();
		// The phone number is read from the activity at send time, so it follows whatever number
		// the activity holds then.
		request.setMobile(mRegisterActivity.getPhoneNumber());
		// Sends the value cached by onTextChange rather than reading the field here.
		request.setCaptcha(mIdentifyCode);

		ServiceClient.requestServer(R.id.reg_identify_code_btn_next, false,
				StepRegisterIdentifyCode.this, null, request,
				RegisterValidateCaptchaResponse.class,
				new ServiceClient.OnSimpleActionListener<RegisterValidateCaptchaResponse>() {

					@Override
					public void onSuccess(
							RegisterValidateCaptchaResponse responseDto) {
						navigater.navigateNext();
					}

					@Override
					public boolean onFailure(String errorMessage) {
						mActivity
								.showCustomToast(R.string.prompt_identifycode_error);
						// Unlike the reset variant, this listener returns true after showing the
						// code-error toast.
						return true;
					}
				});
	}

	@Override
	public boolean validate() {
		boolean valid = false;
		// Only emptiness is checked, so a code of any other length than six still passes, although
		// the next button is visible only at six characters.
		if (TextUtils.isEmpty(mEtIdentifyCode)) {
			mActivity.showCustomToast(R.string.prompt_identifycode_empty);
			mEtIdentifyCode.requestFocus();
		} else {
			valid = true;
		}

		return valid;
	}

	@Override
	public void onTextChange(View view, CharSequence s, int start, int before,
			int count) {
		mIsSuccessful = false;
		// Caching here keeps mIdentifyCode in step with every edit of the field.
		mIdentifyCode = TextUtils.getText(mEtIdentifyCode);
		if (s.length() == 6) {
			mBtnNext.setVisibility(View.VISIBLE);
		} else {
			mBtnNext.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.reg_identify_code_htv_prompt:
			if (mReSendTries-- > 0) {
				resendCaptcha();
			}
			break;
		case R.id.reg_identify_code_btn_next:
			mActivity.doNext();
			break;
		default:
			break;
		}
	}

	/**
	 * 重发验证码
	 */
	private void resendCaptcha() {
		RegisterResendCaptchaRequest request = new RegisterResendCaptchaRequest();
		request.setMobile(mRegisterActivity.getPhoneNumber());
		request.setFunction(1);

		ServiceClient
				.requestServer(
						StepRegisterIdentifyCode.this,
						null,
						request,
						RegisterResendCaptchaResponse.class,
						new ServiceClient.OnSimpleActionListener<RegisterResendCaptchaResponse>() {

							@Override
							public void onSuccess(
									RegisterResendCaptchaResponse responseDto) {
								mIsSuccessful = false;
								mReSendTime = 60;
								// Clears pending ticks before restarting so only one countdown
								// chain runs; with two, the display would fall by two each second.
								mSMSHandler.removeMessages(0);
								mSMSHandler.sendEmptyMessage(0);
								mHtvPrompt.setEnabled(false);
							}

							@Override
							public boolean onFailure(String errorMessage) {
								mActivity
										.showCustomToast(R.string.prompt_identifycode_send_error);
								return false;
							}
						});
	}

	/**
	 * 自动填充短信验证码
	 * 
	 * @param dynamicPassword
	 */
	public void setIdentifyCode(final String dynamicPassword) {
		// Only fills the field on its UI thread; advancing still needs the next button or an
		// editor action.
		mEtIdentifyCode.post(new Runnable() {
			@Override
			public void run() {
				mEtIdentifyCode.setText(dynamicPassword);
			}
		});
	}

	static class TickCountHandler extends Handler {

		WeakReference<StepRegisterIdentifyCode> mStepIdentifyCode;

		public TickCountHandler(StepRegisterIdentifyCode stepIdentifyCode) {
			mStepIdentifyCode = new WeakReference<StepRegisterIdentifyCode>(
					stepIdentifyCode);
		}

		@Override
		public void handleMessage(Message msg) {
			StepRegisterIdentifyCode stepIdentifyCode = mStepIdentifyCode.get();
			if (stepIdentifyCode != null) {
				stepIdentifyCode.mReSendTime--;
				// Clamps at zero so an extra queued message can't push the count below zero.
				if (stepIdentifyCode.mReSendTime < 0) {
					stepIdentifyCode.mReSendTime = 0;
				}
				stepIdentifyCode.mHtvPrompt.setText(String.format("重新获取(%d)",
						stepIdentifyCode.mReSendTime));
				// Each tick schedules the next one second later until zero, then re-enables the
				// prompt for the one allowed resend.
				if (stepIdentifyCode.mReSendTime > 0) {
					sendEmptyMessageDelayed(0, 1000);
				} else {
					stepIdentifyCode.mHtvPrompt.setEnabled(true);
				}
			}
		}
	}
}
