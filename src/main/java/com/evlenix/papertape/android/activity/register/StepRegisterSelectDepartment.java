/*
 * Shows the departments of the school chosen earlier and records the one the user taps. Each time
 * the step is entered, it sends the activity's college to the server and fills the list with the
 * returned faculty names, skipping nulls. A tap stores the name on the activity and calls doNext,
 * and doMission then marks the step successful and advances.
 */
package com.evlenix.papertape.android.activity.register;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.entity.RegisterSelectDepartmentRequest;
import com.evlenix.papertape.android.entity.RegisterSelectDepartmentResponse;
import com.evlenix.papertape.android.service.ServiceClient;

import java.util.ArrayList;
import java.util.List;

/** 注册：选择院系
 *
 */
public class StepRegisterSelectDepartment extends BaseWizardStep implements
        AdapterView.OnItemClickListener {

    private RegisterActivity mRegisterActivity;
    private ListView mLVSugguestDepartment;
    /**
     * Rebuilt from scratch on every successful response, so it holds only the latest list.
     */
    private ArrayList<String> aSuggestDepartmentName;

    public StepRegisterSelectDepartment(RegisterActivity activity,
            View contentRootView) {
        super(activity, contentRootView);

        mRegisterActivity = activity;
    }

    @Override
    public void initViews() {
        mLVSugguestDepartment = (ListView) findViewById(R.id.reg_select_department_lv_department_name);
    }

    @Override
    public void initEvents() {
        mLVSugguestDepartment.setOnItemClickListener(this);
    }

    @Override
    public void notifyStepIn() {
        // Runs on every entry, so changing the school in an earlier step refreshes this list.
        RegisterSelectDepartmentRequest request = new RegisterSelectDepartmentRequest();
        request.setCollege(mRegisterActivity.getCollege());
        ServiceClient.requestServerList(this, null, request,
                RegisterSelectDepartmentResponse.class,
                new ServiceClient.OnSimpleListActionListener<RegisterSelectDepartmentResponse>() {
                    @Override
                    public void onSuccess(
                            List<RegisterSelectDepartmentResponse> responseDto) {
                        aSuggestDepartmentName = new ArrayList<String>();

                        for (RegisterSelectDepartmentResponse aDepartment : responseDto) {
                            String faculty = aDepartment.getFaculty();
                            if (faculty != null) {
                                aSuggestDepartmentName.add(faculty);
                            }
                        }
                        ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(mActivity,
                                R.layout.listitem_select_school_item,
                                aSuggestDepartmentName);
                        mLVSugguestDepartment.setAdapter(aAdapter);
                    }
                    @Override
                    public boolean onFailure(String e)
                    {
                    	// Nothing is changed on failure; the list keeps whatever adapter it had
                    	// before.
                    	return false;
                    }
                });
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
        // Items are the plain strings from the adapter set in notifyStepIn.
        String selectedDepartment = (String) parent
                .getItemAtPosition(position);
        // A null item means nothing is stored and the wizard stays here.
        if (selectedDepartment != null) {
            mRegisterActivity.setDepartment(selectedDepartment);
            mActivity.doNext();
        }
    }

}
