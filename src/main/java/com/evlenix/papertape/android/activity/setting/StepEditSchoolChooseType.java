package com.evlenix.papertape.android.activity.setting;

import android.view.View;

import com.evlenix.papertape.android.R;

/**
 * First wizard step, offering four school-type layouts to choose from.
 */
public class StepEditSchoolChooseType extends BaseWizardStep implements
		View.OnClickListener {

	private UserSettingDetailEditSchoolActivity mEditSchoolActivity;

	public StepEditSchoolChooseType(
			UserSettingDetailEditSchoolActivity activity,
			View contentRootView) {

		super(activity, contentRootView);
		this.mEditSchoolActivity = activity;
	}

	@Override
	public void initViews() {

	}

	@Override
	public void initEvents() {
		setOnClickListener(
				this,
				new int[] {
						R.id.usersetting_edit_school_list_layout_college,
						R.id.usersetting_edit_school_list_layout_highschool,
						R.id.usersetting_edit_school_list_layout_techschool,
						R.id.usersetting_edit_school_list_layout_middleschool,

				});
	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		// No case tells the four ids apart. Any click on them advances the wizard in the same way.
		default:
			mActivity.doNext();
			break;
		}
	}
}
