/*
 * A wizard step with no views that always validates. Any click it receives passes the clicked
 * view's id to the activity's initFlow and then advances with doNext.
 */
package com.evlenix.papertape.android.activity.contact;

import android.view.View;

import com.evlenix.papertape.android.activity.setting.BaseWizardStep;

public class StepInvitationResult extends BaseWizardStep implements
		View.OnClickListener {

	private ContactFragmentAddContactActivity mContactActivity;

	public StepInvitationResult(ContactFragmentAddContactActivity activity,
			View contentRootView) {
		super(activity, contentRootView);
		mContactActivity = activity;
		initValues();
	}

	private void initValues() {

	}

	@Override
	public void initViews() {

	}

	@Override
	public void initEvents() {

	}

	@Override
	public void notifyStepIn() {

	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// initFlow runs first so the activity has the id before the wizard moves on.
		mContactActivity.initFlow(v.getId());
		mActivity.doNext();
	}
}
