/*
 * A wizard step with no views whose validate always returns false. On click it passes the clicked
 * view's id to the activity's initFlow and then advances with doNext.
 */
package com.evlenix.papertape.android.activity.contact;

import android.view.View;

import com.evlenix.papertape.android.activity.setting.BaseWizardStep;

public class StepNextStep extends BaseWizardStep implements
		View.OnClickListener {

	private ContactFragmentAddContactActivity mContactActivity;

	public StepNextStep(ContactFragmentAddContactActivity activity,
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
		// Every sibling step returns true here; this one always fails validation.
		return false;
	}

	@Override
	public void onClick(View v) {
		mContactActivity.initFlow(v.getId());
		mActivity.doNext();
	}

}
