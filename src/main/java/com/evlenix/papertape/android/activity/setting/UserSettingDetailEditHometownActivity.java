/*
 * Edits the user's hometown as a two-step wizard: first choose a province, then a city. Provinces
 * listed in UserSettingEditSchoolProvinceRequest.DIRECT_CITIES end after the first step.
 * initValues starts the wizard on the two-step flow and requests the province list; the response
 * fills mProvinces and mCitiesMap, which getCurrentStep hands to the steps it lazily creates. The
 * steps report choices back through setProvince and setCity, and setProvince also switches the
 * flow. When the wizard finishes, doneFlow saves the hometown as "province" or "province-city",
 * posts an update event and closes with RESULT_OK.
 */
package com.evlenix.papertape.android.activity.setting;

import android.os.Bundle;
import android.widget.ViewFlipper;

import com.evlenix.papertape.android.BaseWizardActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.UserSettingEditSchoolProvinceRequest;
import com.evlenix.papertape.android.entity.UserSettingHometownRequest;
import com.evlenix.papertape.android.entity.UserSettingHometownResponse;
import com.evlenix.papertape.android.entity.UserSettingSetSingleItemRequest;
import com.evlenix.papertape.android.entity.UserSettingSetSingleItemResponse;
import com.evlenix.papertape.android.event.UserInformationUpdateEvent;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity class for edit hometown.
 *
 */
