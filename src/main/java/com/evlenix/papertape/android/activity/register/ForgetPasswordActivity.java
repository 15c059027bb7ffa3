/*
 * Runs a three-step password reset in a ViewFlipper: enter a phone number and request a code,
 * enter the code, then set a new password. The base wizard asks getCurrentStep for the step at
 * each child index. That method creates each step on first use and passes on the phone number, and
 * for the last step also the code, taken from the earlier steps. An SMS content observer
 * registered at start hands captured codes to the code step, and it is unregistered in onDestroy.
 * The header's left button goes back one step, and finishing the flow just closes the activity.
 */
package com.evlenix.papertape.android.activity.register;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.ViewFlipper;

import com.evlenix.papertape.android.BaseWizardActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.receiver.SmsContentObserver;
import com.evlenix.papertape.android.view.MainHeaderLayout;

public class ForgetPasswordActivity extends BaseWizardActivity
        implements View.OnClickListener,
        MainHeaderLayout.OnHeaderClickListener,
        SmsContentObserver.INotifyIdentifyCodeCaptured {
    private MainHeaderLayout mHeaderLayout;

    private ViewFlipper mStepFlipper;

    private StepForgetPasswordSendCaptcha mSendCaptcha;
    private StepForgetPasswordIdentifyCode mIdentifyCode;
    private StepForgetPasswordNewPassword mNewPassword;

    private SmsContentObserver contentObserver;

    /**
     * Flipper child indices the wizard walks through, in order; each value matches a case in
     * getCurrentStep.
     */
    private int[] mStepIndex = new int[]{0, 1, 2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        initViews();
        initEvents();
        initValues();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initValues, so the observer stops receiving SMS changes
        // once the activity is gone.
        getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        mHeaderLayout = (MainHeaderLayout) findViewById(R.id.forget_password_mhl_header);

        mStepFlipper = (ViewFlipper) findViewById(R.id.forget_password_vf);
    }

    @Override
    protected void initEvents() {
        mHeaderLayout.setOnHeaderClickListener(this);
    }

    private void initValues() {
        contentObserver = new SmsContentObserver(new Handler(), this, this);
        // The true argument also reports changes to URIs below the SMS root, not only to the root
        // itself.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, contentObserver);

        mHeaderLayout.setTitle("重置密码", R.drawable.ic_back, "返回", 0, "");
        initalizeWizard(mStepFlipper, mStepIndex, 0, false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void notifyIdentifyCode(String identifyCode) {
        // A code captured before the code step has been created is dropped, not queued.
        if (mIdentifyCode != null) {
            mIdentifyCode.setIdentifyCode(identifyCode);
        }
    }

    @Override
    public void onLeftClick() {
        navigatePrevious();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    protected void doneFlow() {
        this.finish();
    }

    @Override
    protected BaseWizardStep getCurrentStep() {
        BaseWizardStep result = null;
        int childIndex = getChildViewIndex();

        switch (childIndex) {
            case 0:
                if (mSendCaptcha == null) {
                    View view = mStepFlipper.getChildAt(childIndex);
                    mSendCaptcha = new StepForgetPasswordSendCaptcha(this, view);
                }
                result = mSendCaptcha;
                break;
            case 1:
                if (mIdentifyCode == null) {
                    // Children 1 and 2 are ViewStubs that are inflated on their first visit. A
                    // ViewStub can be inflated only once, so the null check is what stops a later
                    // visit from inflating again. This also reads mSendCaptcha, so step 0 must
                    // have been created first.
                    ViewStub stub = (ViewStub) mStepFlipper.getChildAt(childIndex);
                    mIdentifyCode = new StepForgetPasswordIdentifyCode(this, mSendCaptcha.getPhoneNo(), stub.inflate());
                }
                // Refreshed on every visit, because the user may have gone back and entered a
                // different number.
                mIdentifyCode.setPhoneNo(mSendCaptcha.getPhoneNo());
                result = mIdentifyCode;
                break;
            case 2:
                if (mNewPassword == null) {
                    ViewStub stub = (ViewStub) mStepFlipper.getChildAt(childIndex);
                    // Needs both earlier steps to exist, since it reads the number from step 0 and
                    // the code from step 1.
                    mNewPassword = new StepForgetPasswordNewPassword(this, mSendCaptcha.getPhoneNo(), mIdentifyCode.getCaptcha(), stub.inflate());
                }
                // Read again on every visit: going back, the user may change the number or the code.
                mNewPassword.setPhoneNoAndCaptcha(mSendCaptcha.getPhoneNo(), mIdentifyCode.getCaptcha());
                result = mNewPassword;
                break;
        }

        return result;
    }
}
