/*
 * Wizard step that asks for the user's password and has the server check it before the wizard
 * moves on. The password field is bound in initViews, the next button is wired in initEvents, and
 * notifyStepIn brings up the keyboard on the field when the step is entered. doMission sends the
 * field text in a validate-password request and advances through the navigator it was handed only
 * when the server reports success. validate accepts anything, so an empty field is still sent.
 */
package com.evlenix.papertape.android.activity.setting;

import android.view.View;
import android.widget.EditText;

import com.evlenix.papertape.android.BaseWizardActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.UserSettingGearAccountValidatePasswordRequest;
import com.evlenix.papertape.android.entity.UserSettingGearAccountValidatePasswordResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.TextUtils;

public class StepSettingPhonePassword extends BaseWizardStep implements View.OnClickListener {

    private EditText mPassword;

    public StepSettingPhonePassword(BaseWizardActivity activity, View contentRootView) {
        super(activity, contentRootView);

        initValues();
    }

    private void initValues() {

    }

    @Override
    public void initViews() {
        mPassword = (EditText) findViewById(R.id.user_setting_gear_account_phone_password);
        mPassword.setOnEditorActionListener(this);
    }

    @Override
    public void initEvents() {
        setOnClickListener(this, new int[]{R.id.user_setting_gear_account_phone_btn_next});
    }

    @Override
    public void notifyStepIn() {
        showSoftInputDelay(mPassword);
    }

    @Override
    public void doMission(final INavigater navigater) {
        UserSettingGearAccountValidatePasswordRequest request = new UserSettingGearAccountValidatePasswordRequest();
        request.setPassword(TextUtils.getText(mPassword));

        ServiceClient.requestServer(this, null, request, UserSettingGearAccountValidatePasswordResponse.class,
                new ServiceClient.OnSimpleActionListener<UserSettingGearAccountValidatePasswordResponse>() {

                    @Override
                    public void onSuccess(UserSettingGearAccountValidatePasswordResponse responseDto) {
                        // Only a successful reply advances, so after a failure the wizard stays on
                        // this step.
                        navigater.navigateNext();
                    }

                    @Override
                    public boolean onFailure(String errorMsg) {
                        return false;
                    }
                });
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Hands the click to the owning activity rather than calling doMission itself.
        mActivity.doNext();
    }
}
