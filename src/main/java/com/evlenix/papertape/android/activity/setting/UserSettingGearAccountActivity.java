/*
 * Shows the account settings menu as child 0 of a ViewFlipper and runs a wizard from it. The phone
 * row starts the step list 0,1,2,3, the email row starts 0,4,5, and the password row opens
 * ForgetPasswordActivity instead. Steps are built from ViewStubs the first time the wizard reaches
 * them. An SMS content observer is registered in initValues and released in onDestroy, and
 * captured identify codes are passed into the code step. When the phone flow finishes, the number
 * set through setPhoneNo is sent to the server and the stored login follows it.
 */
package com.evlenix.papertape.android.activity.setting;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewStub;
import android.widget.ViewFlipper;

import com.evlenix.papertape.android.BaseWizardActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.register.ForgetPasswordActivity;
import com.evlenix.papertape.android.activity.register.StepForgetPasswordIdentifyCode;
import com.evlenix.papertape.android.entity.UserSettingGearAccountChangeBindingPhoneRequest;
import com.evlenix.papertape.android.entity.UserSettingGearAccountChangeBindingPhoneResponse;
import com.evlenix.papertape.android.receiver.SmsContentObserver;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.view.MainHeaderLayout;

public class UserSettingGearAccountActivity extends BaseWizardActivity implements MainHeaderLayout.OnHeaderClickListener,
		SmsContentObserver.INotifyIdentifyCodeCaptured {
	private MainHeaderLayout mHeader;
	private ViewFlipper mStepFlipper;

	private StepSettingAll mStepStart;
	private StepSettingPhonePassword mStepPassword;
	private StepSettingPhoneNewPhone mStepNewPhone;
	private StepForgetPasswordIdentifyCode mStepIdentifyCode;
	private StepSettingPhoneEmail mStepEmail;
	private StepSettingPhoneEmailPrompt mStepEmailPrompt;

	private SmsContentObserver contentObserver;
	/**
	 * Layout id of the menu row that started the current flow; doneFlow acts only for the phone
	 * row.
	 */
	private int mCurrentFlowId;
	private int mResetPhoneStepIndex[] = new int[] { 0, 1, 2, 3 };
	private int mResetEmailStepIndex[] = new int[] { 0, 4, 5 };

	private String mPhoneNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting_gear_account);

		initViews();
		initEvents();
		initValues();
	}

	@Override
	protected void initViews() {
		mHeader = (MainHeaderLayout) findViewById(R.id.user_setting_gear_account_mhl_header);
		mStepFlipper = (ViewFlipper) findViewById(R.id.user_setting_gear_account_vf);
	}

	@Override
	protected void initEvents() {
		mHeader.setOnHeaderClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initValues, so the observer stops receiving SMS changes
		// once the screen is gone.
		getContentResolver().unregisterContentObserver(contentObserver);
		super.onDestroy();
	}

	private void initValues() {
		mHeader.setTitle("账号", R.drawable.ic_back, "返回", 0, null);

		contentObserver = new SmsContentObserver(new Handler(), this, this);
		// Watches the SMS provider including descendant URIs (the true flag), so incoming messages
		// can reach notifyIdentifyCode.
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, contentObserver);

		// The phone list is only a starting value; initFlow replaces it once the user picks a row.
		super.initalizeWizard(mStepFlipper, mResetPhoneStepIndex, 0, false);
	}

	@Override
	protected void doneFlow() {
		// The email flow ends with no server call here.
		if (mCurrentFlowId == R.id.setting_gear_account_phone_layout) { // reset phone flow has been completed.

			changePhoneNo();

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void setPhoneNo(String phoneNo) {
		this.mPhoneNo = phoneNo;
	}

	// 修改手机号
	private void changePhoneNo() {
		UserSettingGearAccountChangeBindingPhoneRequest request = new UserSettingGearAccountChangeBindingPhoneRequest();
		// mPhoneNo is whatever setPhoneNo last stored; the same value feeds the code step.
		request.setMobile(mPhoneNo);
		ServiceClient.requestServer(this, null, request, UserSettingGearAccountChangeBindingPhoneResponse.class,
				new ServiceClient.OnSimpleActionListener<UserSettingGearAccountChangeBindingPhoneResponse>() {

					@Override
					public void onSuccess(UserSettingGearAccountChangeBindingPhoneResponse responseDto) {
						// The saved login moves to the new number (the password is kept per number),
						// then the menu shows again.
						PreferencesManager preferences = PreferencesManager.getInstance();
						preferences.setPassword(mPhoneNo, preferences.getPassword(preferences.getPhoneNo()));
						preferences.setPhoneNo(mPhoneNo);
						gotoStep(0);
					}

					@Override
					public boolean onFailure(String errorMessage) {
						return false;
					}
				});
	}

	@Override
	protected BaseWizardStep getCurrentStep() {
		// The keyboard is hidden on every step change.
		hideSoftInput();
		int id = getChildViewIndex();
		BaseWizardStep curStep = null;
		switch (id) {
		case 0:
			if (mStepStart == null){
				// Child 0 is a plain view, not a ViewStub, so it is wrapped directly without
				// inflating.
				mStepStart = new StepSettingAll(this,mStepFlipper.getChildAt(id));
			}
			curStep = mStepStart;
			break;
		case 1:
			if (mStepPassword == null) {
				ViewStub stub = (ViewStub) mStepFlipper.getChildAt(id);
				mStepPassword = new StepSettingPhonePassword(this, stub.inflate());
			}
			curStep = mStepPassword;
			break;
		case 2:
			if (mStepNewPhone == null) {
				ViewStub stub = (ViewStub) mStepFlipper.getChildAt(id);
				mStepNewPhone = new StepSettingPhoneNewPhone(this, stub.inflate());
			}
			curStep = mStepNewPhone;
			break;
		case 3:
			if (mStepIdentifyCode == null) {
				ViewStub stub = (ViewStub) mStepFlipper.getChildAt(id);
				mStepIdentifyCode = new StepForgetPasswordIdentifyCode(this, mPhoneNo, stub.inflate());
			}
			// Read again on every visit: the number may have changed since the step was built.
			mStepIdentifyCode.setPhoneNo(mPhoneNo);
			curStep = mStepIdentifyCode;
			break;
		case 4:
			if (mStepEmail == null) {
				ViewStub stub = (ViewStub) mStepFlipper.getChildAt(id);
				mStepEmail = new StepSettingPhoneEmail(this, stub.inflate());
			}
			curStep = mStepEmail;
			break;
		case 5:
			if (mStepEmailPrompt == null) {
				ViewStub stub = (ViewStub) mStepFlipper.getChildAt(id);
				mStepEmailPrompt = new StepSettingPhoneEmailPrompt(this, stub.inflate());
			}
			curStep = mStepEmailPrompt;
			break;
		default:
			break;
		}

		return curStep;
	}

	public void initFlow(int id) {
		mCurrentFlowId = id;
		switch (mCurrentFlowId) { // according to the id begin to set the flow
		case R.id.setting_gear_account_phone_layout:
			setCurrentFlowSteps(mResetPhoneStepIndex);
			// Both lists begin with the menu at 0, so the list must be set before doNext is
			// called.
			doNext();// begin next
			break;
		case R.id.setting_gear_account_email_layout:
			setCurrentFlowSteps(mResetEmailStepIndex);
			doNext();// begin next
			break;
		case R.id.setting_gear_account_password_layout:
			startActivity(ForgetPasswordActivity.class);
			break;

		default:
			break;
		}
	}

	@Override
	public void onLeftClick() {
		// The header back button uses the default back handling, the same as the back key.
		super.onBackPressed();
	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void notifyIdentifyCode(String identifyCode) {
		// A code that arrives before the code step is first visited is dropped.
		if (mStepIdentifyCode != null) {
			mStepIdentifyCode.setIdentifyCode(identifyCode);
		}
	}
}
