/*
 * Wizard step that lists cities for a province and stores the chosen one. In remote mode, each
 * entry into the step sends a request built from the province holder and the school type, replaces
 * mCities with the returned names and rebuilds the list adapter. In local mode it shows whatever
 * list setCities supplied. Tapping a row writes that city to the city holder and asks the activity
 * to advance.
 */
package com.evlenix.papertape.android.activity.setting;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseWizardActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.SimpleListDialogAdapter;
import com.evlenix.papertape.android.entity.UserSettingEditSchoolCityRequest;
import com.evlenix.papertape.android.entity.UserSettingEditSchoolCityResponse;
import com.evlenix.papertape.android.service.ServiceClient;

import java.util.ArrayList;
import java.util.List;

public class StepEditSchoolChooseCity extends BaseWizardStep implements
		SimpleListDialogAdapter.OnViewItemClickListener {
	
	private PullToRefreshListView mCityList;
	
	private List<String> mCities;
	private IProvinceInfo mProvinceInfo;
	private ICityInfo mCityInfo;
	private String mSchoolType;
	private boolean mUseLocalData;

	public StepEditSchoolChooseCity(BaseWizardActivity activity, IProvinceInfo provinceInfo, ICityInfo cityInfo,
			View contentRootView) {
		this(activity, provinceInfo, cityInfo, contentRootView, false);
	}
	
	public StepEditSchoolChooseCity(BaseWizardActivity activity, IProvinceInfo provinceInfo, ICityInfo cityInfo,
			View contentRootView, boolean useLocalData) {
		super(activity, contentRootView);
		// These fields are set after super, so initViews and initEvents cannot see them;
		// initValues runs next and needs mCityList, which initViews has already assigned.
		mUseLocalData = useLocalData;
		mCityInfo = cityInfo;
		mProvinceInfo = provinceInfo;
		initValues();
	}

	@Override
	public void initViews() {
		mCityList = (PullToRefreshListView) findViewById(R.id.include_user_setting_detail_edit_school_ptlv_city);
	}

	@Override
	public void initEvents() {

	}

	@Override
	public boolean validate() {
		return true;
	}

	private void initValues() {
		mCityList.hideLoadingView();
	}

	@Override
	public void notifyStepIn() {
		updateUI();
	}
	
	private void updateUI() {
		if (!mUseLocalData) {
			UserSettingEditSchoolCityRequest request = new UserSettingEditSchoolCityRequest();
			request.setProvince(mProvinceInfo.getProvince());
			// mSchoolType stays null until updateSchoolType is called, so that call must come
			// before the step is entered for it to affect the request.
			request.updateSchoolUrl(mSchoolType);
			ServiceClient.requestServerList(this, null, request, UserSettingEditSchoolCityResponse.class,
					new ServiceClient.OnSimpleListActionListener<UserSettingEditSchoolCityResponse>() {

						@Override
						public void onSuccess(List<UserSettingEditSchoolCityResponse> responseDto) {
							mCities = new ArrayList<String>();
							for (UserSettingEditSchoolCityResponse city : responseDto) {
								mCities.add(city.getCity());
							}
							mCityList.setAdapter(new SimpleListDialogAdapter(mActivity, StepEditSchoolChooseCity.this, mCities));
						}

						@Override
						public boolean onFailure(String errorMessage) {
							return false;
						}
					});
		} else {
			mCityList.setAdapter(new SimpleListDialogAdapter(mActivity, StepEditSchoolChooseCity.this, mCities));
		}
	}

	@Override
	public void OnItemClick(View parent, int position) {
		// Negative positions are ignored; any other position must index into mCities.
		if (position >= 0) {			
			mCityInfo.setCity(mCities.get(position));
			mActivity.doNext();
		}
	}

	public void updateSchoolType(String schoolType) {
		mSchoolType = schoolType;
	}
	
	public void setCities(List<String> cities) {
		mCities = cities;
		// In remote mode this also starts a request whose result replaces the list just given.
		updateUI();
	}
}
