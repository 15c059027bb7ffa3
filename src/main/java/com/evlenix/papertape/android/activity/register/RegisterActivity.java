/*
 * Drives a ten-step sign-up wizard on a ViewFlipper that collects phone, code, password, school,
 * department, enrolment year, nickname, birthday, gender and an avatar. getCurrentStep creates
 * each step object on first use. The answers live in fields set through the public setters; these
 * fields are written to the saved-instance Bundle and restored in onCreate. When the flow
 * finishes, doneFlow sends them in one create-user request, together with the current location and
 * the avatar bytes, and on success logs in with the same phone and password. Location updates
 * arrive over EventBus and SMS codes through a content observer; both are registered during
 * creation and released in onDestroy.
 */
package com.evlenix.papertape.android.activity.register;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseDialog;
import com.evlenix.papertape.android.BaseWizardActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.LoginActivity;
import com.evlenix.papertape.android.activity.WhatsNewActivity;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.entity.LoginMobileRequest;
import com.evlenix.papertape.android.entity.RegisterCreateUserRequest;
import com.evlenix.papertape.android.entity.RegisterCreateUserResponse;
import com.evlenix.papertape.android.event.UpdateLocationEvent;
import com.evlenix.papertape.android.receiver.SmsContentObserver;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.GPSUtils;
import com.evlenix.papertape.android.util.LoginUtils;
import com.evlenix.papertape.android.util.PhotoUtils;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.view.HandyTextView;

import de.greenrobot.event.EventBus;

public class RegisterActivity extends BaseWizardActivity implements View.OnClickListener, SmsContentObserver.INotifyIdentifyCodeCaptured {
    private Button mBtnPrevious;

    private HandyTextView mHtvLogin;

    private ViewFlipper mStepFlipper;

    private StepRegisterPhone mStepRegisterPhone;
    private StepRegisterIdentifyCode mStepIdentifyCode;
    private StepRegisterSetPassword mStepSetPassword;
    private StepRegisterSelectSchool mStepSelectSchool;
    private StepRegisterSelectDepartment mStepSelectDepartment;
    private StepRegisterSelectEnrollYear mStepSelectEnrollYear;
    private StepRegisterSetNickname mStepSetNickname;
    private StepRegisterSelectBirthday mStepSelectBirthday;
    private StepRegisterSelectGender mStepSelectGender;
    private StepRegisterSetHeadPortrait mStepHeadPortrait;

    /**
     * Ten flipper children visited in order; index i is handled by case i in getCurrentStep.
     */
    private int[] mFlowStepIndex = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    /**
     * The answers are held by the activity rather than by the step objects, so they can be saved
     * across recreation and read together in doneFlow.
     */
    private String mPhoneNo;
    private String mCollege;
    private String mDepartment;

    private String mPassword;
    private String mNickName;
    private String mBirthDay;
    private String mEnrollYear;
    private int mGender;

    private SmsContentObserver contentObserver;

    private BaseDialog mExitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Registered before any step exists, so an UpdateLocationEvent posted early still reaches
        // onEventMainThread; released in onDestroy.
        EventBus.getDefault().register(this);

        initViews();
        initEvents();
        initValues();

        // The restore runs after initValues has set up the wizard. The defaults of null and 0
        // equal the fields' own defaults, and the keys must match those written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            mCollege = savedInstanceState.getString("College", null);
            mDepartment = savedInstanceState.getString("Department", null);
            mPassword = savedInstanceState.getString("Password", null);
            mNickName = savedInstanceState.getString("NickName", null);
            mBirthDay = savedInstanceState.getString("BirthDay", null);
            mEnrollYear = savedInstanceState.getString("EnrollYear", null);
            mGender = savedInstanceState.getInt("Gender", 0);
            mPhoneNo = savedInstanceState.getString("PhoneNo", null);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        mBtnPrevious = (Button) this.findViewById(R.id.reg_btn_backward);

        mHtvLogin = (HandyTextView) this.findViewById(R.id.reg_footer_htv_login);

