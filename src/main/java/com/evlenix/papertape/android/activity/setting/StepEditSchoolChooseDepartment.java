/*
 * Wizard step that lists departments for the school name held by
 * UserSettingDetailEditSchoolActivity. Every entry into the step requests the departments for that
 * school, replaces mDepartments with the returned names and rebuilds the adapter. Tapping a row
 * stores the department on the activity and asks it to advance.
 */
package com.evlenix.papertape.android.activity.setting;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.SimpleListDialogAdapter;
import com.evlenix.papertape.android.entity.UserSettingEditSchoolDepartmentRequest;
import com.evlenix.papertape.android.entity.UserSettingEditSchoolDepartmentResponse;
import com.evlenix.papertape.android.service.ServiceClient;

import java.util.ArrayList;
import java.util.List;

public class StepEditSchoolChooseDepartment extends BaseWizardStep implements
		SimpleListDialogAdapter.OnViewItemClickListener {
	
	private PullToRefreshListView mDepartmentList;
	private UserSettingDetailEditSchoolActivity mEditSchoolActivity;
	private List<String> mDepartments;

	public StepEditSchoolChooseDepartment(UserSettingDetailEditSchoolActivity activity,
			View contentRootView) {
		super(activity, contentRootView);
		// Assigned after super, so it is null while initViews and initEvents run; initValues runs
		// afterwards, once initViews has set mDepartmentList.
		mEditSchoolActivity = activity;
		initValues();
	}

	private void initValues() {
		mDepartmentList.hideLoadingView();
	}

	@Override
	public void notifyStepIn() {
		UserSettingEditSchoolDepartmentRequest request = new UserSettingEditSchoolDepartmentRequest();
		// The school name is read at entry time, so a school chosen in an earlier step is picked
		// up on each entry.
		request.setCollege(mEditSchoolActivity.getSchoolName());
		ServiceClient.requestServerList(this, null, request, UserSettingEditSchoolDepartmentResponse.class,
				new ServiceClient.OnSimpleListActionListener<UserSettingEditSchoolDepartmentResponse>() {

					@Override
					public void onSuccess(List<UserSettingEditSchoolDepartmentResponse> responseDto) {
						// A fresh list is built on each success, so rows from an earlier entry are
						// dropped rather than appended to.
						mDepartments = new ArrayList<String>();
						for (UserSettingEditSchoolDepartmentResponse department : responseDto) {
							mDepartments.add(department.getDepartment());
						}
						mDepartmentList.setAdapter(new SimpleListDialogAdapter(mActivity, StepEditSchoolChooseDepartment.this, mDepartments));
					}

					@Override
					public boolean onFailure(String errorMessage) {
						return false;
					}
				});
	}

	@Override
	public void initViews() {
		mDepartmentList = (PullToRefreshListView) findViewById(R.id.include_user_setting_detail_edit_school_ptlv_department);
	}

	@Override
	public void initEvents() {

	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public void OnItemClick(View parent, int position) {
		// Negative positions are ignored; the position indexes the list from the latest successful
		// response.
		if (position >= 0) {
			String department = mDepartments.get(position);
			mEditSchoolActivity.setDepartment(department);
			mActivity.doNext();
		}
	}
}
