/*
 * Collects and checks the phone number for registration, then asks the server about it before the
 * wizard may move on. The next button appears only once at least 11 characters are typed. Any edit
 * clears this step's success flag and the activity's step states, so a changed number must pass
 * validate and doMission again. validate stores the checked number in mPhone, while doMission
 * reads the field again, passes the number to the activity and navigates forward only when the
 * request succeeds. Tapping the area code opens a list dialog, and the choice updates the shown
 * code.
 */
package com.evlenix.papertape.android.activity.register;

import android.view.View;
import android.widget.Button;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.activity.setting.UserSettingAboutUserAgreementActivity;
import com.evlenix.papertape.android.adapter.SimpleListDialogAdapter;
import com.evlenix.papertape.android.dialog.SimpleListDialog;
import com.evlenix.papertape.android.entity.RegisterPhoneRequest;
import com.evlenix.papertape.android.entity.RegisterPhoneResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.ClearableEditText;
import com.evlenix.papertape.android.view.HandyTextView;

/** 注册：输入手机号
 *
 */
public class StepRegisterPhone extends BaseWizardStep implements View.OnClickListener,
        ClearableEditText.OnEditTextChangeListener, SimpleListDialog.OnSimpleListItemClickListener {

    /**
     * Current area code text; it starts at a fixed default and is replaced on each pick in
     * onItemClick, which also passes the old value to the formatting helper.
     */
    private String mAreaCode = "+86";
    /**
     * Last number read from the field; it is null after a failed validate and is set again by
     * doMission.
     */
    private String mPhone;

    private HandyTextView mHtvAreaCode;
    private ClearableEditText mCetPhone;
    private Button mBtnNext;
    private HandyTextView mHtvAgreement;
    private HandyTextView mHtvPrivacy;
    private SimpleListDialog mSimpleListDialog;
    private String[] mCountryCodes;
    RegisterActivity mRegisterActivity;

    public StepRegisterPhone(RegisterActivity activity, View contentRootView) {
        super(activity, contentRootView);
        mRegisterActivity = activity;
    }

    public String getPhoneNumber() {
        return mPhone;
    }


    @Override
    public void initViews() {
        mHtvAreaCode = (HandyTextView) findViewById(R.id.reg_phone_htv_areacode);
        mCetPhone = (ClearableEditText) findViewById(R.id.reg_phone_cet_phone);
        mBtnNext = (Button) findViewById(R.id.reg_phone_btn_next);
        mHtvAgreement = (HandyTextView) findViewById(R.id.reg_phone_htv_agreement);
        mHtvPrivacy = (HandyTextView) findViewById(R.id.reg_phone_htv_privacy);
    }

    @Override
    public void initEvents() {
        mHtvAreaCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mCetPhone.setOnEditorActionListener(this);
        mCetPhone.setOnTextChangeListener(this);
        mHtvAgreement.setOnClickListener(this);
        mHtvPrivacy.setOnClickListener(this);
    }

    @Override
    public void notifyStepIn() {
        showSoftInputDelay(mCetPhone);
    }

    @Override
    public boolean validate() {
        // Cleared first so a failed check never leaves an earlier number in place.
        mPhone = null;
        if (TextUtils.isEmpty(mCetPhone)) {
            mActivity.showCustomToast(R.string.prompt_phonenumber_empty);
            mCetPhone.requestFocus();
            return false;
        }
        
        String phone = TextUtils.getText(mCetPhone);
        
        // Empty input was rejected above, so this only sees non-blank text; a mismatch keeps focus
        // on the field for correction.
        if (!TextUtils.matchPhone(phone)) {
            mActivity.showCustomToast(R.string.prompt_phonenumber_invalid);
            mCetPhone.requestFocus();
            return false;
        }

        mPhone = phone;
        return true;
    }

    @Override
    public void doMission(final INavigater navigater) {
        RegisterPhoneRequest request = new RegisterPhoneRequest();
        // Read again from the field rather than taken from mPhone, and handed to the activity
        // before the request so later steps see it while the call is still running.
        mPhone = TextUtils.getText(mCetPhone);
        request.setMobile(mPhone);
        mRegisterActivity.setPhoneNumber(mPhone);
        
        String message = mActivity.getResources().getString(
                R.string.prompt_phonenumber_validating);
        // The button id and false are passed through to the client; navigation happens only in
        // onSuccess, so a failed request leaves the wizard on this step.
        ServiceClient.requestServer(R.id.reg_phone_btn_next, false,
                this, message, request, RegisterPhoneResponse.class,
                new ServiceClient.OnSimpleActionListener<RegisterPhoneResponse>() {
                    @Override
                    public void onSuccess(RegisterPhoneResponse responseDto) {
                        navigater.navigateNext();
                    }

					@Override
					public boolean onFailure(String e) {
						return false;
					}
                });
    }

    @Override
    public void onTextChange(View v, CharSequence s, int start, int nBefore,
            int nCount) {
        // Any edit cancels earlier success, both here and, through resetStepsSuccessful, for the
        // activity's other steps.
        mIsSuccessful = false;
        // Example: ten typed digits hide the button and the eleventh makes it visible; longer
        // input keeps it shown and is left to validate.
        if (s.length() < 11) {
            mBtnNext.setVisibility(View.GONE);
        } else {
            mBtnNext.setVisibility(View.VISIBLE);
        }
        mActivity.resetStepsSuccessful();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_phone_htv_areacode:
                // The array and dialog are rebuilt on every tap, and mCountryCodes must be set
                // here before onItemClick indexes it.
                mCountryCodes = mActivity.getResources().getStringArray(R.array.country_codes);
                mSimpleListDialog = new SimpleListDialog(mActivity); 
                mSimpleListDialog.setTitle("选择国家区号");
                mSimpleListDialog.setTitleLineVisibility(View.GONE);
                
                mSimpleListDialog
                        .setAdapter(
                                new SimpleListDialogAdapter(mActivity, null, mCountryCodes));
                mSimpleListDialog.setOnSimpleListItemClickListener(this);
                mSimpleListDialog.show();
                break;

            case R.id.reg_phone_btn_next:
                mActivity.doNext();
                break;
            case R.id.reg_phone_htv_agreement:
            // Both links open the same agreement screen.
            case R.id.reg_phone_htv_privacy:
                // 进入条款页面
                mActivity.startActivity(UserSettingAboutUserAgreementActivity.class);
                break;

            default:
                break;
        }
    }

	@Override
	public void onItemClick(int position) {
		// The chosen list entry and the current code go to the helper, and its result becomes both
		// the new code and the label text.
		String text = TextUtils.getCountryCodeBracketsInfo(mCountryCodes[position], mAreaCode);
		mAreaCode = text;
		mHtvAreaCode.setText(text);

	}


}
