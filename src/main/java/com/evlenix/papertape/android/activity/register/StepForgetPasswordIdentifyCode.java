/*
 * Drives the SMS-code step of a wizard used both for password reset and for phone change. The
 * constructor starts a 60-tick countdown on the prompt view, and the user then types a six-digit
 * code. doMission sends that code with the phone number to the server and advances the navigator
 * only on success. TickCountHandler updates the prompt once per second and re-enables it at zero,
 * after which one resend is allowed and a successful resend restarts the countdown.
 * setIdentifyCode lets an auto-filled code mark the step successful and advance without user
 * input.
 */
package com.evlenix.papertape.android.activity.register;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.evlenix.papertape.android.BaseWizardActivity;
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
 * 忘记密码-输入短信验证码
 * 
 */
public class StepForgetPasswordIdentifyCode extends BaseWizardStep implements
		ClearableEditText.OnEditTextChangeListener, View.OnClickListener {

	private Button mBtnNext;
	private ClearableEditText mEtIdentifyCode;
	private HandyTextView mHtvPrompt;
	/**
	 * Seconds left before the prompt allows a resend; the handler decrements before displaying, so
	 * the first tick shows 59.
	 */
	private int mReSendTime = 60;
	/**
	 * Remaining resends; onClick post-decrements it, so 1 lets exactly one resend through, then 0
	 * and below block it.
	 */
	private int mReSendTries = 1;
	private String mPhoneNo;
	/**
	 * The handler holds only a weak reference to this step, so pending delayed ticks don't keep
	 * the step reachable.
	 */
	Handler mSMSHandler = new TickCountHandler(this);

	public StepForgetPasswordIdentifyCode(BaseWizardActivity activity,
			String phoneNo, View contentRootView) {
		super(activity, contentRootView);
		mPhoneNo = phoneNo;
		// Starts the countdown at once; each handled message schedules the next one itself.
		mSMSHandler.sendEmptyMessage(0);
	}

	@Override
	public void initViews() {
		mEtIdentifyCode = (ClearableEditText) findViewById(R.id.user_setting_gear_account_identify_code_cet_identify_code);
		mBtnNext = (Button) findViewById(R.id.user_setting_gear_account_identify_code_btn_next);
		mHtvPrompt = (HandyTextView) findViewById(R.id.user_setting_gear_account_identify_code_htv_prompt);
	}

	@Override
	public void initEvents() {
		mEtIdentifyCode.setOnTextChangeListener(this);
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
		request.setMobile(mPhoneNo);
		request.setCaptcha(TextUtils.getText(mEtIdentifyCode));

		// The navigator moves on only in onSuccess; on failure the step stays and a code-error
		// toast is shown.
		ServiceClient.requestServer(StepForgetPasswordIdentifyCode.this, null,
				request, RegisterValidateCaptchaResponse.class,
				new ServiceClient.OnSimpleActionListener<RegisterValidateCaptchaResponse>() {

					@Override
					public void onSuccess(
							RegisterValidateCaptchaResponse responseDto) {
						navigater.navigateNext();
					}

					@Override
					public boolean onFailure(String errorMessage) {
						mActivity.showCustomToast(R.string.prompt_identifycode_error);
						return false;
					}
				});
	}

	@Override
	public boolean validate() {
		boolean valid = false;
		// Empty input gets its own toast and refocuses the field. Otherwise a length other than
		// six, for example "12345", gets a length toast and the step stays invalid.
		if (TextUtils.isEmpty(mEtIdentifyCode)) {
			mActivity.showCustomToast(R.string.prompt_identifycode_empty);
			mEtIdentifyCode.requestFocus();
		} else {
			String identifyCode = TextUtils.getText(mEtIdentifyCode);
			if (identifyCode.length() != 6) {
				mActivity
						.showCustomToast(R.string.prompt_identifycode_length_error);
			} else {
				valid = true;
			}
		}

		return valid;
	}

	@Override
	public void onTextChange(View view, CharSequence s, int start, int before,
			int count) {
		// Any edit clears the success flag so an earlier result doesn't carry over to a changed
		// code; the next button appears only at exactly six characters.
		mIsSuccessful = false;
		if (s.length() == 6) {
			mBtnNext.setVisibility(View.VISIBLE);
		} else {
			mBtnNext.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_setting_gear_account_identify_code_htv_prompt:
			// The single try is used up by the click itself, even if the resend request later
			// fails.
			if (mReSendTries-- > 0) {
				resendCaptcha();
			}
			break;
		case R.id.user_setting_gear_account_identify_code_btn_next:
			mActivity.doNext();
			break;
		default:
			break;
		}
	}

	public void setPhoneNo(String phoneNo) {
		mPhoneNo = phoneNo;
	}

	public String getCaptcha() {
		return TextUtils.getText(mEtIdentifyCode);
	}

	/**
	 * 重发验证码
	 */
	private void resendCaptcha() {
		RegisterResendCaptchaRequest request = new RegisterResendCaptchaRequest();
		request.setMobile(mPhoneNo);
		// The resend asks for the same kind of code as the first send: a reset code when the
		// password is forgotten, a new-phone code when the account's phone changes.
		request.setFunction(mActivity instanceof ForgetPasswordActivity ? RegisterResendCaptchaRequest.RESETPWD_FUNCTION
				: RegisterResendCaptchaRequest.NEWPHONE_FUNCTION);

		ServiceClient
				.requestServer(
						StepForgetPasswordIdentifyCode.this,
						null,
						request,
						RegisterResendCaptchaResponse.class,
						new ServiceClient.OnSimpleActionListener<RegisterResendCaptchaResponse>() {

							@Override
							public void onSuccess(
									RegisterResendCaptchaResponse responseDto) {
								// Restarts the countdown from 60. Removing pending message 0 first
								// keeps a single tick chain; otherwise two chains would each
								// decrement once per second. The prompt stays disabled until the
								// count reaches zero again.
								mIsSuccessful = false;
								mReSendTime = 60;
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
		// View.post queues the work on the field's UI thread, so the caller need not be on it.
		mEtIdentifyCode.post(new Runnable() {
			@Override
			public void run() {
				// The success flag is set only after setText, because an onTextChange triggered by
				// setText would clear it again.
				mEtIdentifyCode.setText(dynamicPassword);
				// 如果短信自动填充，则表示验证码相同
				mIsSuccessful = true;
				// After 500 ms the wizard advances on its own, with the filled code treated as
				// already matching.
				mEtIdentifyCode.postDelayed(new Runnable() {
					@Override
					public void run() {
						mActivity.doNext();
					}
				}, 500);
			}
		});
	}

	static class TickCountHandler extends Handler {

		private WeakReference<StepForgetPasswordIdentifyCode> mIdentifyCode;

		public TickCountHandler(StepForgetPasswordIdentifyCode stepIdentifyCode) {
			mIdentifyCode = new WeakReference<StepForgetPasswordIdentifyCode>(
					stepIdentifyCode);
		}

		@Override
		public void handleMessage(Message msg) {
			StepForgetPasswordIdentifyCode stepIdentifyCode = mIdentifyCode
					.get();
			if (stepIdentifyCode != null) {
				stepIdentifyCode.mReSendTime--;
				// Clamps at zero so an extra queued message can't drive the count negative.
				if (stepIdentifyCode.mReSendTime < 0) {
					stepIdentifyCode.mReSendTime = 0;
				}
				stepIdentifyCode.mHtvPrompt.setText(String.format("重新获取(%d)",
						stepIdentifyCode.mReSendTime));
				// Reschedules one second later while time remains; at zero the chain stops and the
				// prompt becomes clickable for a resend.
				if (stepIdentifyCode.mReSendTime > 0) {
					sendEmptyMessageDelayed(0, 1000);
				} else {
					stepIdentifyCode.mHtvPrompt.setEnabled(true);
				}
			}
		}
	}
}
