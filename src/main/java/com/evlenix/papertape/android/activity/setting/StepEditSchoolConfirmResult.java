/*
 * Shows the school chosen in the school-editing wizard and lets the user change its parts or
 * remove it. updateUI must run before any click, since it stores the type, id and name that
 * onClick uses and decides whether the school counts as a college. For a college the remove button
 * is hidden, the department row shown, and every click only shows a toast; for other types the
 * department row is hidden and the remove button appears only for an existing school. Removal
 * sends a delete request, and on success posts a UserInformationUpdateEvent through EventBus and
 * closes the activity with RESULT_OK.
 */
package com.evlenix.papertape.android.activity.setting;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.UserSettingEditSchoolDeleteRequest;
import com.evlenix.papertape.android.entity.UserSettingEditSchoolDeleteResponse;
import com.evlenix.papertape.android.event.UserInformationUpdateEvent;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.view.HandyTextView;

import de.greenrobot.event.EventBus;

public class StepEditSchoolConfirmResult extends BaseWizardStep implements
		View.OnClickListener {

	private UserSettingDetailEditSchoolActivity mSchoolActivity;

	/**
	 * Root of the result layout; every view updated in updateUI is looked up beneath it.
	 */
	private View mEnrollView;

	private Button mBtnRemove;

	private String mSchoolType;
	
	private String mSchoolId;

	/**
	 * Set by updateUI; when true, onClick turns every tap into a toast.
	 */
	private boolean mIsCollege;
	
	private String mSchoolName;

	public StepEditSchoolConfirmResult(
			UserSettingDetailEditSchoolActivity activity, View contentRootView) {
		super(activity, contentRootView);
		this.mSchoolActivity = activity;
	}

	/**
	 * existedSchool matters only for non-college types, where it decides whether the remove button
	 * is shown.
	 */
	public void updateUI(boolean existedSchool, String schoolType,
			String schoolId, String schoolname, String department,
			String enrollYear) {
		mSchoolType = schoolType;
		mSchoolName = schoolname;
		mSchoolId = schoolId;

		HandyTextView htvSchoolName = (HandyTextView) mEnrollView
				.findViewById(R.id.user_setting_detail_edit_school_result_htv_name);
		HandyTextView htvEnrollYear = (HandyTextView) mEnrollView
				.findViewById(R.id.user_setting_detail_edit_school_result_htv_enrolltime);
		HandyTextView htvDepartment = (HandyTextView) mEnrollView
				.findViewById(R.id.user_setting_detail_edit_school_result_htv_department);
		mBtnRemove = (Button) mEnrollView
				.findViewById(R.id.user_setting_detail_edit_school_result_btn_remove);

		// Reset first so an earlier college value never carries over; a null type counts as not a
		// college.
		mIsCollege = false;
		if (schoolType != null
				&& schoolType.compareToIgnoreCase("大学") == 0) {
			mIsCollege = true;
		}

		if (mIsCollege) {
			mBtnRemove.setVisibility(View.GONE);
			mEnrollView.findViewById(
					R.id.usersetting_edit_school_result_layout_department)
					.setVisibility(View.VISIBLE);
		} else {
			mEnrollView.findViewById(
					R.id.usersetting_edit_school_result_layout_department)
					.setVisibility(View.GONE);
			mBtnRemove.setVisibility(existedSchool ? View.VISIBLE : View.GONE);
		}
		htvSchoolName.setText(schoolname);
		htvEnrollYear.setText(enrollYear);
		htvDepartment.setText(department);
	}

	@Override
	public void initViews() {
		mEnrollView = mContentRootView
				.findViewById(R.id.user_setting_detail_edit_school_result_layout_root);
	}

	@Override
	public void initEvents() {
		setOnClickListener(
				this,
				new int[] {
						R.id.user_setting_detail_edit_school_result_layout_school,
						R.id.usersetting_edit_school_result_layout_department,
						R.id.usersetting_edit_school_result_layout_enrolltime,
						R.id.user_setting_detail_edit_school_result_btn_remove });
	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public void onClick(View view) {
		if (mIsCollege) {
			mSchoolActivity.showCustomToast(R.string.prompt_school_university_cannot_change);
		} else {
			switch (view.getId()) {
			// Tapping the school or department row restarts the type's flow to pick a new school,
			// while the enroll time row edits only the year.
			case R.id.user_setting_detail_edit_school_result_layout_school:
			case R.id.usersetting_edit_school_result_layout_department:
				mSchoolActivity.updateFlow(mSchoolType);
				mSchoolActivity.doNext();
				break;
			case R.id.usersetting_edit_school_result_layout_enrolltime:
				mSchoolActivity.editEnrollYear();
				mSchoolActivity.doNext();
				break;

			case R.id.user_setting_detail_edit_school_result_btn_remove: {
				UserSettingEditSchoolDeleteRequest request;
				request = new UserSettingEditSchoolDeleteRequest();
				// Both the URL and the key depend on the type: "大学" is deleted by name, other
				// types by id.
				request.updateSchoolUrl(mSchoolType);
				if (mSchoolType.toString().equalsIgnoreCase("大学")) {
					request.setCollege(mSchoolName);
				} else {
					request.setSchoolId(mSchoolId);
				}
				ServiceClient.requestServer(
						this,
						mActivity.getString(R.string.saving_prompt),
						request,
						UserSettingEditSchoolDeleteResponse.class,
						new ServiceClient.OnSimpleActionListener<UserSettingEditSchoolDeleteResponse>() {

							@Override
							public void onSuccess(
									UserSettingEditSchoolDeleteResponse responseDto) {
								UserInformationUpdateEvent event = new UserInformationUpdateEvent();
								UserInformationUpdateEvent.School school = new UserInformationUpdateEvent.School();
								school.setId(mSchoolId);
								// A blank name and year with the old id tell subscribers the
								// school was removed; only the slot for the matching type is
								// filled, so a type outside the three listed sets none.
								school.setName("");
								school.setYear("");
								if (mSchoolType.equalsIgnoreCase("高中")) {
									event.setHighSchool(school);
								} else if (mSchoolType.equalsIgnoreCase("中学"))
									event.setMiddleSchool(school);
								else if (mSchoolType.equalsIgnoreCase("中专/技校"))
									event.setTechnicalSchool(school);

								/* school name is changed just now */
								event.setSchoolIsChanged(true);
								EventBus.getDefault().post(event);
								// The result is set before finish so the caller receives
								// RESULT_OK.
								mActivity.setResult(Activity.RESULT_OK);
								mActivity.finish();
							}

							@Override
							public boolean onFailure(String errorMessage) {
								// Failure leaves the activity open with the current values shown.
								return false;
							}
						});
			}
				break;
			}
		}
	}
}
