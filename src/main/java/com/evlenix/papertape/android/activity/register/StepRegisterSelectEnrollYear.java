/*
 * Offers a list of enrollment years and records the tapped one on the register activity before
 * calling doNext; doMission then marks the step successful and advances.
 */
package com.evlenix.papertape.android.activity.register;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;

import java.util.ArrayList;
import java.util.Calendar;

/** 注册：选择入学年级
 *
 */
public class StepRegisterSelectEnrollYear extends BaseWizardStep implements
        AdapterView.OnItemClickListener {

    private RegisterActivity mRegisterActivity;
    private ListView mLVEnrollYear;
    private ArrayList<String> aSuggestEnrollYear;

    public StepRegisterSelectEnrollYear(RegisterActivity activity,
            View contentRootView) {
        super(activity, contentRootView);

        mRegisterActivity = activity;
    }

    @Override
    public void initViews() {
        mLVEnrollYear = (ListView) findViewById(R.id.reg_select_enroll_year_lv);
    }

    @Override
    public void initEvents() {
        // Built in initEvents, so the years follow the clock at the time events are wired.
        aSuggestEnrollYear = new ArrayList<String>();

        Calendar c = Calendar.getInstance();
        // Thirty entries counting down from the current year: if the year is Y, the list runs Y,
        // Y-1, ... Y-29.
        for (int i = 0; i < 30; i++) {
            aSuggestEnrollYear.add((c.get(Calendar.YEAR) - i) + "");
        }

        ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(mActivity,
                R.layout.listitem_select_school_item, aSuggestEnrollYear);
        mLVEnrollYear.setAdapter(aAdapter);
        mLVEnrollYear.setOnItemClickListener(this);
    }

    @Override
    public void doMission(final INavigater navigater) {
        mIsSuccessful = true;
        navigater.navigateNext();
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The tapped item is stored as its string form, so the first row gives the current year.
        if (position >= 0) {
            String selectedEnrollYear = (String) parent
                    .getItemAtPosition(position);
            mRegisterActivity.setEnrollYear(selectedEnrollYear);
            mActivity.doNext();
        }
        // Runs even when position is negative, so the keyboard is hidden on every tap.
        mRegisterActivity.hideSoftInput();
    }

}
