/*
 * Shows the province list for the school-editing wizard and records the chosen province. Each time
 * the step is entered, the list is either fetched from the server for the current school type or
 * built from names handed in through setProvince, depending on the flag fixed at construction. A
 * tap stores the name at that position through IProvinceInfo and advances the wizard.
 * updateSchoolType should be called before the step is entered, because the server request is
 * built from mSchoolType.
 */
package com.evlenix.papertape.android.activity.setting;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseWizardActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.SimpleListDialogAdapter;
import com.evlenix.papertape.android.entity.UserSettingEditSchoolProvinceRequest;
import com.evlenix.papertape.android.entity.UserSettingEditSchoolProvinceResponse;
import com.evlenix.papertape.android.service.ServiceClient;

import java.util.ArrayList;
import java.util.List;

public class StepEditSchoolChooseProvince extends BaseWizardStep implements
		SimpleListDialogAdapter.OnViewItemClickListener {

	/**
	 * Receives the chosen province name; OnItemClick is the only place that writes to it.
	 */
	private BaseWizardStep.IProvinceInfo mProvinceInfo;

	private PullToRefreshListView mProvinceList;

	/**
	 * Names shown in the list, in adapter order, so a tap position indexes straight into it;
	 * replaced on each server success or by setProvince.
	 */
	private List<String> mProvinceNames;
	
	private String mSchoolType;

	/**
	 * When true the server is never asked and the list comes only from names given to setProvince.
	 */
	private boolean mUseLocalData;

	public StepEditSchoolChooseProvince(
			BaseWizardActivity activity,
			BaseWizardStep.IProvinceInfo provinceInfo,
			View contentRootView) {
		this(activity, provinceInfo, contentRootView, false);
	}

	public StepEditSchoolChooseProvince(
			BaseWizardActivity activity,
			BaseWizardStep.IProvinceInfo provinceInfo,
			View contentRootView,
			boolean useLocalData) {
		super(activity, contentRootView);
		this.mUseLocalData = useLocalData;
		this.mProvinceInfo = provinceInfo;
		initValues();
	}

	/**
	 * mProvinceList is only assigned in initViews, so this needs initViews to have run before the
	 * constructor gets here.
	 */
	private void initValues() {
		mProvinceList.hideLoadingView();
	}
	
	public void updateSchoolType(String schoolType){
		this.mSchoolType = schoolType;
	}

	@Override
	public void notifyStepIn() {
		updateUI();
	}

	private void updateUI() {
		if (!mUseLocalData) {
			UserSettingEditSchoolProvinceRequest request;
			request = new UserSettingEditSchoolProvinceRequest();
			request.updateSchoolUrl(mSchoolType);

			ServiceClient
					.requestServerList(
							this,
							null,
							request,
							UserSettingEditSchoolProvinceResponse.class,
							new ServiceClient.OnSimpleListActionListener<UserSettingEditSchoolProvinceResponse>() {

								@Override
								public void onSuccess(
										List<UserSettingEditSchoolProvinceResponse> responseDto) {
									// A new list is built on each reply rather than appended to,
									// so entering the step twice doesn't duplicate provinces.
									mProvinceNames = new ArrayList<String>();
									for (UserSettingEditSchoolProvinceResponse province : responseDto) {
										mProvinceNames.add(province
												.getProvince());
									}

									mProvinceList
											.setAdapter(new SimpleListDialogAdapter(
													mActivity,
													StepEditSchoolChooseProvince.this,
													mProvinceNames));
								}

								@Override
								public boolean onFailure(String errorMessage) {
									// On failure the list and mProvinceNames keep whatever they
									// held before.
									return false;
								}
							});
		} else {
			// Local mode shows mProvinceNames as they stand, so setProvince must have supplied
			// them first.
			mProvinceList.setAdapter(new SimpleListDialogAdapter(mActivity,
					this, mProvinceNames));
		}
	}

	@Override
	public void initViews() {
		mProvinceList = (PullToRefreshListView) findViewById(R.id.include_user_setting_detail_edit_school_ptlv_province);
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
		// Negative positions are ignored and the wizard stays on this step.
		if (position >= 0) {
			String provinceName = mProvinceNames.get(position);

			mProvinceInfo.setProvince(provinceName);

			mActivity.doNext();
		}
	}

	/**
	 * Stores the names and rebuilds the list at once; when mUseLocalData is false this also starts
	 * a server fetch whose reply replaces these names.
	 */
	public void setProvince(List<String> provinces) {
		this.mProvinceNames = provinces;
		updateUI();
	}
}
