/*
 * Account-settings landing step: each time it is entered it fetches the account record and shows
 * its phone, paper number and email. A tap on one of its rows hands that row's id to the activity,
 * which picks the next flow.
 */
package com.evlenix.papertape.android.activity.setting;

import android.view.View;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.UserSettingGearAccountRequest;
import com.evlenix.papertape.android.entity.UserSettingGearAccountResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.view.HandyTextView;

public class StepSettingAll extends BaseWizardStep implements View.OnClickListener {
	private HandyTextView mHtvPhone;
	
	private HandyTextView mHtvPaperNo;
	
	private HandyTextView mHtvEmail;
	
	private UserSettingGearAccountActivity mAccountActivity;
	
	public StepSettingAll(UserSettingGearAccountActivity activity, View contentRootView) {
		super(activity, contentRootView);
		mAccountActivity = activity;
		
		initValues();
	}
	
	private void initValues() {
		
	}

	@Override
	public void initViews() {
		mHtvPhone = (HandyTextView) findViewById(R.id.setting_gear_account_htv_phone);
		mHtvPaperNo = (HandyTextView) findViewById(R.id.setting_gear_account_htv_papertape_no);
		mHtvEmail = (HandyTextView) findViewById(R.id.setting_gear_account_htv_email);
	}

	@Override
	public void initEvents() {
		setOnClickListener(this, new int []{
				R.id.setting_gear_account_phone_layout,
				R.id.setting_gear_account_email_layout,
				R.id.setting_gear_account_password_layout
		});
	}
	
	@Override
	public  void notifyStepIn() {
		// Runs on every entry, so returning to this step re-reads the account instead of showing
		// earlier values.
		UserSettingGearAccountRequest request = new UserSettingGearAccountRequest();
		ServiceClient.requestServer(this, null, request, UserSettingGearAccountResponse.class, new ServiceClient.OnSimpleActionListener<UserSettingGearAccountResponse>() {

			@Override
			public void onSuccess(UserSettingGearAccountResponse responseDto) {
				mHtvPhone.setText(responseDto.getMobile());
				mHtvPaperNo.setText(responseDto.getPaper_no());
				mHtvEmail.setText(responseDto.getEmail());
			}

			@Override
			public boolean onFailure(String errorMessage) {
				// On failure the text views keep their previous contents.
				return false;
			}
		});
	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public void onClick(View view) {
		// The raw id of the tapped row, one of the three registered in initEvents, is the key
		// initFlow chooses by.
		mAccountActivity.initFlow(view.getId());
	}
}
