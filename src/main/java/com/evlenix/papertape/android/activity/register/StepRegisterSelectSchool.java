/*
 * Lets the user find a school either from a nearby list or by typing a name, and stores the chosen
 * name as the activity's college. The constructor asks the application to refresh its location.
 * Typing switches from the nearby layout to a filter layout and sends a keyword search with the
 * stored longitude and latitude on every text change; clearing the text switches back and empties
 * the filtered list. getNearbySuggestSchools fills the nearby list when a stored location exists
 * and otherwise offers a retry dialog. Both lists share one click handler, which saves the pick
 * and calls doNext through setSelectedSchoolAndNext.
 */
package com.evlenix.papertape.android.activity.register;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseDialog;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.entity.RegisterNearbySchoolRequest;
import com.evlenix.papertape.android.entity.RegisterNearbySchoolResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.GPSUtils;
import com.evlenix.papertape.android.view.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

/** 注册：选择学校
 *
 */
public class StepRegisterSelectSchool extends BaseWizardStep implements
        TextWatcher, AdapterView.OnItemClickListener {

    /**
     * Only one of the near and filter layouts is visible at a time; onTextChanged toggles them.
     */
    private View mNearLayout;
    private ListView mLvNearSugguestSchool;
    private View mFilterLayout;
    private ListView mLvFilterSchool;
    
    private ClearableEditText mCetSchoolName;

    private RegisterActivity mRegisterActivity;

    public StepRegisterSelectSchool(RegisterActivity activity, View contentRootView) {
        super(activity, contentRootView);

        mRegisterActivity = activity;

        // Started early so coordinates may be ready by the time searches or
        // getNearbySuggestSchools read them.
        BaseApplication.getInstance().updateLocation();
    }

    @Override
    public void initViews() {
        mFilterLayout = findViewById(R.id.reg_select_school_filter_layout);
        mNearLayout = findViewById(R.id.reg_select_school_near_layout);
        mCetSchoolName = (ClearableEditText) findViewById(R.id.reg_select_school_cet_schoolname);
        mLvNearSugguestSchool = (ListView) findViewById(R.id.reg_select_school_lv_near_sugguest);
        mLvFilterSchool = (ListView) findViewById(R.id.reg_select_school_lv_filter_schools);
    }

    @Override
    public void initEvents() {
        mCetSchoolName.addTextChangedListener(this);
        mLvNearSugguestSchool.setOnItemClickListener(this);
        mLvFilterSchool.setOnItemClickListener(this);
    }

    @Override
    public void notifyStepIn() {
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void doMission(final INavigater navigater) {
        mIsSuccessful = true;
        navigater.navigateNext();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text, even spaces only, takes this branch; only the keyword is trimmed
        // before sending.
        if (s.length() > 0) {
            mNearLayout.setVisibility(View.GONE);
            mFilterLayout.setVisibility(View.VISIBLE);
            RegisterNearbySchoolRequest request = new RegisterNearbySchoolRequest();
            request.setLongitude(BaseApplication.getInstance().getLongitude());
            request.setLatitude(BaseApplication.getInstance().getLatitude());
            request.setKeyword(s.toString().trim());

            // A new request goes out for each text change, and each successful response replaces
            // the filter adapter with a fresh one.
            ServiceClient.requestServerList(this, null, request, 
            		RegisterNearbySchoolResponse.class,
                    new ServiceClient.OnSimpleListActionListener<RegisterNearbySchoolResponse>() {
                        @Override
                        public void onSuccess(
                                List<RegisterNearbySchoolResponse> responseDto) {
                            List<String> listSearchSchools = new ArrayList<String>();
                            for (RegisterNearbySchoolResponse aSchool : responseDto) {
                                String sname = aSchool.getSname();
                                // Schools without a name are left out, so the list holds only
                                // strings the click handler can use.
                                if (sname != null) {
                                    listSearchSchools.add(sname);
                                }
                            }
                            ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
                                    mActivity, R.layout.listitem_select_school_item,
                                    listSearchSchools);
                            mLvFilterSchool.setAdapter(aAdapter);
                        }
                        @Override
                        public boolean onFailure(String e)
                        {
                        	return false;
                        }
                    });
        }
        else {
            mNearLayout.setVisibility(View.VISIBLE);
            mFilterLayout.setVisibility(View.GONE);
            // An empty adapter rather than none, so old search results are gone when the user
            // types again.
            ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(mActivity,
                    R.layout.listitem_select_school_item, new ArrayList<String>());
            mLvFilterSchool.setAdapter(aAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Works for both lists because each adapter holds plain name strings.
        String selectedSchoolName = (String) parent
                .getItemAtPosition(position);
        if (selectedSchoolName != null) {
            setSelectedSchoolAndNext(selectedSchoolName);
        }
        // Hidden on every tap, including when the item is null and nothing is stored.
        mRegisterActivity.hideSoftInput();
    }

    // 获取用户当前位置附近的学校基本信息，并显示在listview中
    public void getNearbySuggestSchools() {
        // When no stored location is found, a loading prompt and a two-button dialog are shown
        // instead of a request.
        if (GPSUtils.checkLocation(mActivity)) {// 找到本地存储的位置信息，提出服务器请求，并获取学校数组
            requestSchool();
        }
        else {// 没找到本地存储的位置信息，显示重试或者手动输入dialog
            String message = "冒泡获取地理位置信息失败。";
            // The loading prompt stays up behind the dialog, and each button dismisses it.
            mActivity.showLoadingDialog(R.string.prompt_update_location);
            BaseDialog dialog = BaseDialog.getDialog(
                    mActivity,
                    "获取位置失败",
                    message,
                    "重试",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 关闭dialog
                            dialog.dismiss(); 
                            mActivity.dismissLoadingDialog();
                            // Retry only asks for a fresh location; the nearby list is fetched
                            // when getNearbySuggestSchools runs again and finds one.
                            BaseApplication.getInstance().updateLocation();
                        }
                    }, "直接输入", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.dismissLoadingDialog();
						// Manual entry just closes both, leaving the user to type into the name
						// field.
						dialog.dismiss();

					}
				});
            dialog.show();
        }
    }
    
    private void requestSchool() {
        // 根据用户当地当前的位置的经纬度信息，显示附近的学校
        RegisterNearbySchoolRequest request = new RegisterNearbySchoolRequest();
        request.setLongitude(BaseApplication.getInstance().getLongitude());
        request.setLatitude(BaseApplication.getInstance().getLatitude());

        String message = mActivity.getResources().getString(
                R.string.prompt_register_get_school);
        // Passes a message so a progress prompt shows, unlike the keyword search, which passes
        // null.
        ServiceClient.requestServerList(this, message, request, 
        		RegisterNearbySchoolResponse.class,
                new ServiceClient.OnSimpleListActionListener<RegisterNearbySchoolResponse>() {
                    @Override
                    public void onSuccess(
                            List<RegisterNearbySchoolResponse> responseDto) {
                        ArrayList<String> suggestSchools = new ArrayList<String>();
                        for (RegisterNearbySchoolResponse aSchool : responseDto) {
                        	String sname = aSchool.getSname();
                        	if(sname != null) {
                        		suggestSchools.add(sname);
                        	}
                        }

                        ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
                                mActivity, R.layout.listitem_select_school_item,
                                suggestSchools);
                        mLvNearSugguestSchool.setAdapter(aAdapter);
                    }
                    @Override
                    public boolean onFailure(String e)
                    {
                    	return false;
                    }
                });
    }

    // 保存选择的学校信息并进入下一步,同时将相关输入清空
    private void setSelectedSchoolAndNext(String selectSchoolName) {
        mIsSuccessful = true;
        // Clearing the field first fires onTextChanged with empty text, which restores the nearby
        // layout and empties the filter list before the college is stored and the wizard moves on.
        mCetSchoolName.setText("");
        mRegisterActivity.setCollege(selectSchoolName);
        mActivity.doNext();
    }

}
