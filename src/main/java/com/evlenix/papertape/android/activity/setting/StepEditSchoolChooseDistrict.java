/*
 * Wizard step that lists districts for the province and city held by
 * UserSettingDetailEditSchoolActivity. Each entry into the step sends a request with those values
 * and the school type, replaces mDistricts with the returned names and rebuilds the adapter.
 * Tapping a row writes the district through the IDistrictInfo holder, not the activity, and asks
 * the activity to advance.
 */
package com.evlenix.papertape.android.activity.setting;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.SimpleListDialogAdapter;
import com.evlenix.papertape.android.entity.UserSettingEditSchoolDistrictRequest;
import com.evlenix.papertape.android.entity.UserSettingEditSchoolDistrictResponse;
import com.evlenix.papertape.android.service.ServiceClient;

import java.util.ArrayList;
import java.util.List;

public class StepEditSchoolChooseDistrict extends BaseWizardStep implements
		SimpleListDialogAdapter.OnViewItemClickListener {
	
	private PullToRefreshListView mDistrictList;
	
	private UserSettingDetailEditSchoolActivity mSchoolActivity;
	private List<String> mDistricts;
	private IDistrictInfo mDistrictInfo;
	private String mSchoolType;

	public StepEditSchoolChooseDistrict(UserSettingDetailEditSchoolActivity activity,
			IDistrictInfo districtInfo, View contentRootView) {
		super(activity, contentRootView);
		mSchoolActivity = activity;
		// Both fields are set after super, so they are null while initViews and initEvents run.
		mDistrictInfo = districtInfo;
		initValues();
	}

	private void initValues() {
		mDistrictList.hideLoadingView();
	}

	@Override
	public void notifyStepIn() {
		UserSettingEditSchoolDistrictRequest request = new UserSettingEditSchoolDistrictRequest();
		request.setProvince(mSchoolActivity.getProvince());
		request.setCity(mSchoolActivity.getCity());
		// mSchoolType is null unless updateSchoolType was called before the step was entered.
		request.updateSchoolUrl(mSchoolType);
		ServiceClient.requestServerList(true, this, null, request, UserSettingEditSchoolDistrictResponse.class,
				new ServiceClient.OnSimpleListActionListener<UserSettingEditSchoolDistrictResponse>() {

					@Override
					public void onSuccess(List<UserSettingEditSchoolDistrictResponse> responseDto) {
						mDistricts = new ArrayList<String>();
						for (UserSettingEditSchoolDistrictResponse district : responseDto) {
							mDistricts.add(district.getDistrict());
						}
						mDistrictList.setAdapter(new SimpleListDialogAdapter(mActivity, StepEditSchoolChooseDistrict.this, mDistricts));
					}

					@Override
					public boolean onFailure(String errorMessage) {
						return false;
					}
				});
	}

	@Override
	public void initViews() {
		mDistrictList = (PullToRefreshListView) findViewById(R.id.include_user_setting_detail_edit_school_ptlv_district);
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
		// Negative positions are ignored; the position indexes mDistricts from the latest
		// successful response.
		if (position >= 0) {
			String district = mDistricts.get(position);
			mDistrictInfo.setDistrict(district);
			mActivity.doNext();
		}
	}
	
	/**
	 * Takes effect only on the next notifyStepIn, since the request is built there.
	 */
	public void updateSchoolType(String schoolType) {
		mSchoolType = schoolType;
	}
}
