/*
 * Email-entry step of the account wizard: its next button advances the wizard, and validate
 * accepts any input.
 */
package com.evlenix.papertape.android.activity.setting;

import android.view.View;
import android.widget.EditText;

import com.evlenix.papertape.android.BaseWizardActivity;
import com.evlenix.papertape.android.R;

public class StepSettingPhoneEmail extends 	BaseWizardStep implements View.OnClickListener {
	private EditText mEmailAddress;
	
	public StepSettingPhoneEmail(final BaseWizardActivity activity, final View contentRootView) {
		super(activity, contentRootView);
		initValues();
	}
	
	private void initValues() {
		
	}
	
	@Override
	public void initViews() {
		mEmailAddress =(EditText)findViewById(R.id.user_setting_gear_account_email_text);
	}
	
	@Override
	public void initEvents() {
		setOnClickListener(this, new int[] {
				R.id.user_setting_gear_account_email_btn_next
		});
	}
	
	@Override
	public void notifyStepIn() {
	}
	
	@Override
	public boolean validate() {
		
		// Accepts any entry, an empty field included.
		return true;
	}

	@Override
	public void onClick(final View view) {
		
		mActivity.doNext();
	}
}
