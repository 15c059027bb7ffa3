/*
 * First step of the school-editing wizard: four layouts, one per school type, each pass a fixed
 * type string to the activity's updateFlow.
 */
package com.evlenix.papertape.android.activity.setting;

import android.view.View;

import com.evlenix.papertape.android.R;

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
		// These four ids are the views this step registers as click targets.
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
		// The tapped layout sets the school type, and updateFlow moves the wizard to that type's
		// flow.
		case R.id.usersetting_edit_school_list_layout_college:
			// The literal "大学" is what StepEditSchoolChooseSchool and StepEditSchoolConfirmResult
			// compare against to take their college paths, so it must stay identical here.
			mEditSchoolActivity.updateFlow("大学");
			break;
		case R.id.usersetting_edit_school_list_layout_highschool:
			mEditSchoolActivity.updateFlow("高中");
			break;
		case R.id.usersetting_edit_school_list_layout_techschool:
			mEditSchoolActivity.updateFlow("中专/技校");
			break;
		case R.id.usersetting_edit_school_list_layout_middleschool:
			mEditSchoolActivity.updateFlow("中学");
			break;
		default:
			// Any other id only advances the wizard without changing the flow.
			mActivity.doNext();
			break;
		}
	}
}
