/*
 * Closing prompt step of the email flow; its single complete button calls doNext.
 */
package com.evlenix.papertape.android.activity.setting;

import android.view.View;

import com.evlenix.papertape.android.BaseWizardActivity;
import com.evlenix.papertape.android.R;

public class StepSettingPhoneEmailPrompt extends BaseWizardStep implements View.OnClickListener {

	public StepSettingPhoneEmailPrompt(final BaseWizardActivity activity, final View contentRootView) {
		super(activity, contentRootView);
		initValues();
	}
	
	private void initValues() {
		
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void initEvents() {
		setOnClickListener(this, new int[] {
				R.id.user_setting_gear_account_email_complete
		});
	}

	@Override
	public  void notifyStepIn() {
	
	}

	@Override
	public boolean validate() {
		// Reports the step as never valid, unlike the other steps in these files; what that
		// changes depends on how BaseWizardActivity consults it.
		return false;
	}

	@Override
	public void onClick(final View view) {
		mActivity.doNext();
	}
}
