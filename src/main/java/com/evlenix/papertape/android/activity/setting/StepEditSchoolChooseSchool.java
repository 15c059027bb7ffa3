/*
 * Lists the schools for the type, province and area chosen in earlier wizard steps, and records
 * the one the user taps. Each time the step is entered it reads the selection from
 * UserSettingDetailEditSchoolActivity and sends one of two requests: a college request keyed by
 * province when the type is "大学", otherwise a school request keyed by province, city and district.
 * Both replies end up in mSchools as UserSettingEditSchoolHighSchoolResponse entries in the same
 * order as the displayed names, so a tapped position picks its entry. The chosen name and id are
 * written back to the activity before the wizard advances.
 */
package com.evlenix.papertape.android.activity.setting;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.SimpleListDialogAdapter;
import com.evlenix.papertape.android.entity.UserSettingEditSchoolCollegeRequest;
import com.evlenix.papertape.android.entity.UserSettingEditSchoolCollegeResponse;
import com.evlenix.papertape.android.entity.UserSettingEditSchoolHighSchoolRequest;
import com.evlenix.papertape.android.entity.UserSettingEditSchoolHighSchoolResponse;
import com.evlenix.papertape.android.service.ServiceClient;

import java.util.ArrayList;
import java.util.List;

public class StepEditSchoolChooseSchool extends BaseWizardStep implements
		SimpleListDialogAdapter.OnViewItemClickListener {

	private PullToRefreshListView mSchoolList;

	/**
	 * Backing entries for the displayed names, same order and size, so a list position indexes
	 * directly into it.
	 */
	private List<UserSettingEditSchoolHighSchoolResponse> mSchools;

	/**
	 * The same object as mActivity, kept with its concrete type to reach the school getters and
	 * setters.
	 */
	private UserSettingDetailEditSchoolActivity mEditSchoolActivity;

	public StepEditSchoolChooseSchool(
			UserSettingDetailEditSchoolActivity activity,
			View contentRootView) {
		super(activity, contentRootView);
		this.mEditSchoolActivity = activity;
		initValues();
	}

	/**
	 * Relies on initViews having assigned mSchoolList before the constructor reaches this call.
	 */
	private void initValues() {
		mSchoolList.hideLoadingView();
	}

	@Override
	public void notifyStepIn() {
		// The type string comes from StepEditSchoolChooseType; only "大学", compared ignoring case,
		// takes the college path, and every other type goes to the school request.
		if ("大学".compareToIgnoreCase(mEditSchoolActivity.getSchoolType()) == 0) {
			UserSettingEditSchoolCollegeRequest request;
			request = new UserSettingEditSchoolCollegeRequest();
			request.setProvince(mEditSchoolActivity.getProvince());

			ServiceClient
					.requestServerList(
							true,
							this,
							null,
							request,
							UserSettingEditSchoolCollegeResponse.class,
							new ServiceClient.OnSimpleListActionListener<UserSettingEditSchoolCollegeResponse>() {

								@Override
								public void onSuccess(
										List<UserSettingEditSchoolCollegeResponse> responseDto) {
									// Colleges are wrapped in the high-school entity so
									// OnItemClick treats both paths the same way; only the college
									// name is copied into each entry.
									mSchools = new ArrayList<UserSettingEditSchoolHighSchoolResponse>();
									List<String> schoolArray = new ArrayList<String>();
									for (UserSettingEditSchoolCollegeResponse college : responseDto) {
										UserSettingEditSchoolHighSchoolResponse highSchool = new UserSettingEditSchoolHighSchoolResponse();
										highSchool.setSchool(college
												.getCollege());
										mSchools.add(highSchool);

										schoolArray.add(college.getCollege());
									}

									mSchoolList
											.setAdapter(new SimpleListDialogAdapter(
													mActivity,
													StepEditSchoolChooseSchool.this,
													schoolArray));
								}

								@Override
								public boolean onFailure(String errorMessage) {
									return false;
								}
							});
		} else {
			UserSettingEditSchoolHighSchoolRequest request;
			request = new UserSettingEditSchoolHighSchoolRequest();
			request.setProvince(mEditSchoolActivity.getProvince());
			request.setCity(mEditSchoolActivity.getCity());
			request.setArea(mEditSchoolActivity.getDistrict());
			// The request URL depends on the type, so this one request class serves every
			// non-college type.
			request.updateSchoolUrl(mEditSchoolActivity.getSchoolType());

			ServiceClient
					.requestServerList(
							true,
							this,
							null,
							request,
							UserSettingEditSchoolHighSchoolResponse.class,
							new ServiceClient.OnSimpleListActionListener<UserSettingEditSchoolHighSchoolResponse>() {

								@Override
								public void onSuccess(
										List<UserSettingEditSchoolHighSchoolResponse> responseDto) {
									// The reply list itself becomes the backing list; the names
									// below are collected in the same order.
									mSchools = responseDto;
									List<String> schoolArray = new ArrayList<String>();
									for (UserSettingEditSchoolHighSchoolResponse hightSchool : responseDto) {
										schoolArray.add(hightSchool.getSchool());
									}

									mSchoolList
											.setAdapter(new SimpleListDialogAdapter(
													mActivity,
													StepEditSchoolChooseSchool.this,
													schoolArray));
								}

								@Override
								public boolean onFailure(String errorMessage) {
									return false;
								}
							});
		}
	}

	@Override
	public void initViews() {
		mSchoolList = (PullToRefreshListView) findViewById(R.id.include_user_setting_detail_edit_school_ptlv_name);
	}

	@Override
	public void initEvents() {

	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public void OnItemClick(View view, int position) {
		// Name and id are stored and the activity marked edited before doNext, so the following
		// step sees the new school.
		if (position >= 0) {
			UserSettingEditSchoolHighSchoolResponse school = mSchools
					.get(position);

			mEditSchoolActivity.setSchoolName(school.getSchool());
			mEditSchoolActivity.setSchoolId(school.getId());
			mEditSchoolActivity.setEdited(true);
			mActivity.doNext();
		}
	}
}
