/*
 * Runs a multi-step wizard for adding or changing one school entry in the user's profile, with
 * each step held in one child of a ViewFlipper. The screen's extras supply the school type, id,
 * name, enroll year, department and whether the entry already exists. updateFlow uses these to
 * pick one of the index arrays as the ordered step list, and getCurrentStep builds each step from
 * its ViewStub the first time the wizard reaches that child. Steps report choices back through the
 * setters and the province, city and district interfaces, and a change of province can switch the
 * flow. The header's right button saves through ServiceClient and then posts the change on
 * EventBus.
 */
package com.evlenix.papertape.android.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewStub;
import android.widget.ViewFlipper;

import com.evlenix.papertape.android.BaseWizardActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.UserSettingEditSchoolProvinceRequest;
import com.evlenix.papertape.android.entity.UserSettingEditSchoolSaveRequest;
import com.evlenix.papertape.android.entity.UserSettingEditSchoolSaveResponse;
import com.evlenix.papertape.android.event.UserInformationUpdateEvent;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import de.greenrobot.event.EventBus;

public class UserSettingDetailEditSchoolActivity extends BaseWizardActivity implements MainHeaderLayout.OnHeaderClickListener,
		BaseWizardStep.IProvinceInfo, BaseWizardStep.ICityInfo, BaseWizardStep.IDistrictInfo {
	private MainHeaderLayout mHeader;
	private ViewFlipper mStepFlipper;

	private StepEditSchoolChooseType mStepChooeseType;
	private StepEditSchoolChooseProvince mStepChooseProvince;
	private StepEditSchoolChooseCity mStepChooseCity;
	private StepEditSchoolChooseDistrict mStepChooseDistrict;
	private StepEditSchoolChooseSchool mStepChooseSchool;
	private StepEditSchoolChooseDepartment mStepChooseDepartment; // college
	private StepEditSchoolChooseEnrollYear mStepChooseEnrollYear;
	private StepEditSchoolConfirmResult mStepConfirmResult;

	/**
	 * Each array lists ViewFlipper child indexes in visiting order, matching the cases of
	 * getCurrentStep: 0 type, 1 province, 2 city, 3 district, 4 school, 5 department, 6 enroll
	 * year, 7 result page. Edit flows start at 7, so the current entry is shown first. The
	 * add-college flow 1,4,5,6 goes province, school, department, enroll year.
	 */
	private int[] mAddCollegeStepIndex = new int[] { 1, 4, 5, 6 }; // add college school
	private int[] mEditCollegeStepIndex = new int[] { 7, 1, 4, 5 }; // edit college school info
	private int[] mAddCommonStepIndex = new int[] { 1, 2, 3, 4, 6 }; // add school
	private int[] mEditCommonStepIndex = new int[] { 7, 1, 2, 3, 4 }; // edit school info
	/**
	 * The abbreviated lists drop child 2, so a province in DIRECT_CITIES goes straight from
	 * province to district with no city step.
	 */
	private int[] mEditAbbreviatedCommonStepIndex = new int[] { 7, 1, 3, 4 }; //edit info of school in direct cities
	private int[] mAddAbbreviatedCommonStepIndex = new int[] { 1, 3, 4, 6 };  //add school of school in direct cities
	private int[] mEditEnrollYearStepIndex = new int[] { 7, 6};  //edit school info of EnrollYear
	private String mSchoolType; // 学校类型： 大学/高中/中学/中专/技校
	private boolean mIsExistedSchool;//是否为编辑学校
	private String mProvince;
	private String mCity;
	private String mDistrict;
	private String mSchoolName;
	private String mSchoolId;
	private String mDepartment;
	private String mEnrollYear;
	/**
	 * Set through setEdited; the result page shows the save button, and onRightClick sends a
	 * request, only when this is true.
	 */
	private boolean mIsEdited;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting_detail_edit_school);
		initViews();
		Intent intent = getIntent();
		mSchoolType = intent.getStringExtra("schoolType");
		mSchoolId = intent.getStringExtra("schoolId");
		mIsExistedSchool=intent.getBooleanExtra("existedSchool",false);
		mSchoolName=intent.getStringExtra("schoolName");
		mEnrollYear = intent.getStringExtra("enrollYear");
		// The department is carried in the "major" extra.
		mDepartment=intent.getStringExtra("major");
		// initValues runs after the extras are read because it calls updateFlow, which picks the
		// step list from mSchoolType and mIsExistedSchool.
		initEvents();
		initValues();
	}

	@Override
	protected void initViews() {
		mHeader = (MainHeaderLayout) findViewById(R.id.usersetting_edit_school_list_mhl_header);
		mStepFlipper = (ViewFlipper) findViewById(R.id.usersetting_edit_school_vf);
	}

	@Override
	protected void initEvents() {
		mHeader.setOnHeaderClickListener(this);
	}
    private void initValues(){
    	mStepFlipper.setInAnimation(this, R.anim.push_left_in);
		mStepFlipper.setOutAnimation(this, R.anim.push_left_out);
		// No step list is passed here; updateFlow on the next line supplies it from the loaded
		// extras.
		initalizeWizard(mStepFlipper, null, 0, true);
		updateFlow();
    }

	private void postInfoChangedMessage() {
		UserInformationUpdateEvent event = new UserInformationUpdateEvent();
		UserInformationUpdateEvent.School school = new UserInformationUpdateEvent.School();
		school.setName(mSchoolName);
		school.setYear(mEnrollYear);
		school.setId(mSchoolId);

		// Only these three types fill a school slot on the event; for the college type "大学" or any
		// other value the event is still posted, with just the changed flag set.
		if (mSchoolType.equals("高中")) { // 高中
			event.setHighSchool(school);
		} else if (mSchoolType.equals("中学")) {//中学
			event.setMiddleSchool(school);
		} else if (mSchoolType.equals("中专/技校")) { //中专或技校
			event.setTechnicalSchool(school);
		}
		event.setSchoolIsChanged(true);
		EventBus.getDefault().post(event);

	}
	/**
	 * Clears the location choices so that a later pass through the province, city and district
	 * steps starts empty, then refills the result page if it has been built.
	 */
	private void updateSchoolResult() {
		mProvince = "";
		mCity = "";
		mDistrict = "";
		if(mStepConfirmResult!=null)
			mStepConfirmResult.updateUI(mIsExistedSchool,mSchoolType,mSchoolId,mSchoolName,mDepartment,mEnrollYear);
	}
    /**
     * if stay at the step of choosing school type, then update the flow by the data fetched from previous step
     * @param schoolType
     */
	public void updateFlow(final String schoolType) {
		mSchoolType = schoolType;
		updateFlow();
	}
	/**
	 * step list could be changed by the flow given
	 */
	public void updateFlow() {
		// Worked case: a non-college add whose province is in DIRECT_CITIES gets 1,3,4,6, and the
		// same add for another province gets 1,2,3,4,6. College flows ignore the province.
		if (TextUtils.equals(mSchoolType, "大学")) { // 大学流程
			if(mIsExistedSchool){  //编辑
				setCurrentFlowSteps(mEditCollegeStepIndex);
			}else{
				setCurrentFlowSteps(mAddCollegeStepIndex);
			}
		} else {
			if (TextUtils.contains(UserSettingEditSchoolProvinceRequest.DIRECT_CITIES, mProvince)) { //直辖市为简略流程
				if(mIsExistedSchool){  //编辑
					setCurrentFlowSteps(mEditAbbreviatedCommonStepIndex);
				}else{
					setCurrentFlowSteps(mAddAbbreviatedCommonStepIndex);
				}
			} else { // 非直辖市，流程完整
				if(mIsExistedSchool){  //编辑
					setCurrentFlowSteps(mEditCommonStepIndex);
				}else{
					setCurrentFlowSteps(mAddCommonStepIndex);
				}
			}
		}
	}
	/**
	 * Switches to the two-step list 7,6, so only the enroll year is changed from the result page.
	 */
	public void editEnrollYear() {
		setCurrentFlowSteps(mEditEnrollYearStepIndex);
	}
    @Override
    protected void doneFlow() {
    	// After a finished flow the entry counts as existing, so updateFlow picks an edit list,
    	// which begins with the result page, before gotoStep(0) is called.
    	setExistedSchool(true);
		updateFlow(getSchoolType()); //重新设置学校类型
    	gotoStep(0);
    }
	@Override
	public void onLeftClick() {
		navigatePrevious();
	}

	@Override
	public void onRightClick() {
		if (mIsEdited) {
			UserSettingEditSchoolSaveRequest request = new UserSettingEditSchoolSaveRequest();
			// A college is saved by name and department, and every other type by school id. The
			// year is sent either way, and the request is given the type through updateSchoolUrl.
			if (mSchoolType.toString().equalsIgnoreCase("大学")) {
				request.setCollege(mSchoolName);			
				request.setDept(mDepartment);
			} else {
				request.setSchoolId(mSchoolId);
			}
			request.setEntranceYear(mEnrollYear);
			request.updateSchoolUrl(mSchoolType);
			ServiceClient.requestServer(this, getString(R.string.saving_prompt), request, UserSettingEditSchoolSaveResponse.class,
					new ServiceClient.OnSimpleActionListener<UserSettingEditSchoolSaveResponse>() {

						@Override
						public void onSuccess(UserSettingEditSchoolSaveResponse responseDto) {
							// On success the caller gets RESULT_OK and the screen closes; the
							// event post and the result refresh still run in this callback after
							// finish is called.
							setResult(RESULT_OK);
							finish();
							postInfoChangedMessage();
							updateSchoolResult();
						}

						@Override
						public boolean onFailure(String errorMessage) {
							return false;
						}
					});
		}
	}

	@Override
	public void onBackPressed() {
		navigatePrevious();
	}

	@Override
	protected BaseWizardStep getCurrentStep() {
		int id = getChildViewIndex();
		BaseWizardStep curStep = null;
		// Each case inflates its ViewStub only on the first visit and keeps the step in a field,
		// so later visits reuse the same view and state. The header title is reset on every visit.
		switch (id) {
		case 0:
			if (mStepChooeseType == null){
				ViewStub stub = (ViewStub) mStepFlipper.getChildAt(id);
				mStepChooeseType = new StepEditSchoolChooseType(this, stub.inflate());
			}
			if(mIsExistedSchool){
				mHeader.setTitle("更改学校", R.drawable.ic_back, "返回", 0, null);
			}else {
			    mHeader.setTitle("添加学校", R.drawable.ic_back, "返回", 0, null);
			}
			curStep = mStepChooeseType;
			break;
		case 1:
			if (mStepChooseProvince == null) {
				ViewStub stub = (ViewStub) mStepFlipper.getChildAt(id);
				mStepChooseProvince = new StepEditSchoolChooseProvince(this, this, stub.inflate());
			}
			// The province, city and district steps get the current school type on every visit,
			// since the type can change in step 0 after they were built.
			mStepChooseProvince.updateSchoolType(mSchoolType);
			mHeader.setTitle("学校所在省份", R.drawable.ic_back, "返回", 0, null);
			curStep = mStepChooseProvince;
			break;
		case 2:
			if (mStepChooseCity == null) {
				ViewStub stub = (ViewStub) mStepFlipper.getChildAt(id);
				mStepChooseCity = new StepEditSchoolChooseCity(this, this, this, stub.inflate());
			}
			mHeader.setTitle("学校所在城市", R.drawable.ic_back, "返回", 0, null);
			mStepChooseCity.updateSchoolType(mSchoolType);
			curStep = mStepChooseCity;
			break;
		case 3:
			if (mStepChooseDistrict == null) {
				ViewStub stub = (ViewStub) mStepFlipper.getChildAt(id);
				mStepChooseDistrict = new StepEditSchoolChooseDistrict(this, this, stub.inflate());
			}
			mHeader.setTitle("学校所在县(区)", R.drawable.ic_back, "返回", 0, null);
			mStepChooseDistrict.updateSchoolType(mSchoolType);
			curStep = mStepChooseDistrict;
			break;
		case 4:
			if (mStepChooseSchool == null) {
				ViewStub stub = (ViewStub) mStepFlipper.getChildAt(id);
				mStepChooseSchool = new StepEditSchoolChooseSchool(this, stub.inflate());
			}
			// The school and department steps use the school type itself as the header title.
			mHeader.setTitle(mSchoolType, R.drawable.ic_back, "返回", 0, null);
			curStep = mStepChooseSchool;
			break;
		case 5:
			if (mStepChooseDepartment == null) {
				ViewStub stub = (ViewStub) mStepFlipper.getChildAt(id);
				mStepChooseDepartment = new StepEditSchoolChooseDepartment(this, stub.inflate());
			}
			mHeader.setTitle(mSchoolType, R.drawable.ic_back, "返回", 0, null);
			curStep = mStepChooseDepartment;
			break;
		case 6:
			if (mStepChooseEnrollYear == null) {
				ViewStub stub = (ViewStub) mStepFlipper.getChildAt(id);
				mStepChooseEnrollYear = new StepEditSchoolChooseEnrollYear(this, stub.inflate());
			}
			mHeader.setTitle("入学年份", R.drawable.ic_back, "返回", 0, null);
			curStep = mStepChooseEnrollYear;
			break;
		case 7:
			if (mStepConfirmResult == null) {
				ViewStub stub = (ViewStub) mStepFlipper.getChildAt(id);
				mStepConfirmResult = new StepEditSchoolConfirmResult(this, stub.inflate());
			}
			// The save button appears only once something was edited, and the result page is
			// refilled from the fields on every visit.
			mHeader.setTitle("学校信息", R.drawable.ic_back, "返回", 0, mIsEdited ? "保存" : null);
			updateSchoolResult();
			curStep = mStepConfirmResult;
			break;

		default:
			break;
		}

		return curStep;
	}

	@Override
	public String getProvince() {
		return mProvince;
	}

	@Override
	public void setProvince(String province) {
		mProvince = province;
		// A new province drops the city and district chosen under the old one.
		mCity = "";
		mDistrict = "";
		updateFlow(); // province has changed
	}

	@Override
	public String getCity() {
		return mCity;
	}

	@Override
	public void setCity(String city) {
		mCity = city;
	}

	@Override
	public String getDistrict() {
		return mDistrict;
	}

	@Override
	public void setDistrict(String district) {
		mDistrict = district;
	}

	/**
	 * These school fields feed the save request in onRightClick and the result page through
	 * updateSchoolResult.
	 */
	public String getSchoolName() {
		return mSchoolName;
	}

	public void setSchoolName(String school) {
		this.mSchoolName = school;
	}

	public String getSchoolId() {
		return mSchoolId;
	}

	public void setSchoolId(String id) {
		this.mSchoolId = id;
	}

	public String getDepartment() {
		return mDepartment;
	}

	public void setDepartment(String department) {
		this.mDepartment = department;
	}
	public String getEnrollYear() {
		return mEnrollYear;
	}

	public void setEnrollYear(String enrollYear) {
		this.mEnrollYear = enrollYear;
	}
	
	public String getSchoolType() {
		return mSchoolType;
	}
	
	public boolean isExistedSchool() {
		return mIsExistedSchool;
	}
	
	public void setExistedSchool(boolean isExistedSchool) {
		this.mIsExistedSchool = isExistedSchool;
	}

	public boolean isEdited() {
		return mIsEdited;
	}

	public void setEdited(boolean edited) {
		this.mIsEdited = edited;
	}

}
