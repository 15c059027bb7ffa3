/*
 * Records the user's gender from two tappable images and moves on. Entering the step hides the
 * keyboard and clears both selections. A tap marks one image, stores its code on the activity and
 * calls doNext. doMission then waits half a second before marking success and navigating.
 */
package com.evlenix.papertape.android.activity.register;

import android.view.View;
import android.widget.ImageView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.util.KeyboardUtils;

/** 注册：选择性别
 *
 */
public class StepRegisterSelectGender extends BaseWizardStep implements
        View.OnClickListener {

    private ImageView mHolderMale;
    private ImageView mHolderFemale;

    private RegisterActivity mRegisterActivity;

    public StepRegisterSelectGender(RegisterActivity activity,
            View contentRootView) {
        super(activity, contentRootView);

        mRegisterActivity = activity;
    }

    @Override
    public void initViews() {
        mHolderMale = (ImageView) findViewById(R.id.reg_select_gender_image_male_holder);
        mHolderFemale = (ImageView) findViewById(R.id.reg_select_gender_image_female_holder);
    }

    @Override
    public void initEvents() {
        mHolderMale.setOnClickListener(this);
        mHolderFemale.setOnClickListener(this);
    }

    @Override
    public void notifyStepIn() {
        KeyboardUtils.hideSoftInput(mActivity);
        // Clearing both means that returning to this step never shows an earlier choice.
        mHolderMale.setSelected(false);
        mHolderFemale.setSelected(false);
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void doMission(final INavigater navigater) {
        // The 500 ms delay keeps the selected image visible before the next step appears; success
        // is set only when the runnable fires.
        mContentRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsSuccessful = true;
                navigater.navigateNext();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_select_gender_image_male_holder:
                // Selection is exclusive: setting one image always clears the other.
                mHolderMale.setSelected(true);
                mHolderFemale.setSelected(false);
                // 1为男
                mRegisterActivity.setGender(1);
                mActivity.doNext();
                break;

            case R.id.reg_select_gender_image_female_holder:
                mHolderFemale.setSelected(true);
                mHolderMale.setSelected(false);
                // 2为女
                mRegisterActivity.setGender(2);
                mActivity.doNext();
                break;

            default:
                break;
        }
    }

}