        mStepFlipper = (ViewFlipper) this.findViewById(R.id.reg_vf_viewflipper);
    }

    @Override
    protected void initEvents() {
        mBtnPrevious.setOnClickListener(this);
        mHtvLogin.setOnClickListener(this);

        // Starts a location refresh at launch, before the school step asks for nearby schools.
        BaseApplication.getInstance().updateLocation();
    }

    private void initValues() {
        contentObserver = new SmsContentObserver(new Handler(), this, this);
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, contentObserver);

        // Starts the wizard at mCurrentFlowIndex, which is inherited from the base class.
        initalizeWizard(mStepFlipper, mFlowStepIndex, mCurrentFlowIndex, false);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Every collected answer is written under the key that onCreate reads back, so the two
        // methods must be changed together.
        savedInstanceState.putString("PhoneNo", mPhoneNo);
        savedInstanceState.putString("College", mCollege);
        savedInstanceState.putString("Department", mDepartment);
        savedInstanceState.putString("Password", mPassword);
        savedInstanceState.putString("NickName", mNickName);
        savedInstanceState.putString("BirthDay", mBirthDay);
        savedInstanceState.putString("EnrollYear", mEnrollYear);
        savedInstanceState.putInt("Gender", mGender);
    }

    /**
     * EventBus delivers onEventMainThread on the main thread. It first dismisses the loading
     * dialog. The school step may not exist yet, and then nothing more happens. getCurrentStep
     * also calls this directly when a location is already available.
     */
    public void onEventMainThread(UpdateLocationEvent updateLocationEvent) {
        super.dismissLoadingDialog();
        if (mStepSelectSchool != null) {
            mStepSelectSchool.getNearbySuggestSchools();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_btn_backward:
                // The on-screen back button behaves exactly like the system back key.
                onBackPressed();
                break;
            case R.id.reg_footer_htv_login:
                // The dialog is built on the first tap and reused after that. Confirming opens the
                // login screen and finishes this activity; cancelling only dismisses the dialog.
                if (mExitDialog != null) {
                    mExitDialog.show();
                } else {
                    mExitDialog = BaseDialog.getDialog(this, "确认退出注册", "你确定要退出注册，直接登录吗?",
                            "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(LoginActivity.class);
                            finish();
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void notifyIdentifyCode(String identifyCode) {
        // A code captured before the code step has been created is dropped.
        if (mStepIdentifyCode != null) {
            mStepIdentifyCode.setIdentifyCode(identifyCode);
        }
    }

    @Override
    protected void doneFlow() {
        // The request is built from the fields the steps set through the setters. Latitude and
        // longitude are read from the application at send time, not when the school step ran.
        RegisterCreateUserRequest request = new RegisterCreateUserRequest();
        request.setMobile(mPhoneNo);
        request.setNickname(mNickName);
        request.setGender(mGender);
        request.setCollege(mCollege);
        request.setBirthday(mBirthDay);
        request.setEdutime(mEnrollYear);
        request.setFaculty(mDepartment);
        request.setLatitude(BaseApplication.getInstance().getLatitude());
        request.setLongitude(BaseApplication.getInstance().getLongitude());
        request.setPassword(mPassword);
        // The avatar is read as bytes from mCameraImagePath, which is held by the base class.
        request.setUavatar(PhotoUtils.getBitmapBytes(mCameraImagePath));
        ServiceClient.requestServer(
                1000,
                false,
                this,
                getString(R.string.prompt_creating_user),
                request,
                RegisterCreateUserResponse.class,
                new ServiceClient.OnSimpleActionListener<RegisterCreateUserResponse>() {
                    @Override
                    public void onSuccess(RegisterCreateUserResponse responseDto) {
                        // 账户注册成功，自动登录
                        LoginMobileRequest loginRequest = new LoginMobileRequest();
                        loginRequest.setMobile(mPhoneNo);
                        loginRequest.setPassword(mPassword);
                        // The first-login flag and the mobile number are stored before the login
                        // call, so they are already in place whatever the login outcome.
                        PreferencesManager.getInstance().setFreshmanLogin(true);
                        PreferencesManager.getInstance().setFreshmanMobile(mPhoneNo);
                        // Both outcomes finish this activity, so a failed auto-login still closes
                        // the registration screen.
                        LoginUtils.login(true, RegisterActivity.this, loginRequest, WhatsNewActivity.class, true, new LoginUtils.OnAutoLoginListener() {
                            @Override
                            public void onSuccess() {
                                RegisterActivity.this.finish();
                            }

                            @Override
                            public void onFailure() {
                                RegisterActivity.this.finish();
                            }
                        });
                    }

                    @Override
                    public boolean onFailure(String errorMessage) {
                        // Only a toast is shown and the activity is not finished, so the user can
                        // submit again from the last step.
                        showCustomToast("╮(╯▽╰)╭发生一次错误，请重试一次~");
                        return false;
                    }
                }
        );
    }

    @Override
    protected BaseWizardStep getCurrentStep() {
        // Runs on every step lookup, so the back button is hidden on any step where
        // canNavigatePrevious returns false.
        updatePreviousButtonState();
        BaseWizardStep result = null;
        int childIndex = getChildViewIndex();
        switch (childIndex) {
            case 0:
                if (mStepRegisterPhone == null) {
                    mStepRegisterPhone = new StepRegisterPhone(this, mStepFlipper.getChildAt(childIndex));
                }
                result = mStepRegisterPhone;
                break;

            case 1:
                if (mStepIdentifyCode == null) {
                    mStepIdentifyCode = new StepRegisterIdentifyCode(this, mStepFlipper.getChildAt(childIndex));
                }
                result = mStepIdentifyCode;
                break;

            case 2:
                if (mStepSetPassword == null) {
                    mStepSetPassword = new StepRegisterSetPassword(this, mStepFlipper.getChildAt(childIndex));
                }
                result = mStepSetPassword;
                break;

            case 3:
                if (mStepSelectSchool == null) {
                    mStepSelectSchool = new StepRegisterSelectSchool(this, mStepFlipper.getChildAt(childIndex));
                }
                // Without a usable location it requests a fresh one. Otherwise it calls the event
                // handler at once, so nearby schools load without waiting for an event.
                if (!GPSUtils.checkLocation(this)) {
                    BaseApplication.getInstance().updateLocation();
                } else {
                    onEventMainThread(new UpdateLocationEvent());
                }
                result = mStepSelectSchool;
                break;
            case 4:
                if (mStepSelectDepartment == null) {
                    mStepSelectDepartment = new StepRegisterSelectDepartment(this, mStepFlipper.getChildAt(childIndex));
                }
                result = mStepSelectDepartment;
                break;

            case 5:
                if (mStepSelectEnrollYear == null) {
                    mStepSelectEnrollYear = new StepRegisterSelectEnrollYear(this, mStepFlipper.getChildAt(childIndex));
                }
                result = mStepSelectEnrollYear;
                break;

            case 6:
                if (mStepSetNickname == null) {
                    mStepSetNickname = new StepRegisterSetNickname(this, mStepFlipper.getChildAt(childIndex));
                }
                result = mStepSetNickname;
                break;

            case 7:
                if (mStepSelectBirthday == null) {
                    mStepSelectBirthday = new StepRegisterSelectBirthday(this, mStepFlipper.getChildAt(childIndex));
                }
                result = mStepSelectBirthday;
                break;

            case 8:
                if (mStepSelectGender == null) {
                    mStepSelectGender = new StepRegisterSelectGender(this, mStepFlipper.getChildAt(childIndex));
                }
                result = mStepSelectGender;
                break;

            case 9:
                if (mStepHeadPortrait == null) {
                    mStepHeadPortrait = new StepRegisterSetHeadPortrait(this, mStepFlipper.getChildAt(childIndex));
                }
                result = mStepHeadPortrait;
                break;
        }

        return result;
    }

    private void updatePreviousButtonState() {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between steps.
        mBtnPrevious.setVisibility(canNavigatePrevious() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void setCameraImagePath(String imagePath) {
        // The image path reaches the avatar step only after that step exists; an earlier call is
        // ignored.
        if (mStepHeadPortrait != null) {
            mStepHeadPortrait.SetHeadPortrait(imagePath);
        }
    }

    protected String getPhoneNumber() {
        return mPhoneNo;
    }

    public void setPhoneNumber(String number) {
        mPhoneNo = number;
    }

    public void setCollege(String currentSchool) {
        this.mCollege = currentSchool;
    }

    public String getCollege() {
        return mCollege;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    public void setBirthday(String birthDay) {
        this.mBirthDay = birthDay;
    }

    public void setEnrollYear(String enrollYear) {
        this.mEnrollYear = enrollYear;
    }

    public void setGender(int gender) {
        this.mGender = gender;
    }

    public void setDepartment(String department) {
        this.mDepartment = department;
    }
}