public class UserSettingDetailEditHometownActivity extends
		BaseWizardActivity implements MainHeaderLayout.OnHeaderClickListener,
		BaseWizardStep.IProvinceInfo, BaseWizardStep.ICityInfo {

	private MainHeaderLayout mHeader;
    private ViewFlipper mStepFlipper;

	/**
	 * Step objects are created lazily by getCurrentStep and reused on later visits to the same
	 * child.
	 */
	private StepEditSchoolChooseProvince mStepChooseProvince;
    private StepEditSchoolChooseCity mStepChooseCity;

    /**
     * Constant index holder for direct flow step.
     */
    private int[] mDirectStepIndex = new int[] {
            0
    };

    /**
     * Constant index holder for common flow step.
     */
    private int[] mCommonStepIndex = new int[] {
            0,
            1
    };

	/**
	 * Province names in response order, filled only when the hometown request succeeds and null
	 * until then.
	 */
	private List<String> mProvinces;
	/**
	 * Maps a province name to its city list. A province whose cities are null gets no entry, so
	 * the city step receives null for it.
	 */
	private Map<String, List<String>> mCitiesMap;
	/**
	 * Current choices, written by the wizard steps through setProvince and setCity and read by
	 * doneFlow and postInfoChangedMessage.
	 */
	private String mProvince;
	private String mCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting_detail_edit_hometown);

		initViews();
		initEvents();
		initValues();
	}

	@Override
	protected void initViews() {
		mHeader = (MainHeaderLayout) findViewById(R.id.usersetting_edit_hometown_mhl_header);
		mStepFlipper = (ViewFlipper) findViewById(R.id.usersetting_edit_hometown_vf);
	}

	@Override
	protected void initEvents() {
		mHeader.setOnHeaderClickListener(this);
        mStepFlipper.setInAnimation(this, R.anim.push_left_in);
        mStepFlipper.setOutAnimation(this, R.anim.push_left_out);
	}

	private void initValues() {
		// The wizard starts at child 0 on the two-step common flow; setProvince may later narrow
		// it to the direct flow.
		initalizeWizard(mStepFlipper, mCommonStepIndex, 0, false);
		final UserSettingHometownRequest request = new UserSettingHometownRequest();
		// The result arrives in a callback. If the province step was built before then,
		// getCurrentStep gave it a null list, and the callback refreshes it.
		ServiceClient.requestServerList(
				UserSettingDetailEditHometownActivity.this,
				getString(R.string.saving_prompt), request,
				UserSettingHometownResponse.class,
				new ServiceClient.OnSimpleListActionListener<UserSettingHometownResponse>() {

					@Override
					public boolean onFailure(String errorMessage) {
						return false;
					}

					@Override
					public void onSuccess(
							List<UserSettingHometownResponse> responseDto) {
						mProvinces = new ArrayList<String>();
						mCitiesMap  = new HashMap<String, List<String>>();

						for (UserSettingHometownResponse homeTown : responseDto) {
                            mProvinces.add(homeTown.getName());
                            List<String> cities = homeTown.getCities();
                            // A province without cities still appears in mProvinces but gets no
                            // map entry.
                            if (cities != null) {
                                mCitiesMap.put(homeTown.getName(), cities);
                            }
                        }

						// If the first step does not exist yet, getCurrentStep passes the list
						// when it creates the step.
						if(mStepChooseProvince != null) {
                            mStepChooseProvince.setProvince(mProvinces);
                        }
					}
				});
	}

	private void postInfoChangedMessage() {
	    UserInformationUpdateEvent event = new UserInformationUpdateEvent();
	    // Uses the same format as doneFlow, so the event text matches what was saved: the province
	    // alone, or for example province A with city B as "A-B".
	    if(TextUtils.isEmpty(mCity)) {
	        event.setHometown(mProvince);
	    } else {
	        event.setHometown(String.format("%s-%s", mProvince,mCity));
	    }

	    event.setHometownIsChanged(true);

        EventBus.getDefault().post(event);
	}

	@Override
	public void onLeftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {

	}

    @Override
    protected void doneFlow() {
        final UserSettingSetSingleItemRequest request = new UserSettingSetSingleItemRequest();

        // An empty or null city saves the province alone, which is the case for direct-city
        // provinces that skip the city step.
        if(TextUtils.isEmpty(mCity)) {
            request.setHometown(mProvince);
        } else {
            request.setHometown(String.format("%s-%s", mProvince,mCity));
        }

        ServiceClient.requestServer(UserSettingDetailEditHometownActivity.this,
                        getString(R.string.saving_prompt), request,
                        UserSettingSetSingleItemResponse.class,
                        new ServiceClient.OnSimpleActionListener<UserSettingSetSingleItemResponse>() {

                            @Override
                            public boolean onFailure(String errorMessage) {
                                return false;
                            }

                            @Override
                            public void onSuccess(
                                    UserSettingSetSingleItemResponse responseDto) {
                                setResult(RESULT_OK);
                                postInfoChangedMessage();
                                finish();
                            }
                        });
    }


	@Override
    protected BaseWizardStep getCurrentStep() {
        BaseWizardStep step = null;

        // The flipper's visible child decides the step: 0 is the province step, 1 is the city
        // step, and any other index returns null.
        int childIndex = getChildViewIndex();

        switch (childIndex) {
        case 0:
            if (mStepChooseProvince == null) {
                mStepChooseProvince = new StepEditSchoolChooseProvince(this,
                        this, mStepFlipper.getChildAt(childIndex), true);
            }
            // The list is refreshed on every visit, so a list that arrived after the step was
            // created still reaches it; before the response, it is null.
            mStepChooseProvince.setProvince(mProvinces);
            mHeader.setTitle("所在省份", R.drawable.ic_back, "返回", 0, null);
            step = mStepChooseProvince;
            break;

        case 1:
            if (mStepChooseCity == null) {
                mStepChooseCity = new StepEditSchoolChooseCity(this,
                        this, this, mStepFlipper.getChildAt(childIndex), true);
            }

            List<String> cities = null;
            // Cities come from the province chosen so far; if there is no map yet or no entry for
            // that province, the step gets null.
            if (mCitiesMap!= null && mCitiesMap.containsKey(mProvince)) {
                cities = mCitiesMap.get(mProvince);
            }
            mStepChooseCity.setCities(cities);
            mHeader.setTitle("所在城市", R.drawable.ic_back, "返回", 0, null);
            step = mStepChooseCity;
            break;

        default:
            break;
        }

        return step;
    }

    @Override
    public void setCity(String city) {
        mCity = city;
    }

    @Override
    public String getCity() {
        return mCity;
    }

    @Override
    public void setProvince(String province) {
        mProvince = province;
        // A new province drops the city chosen under the old one.
        mCity = null;
        // A direct-city province uses the one-step flow {0}, so the wizard ends after the province
        // is chosen; any other province uses {0, 1} and continues to the city step.
        if (TextUtils.contains(UserSettingEditSchoolProvinceRequest.DIRECT_CITIES, mProvince)) {
            setCurrentFlowSteps(mDirectStepIndex);
        } else {
            setCurrentFlowSteps(mCommonStepIndex);
        }

        // Clearing the city step's list stops it from showing the previous province's cities until
        // getCurrentStep refills them.
        if (mStepChooseCity != null) {
            mStepChooseCity.setCities(null);
        }
    }

    @Override
    public String getProvince() {
        return mProvince;
    }

}
