/*
 * Wizard step that offers enrollment years and stores the chosen one on
 * UserSettingDetailEditSchoolActivity. The list is built once in the constructor, so it reflects
 * the year at construction time. Tapping a row sets the year, marks the activity as edited and
 * asks it to advance.
 */
package com.evlenix.papertape.android.activity.setting;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.SimpleListDialogAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StepEditSchoolChooseEnrollYear extends BaseWizardStep implements
		SimpleListDialogAdapter.OnViewItemClickListener {
	
	private PullToRefreshListView mEnrollYearList;
	private UserSettingDetailEditSchoolActivity mSchoolActivity; 
	private List<String> mEnrollYear;

	public StepEditSchoolChooseEnrollYear(UserSettingDetailEditSchoolActivity activity,
			View contentRootView) {
		super(activity, contentRootView);
		mSchoolActivity = activity;
		initValues();
	}

	private void initValues() {
		// Runs after super, so initViews has already assigned mEnrollYearList.
		mEnrollYear = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		// 当前年份起往前 30 年
		for (int i = 0; i < 30; i++) {
			// If Calendar reports year Y, index 0 is Y and index 29 is Y - 29.
			mEnrollYear.add(c.get(Calendar.YEAR) - i + "");
		}
		mEnrollYearList.hideLoadingView();
		mEnrollYearList.setAdapter(new SimpleListDialogAdapter(mActivity, this, mEnrollYear));
	}

	@Override
	public void initViews() {
		mEnrollYearList = (PullToRefreshListView) findViewById(R.id.include_user_setting_detail_edit_school_ptlv_enroll_year);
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
		if (position >= 0) {
			String enrollYear = mEnrollYear.get(position);
			mSchoolActivity.setEnrollYear(enrollYear);
			mSchoolActivity.setEdited(true);
			mActivity.doNext();
		}
		
	}
}
