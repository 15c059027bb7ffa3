/*
 * Lets the user request manual review of their school by typing its name and submitting it. The
 * keyboard opens on the name field when the screen starts. Both the submit button and the
 * keyboard's done action call applyCertification, so the two paths check and send the same way.
 * The header's left button closes the screen without sending anything.
 */
package com.evlenix.papertape.android.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.UserSettingCertificationApplyRequest;
import com.evlenix.papertape.android.entity.UserSettingCertificationApplyResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.KeyboardUtils;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.ClearableEditText;
import com.evlenix.papertape.android.view.MainHeaderLayout;

/**
 * Setting : Certification Apply入口
 *
 */
public class UserSettingCertificationApplyActivity extends BaseActivity implements View.OnClickListener, MainHeaderLayout.OnHeaderClickListener {
    private MainHeaderLayout mHeader;
    private ClearableEditText mCetSchoolName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting_certification_apply);

        initViews();
        initEvents();
        initValues();
    }

    @Override
    protected void initViews() {
        mHeader = (MainHeaderLayout) findViewById(R.id.activity_setting_certification_apply_mhl_header);
        mHeader.setOnHeaderClickListener(this);
        mCetSchoolName = (ClearableEditText) findViewById(R.id.activity_setting_certification_apply_cet_school_name);
    }

    @Override
    protected void initEvents() {
    	// The activity listens for editor actions so that the keyboard's done key reaches
    	// onKeyDone.
    	mCetSchoolName.setOnEditorActionListener(this);
    	setOnClickListener(this, R.id.activity_setting_certification_apply_btn_submit);
    }

    private void initValues() {
        mHeader.setTitle("人工审核", R.drawable.ic_back, "", 0, null);
        // Raises the soft keyboard on the name field as the screen opens.
        KeyboardUtils.showSoftInput(mCetSchoolName);
    }
    
    @Override
    public void onKeyDone() {
    	applyCertification();
    }
    
    @Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_setting_certification_apply_btn_submit:
			applyCertification();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
	}
	
	/**
	 * Shared by the submit button and the keyboard done action. An empty school name is rejected
	 * with a toast; a named school is sent, and the screen closes once the server takes it.
	 */
	private void applyCertification() {
		// Reads the field through the app's own TextUtils, not Android's, and the same helper
		// performs the empty check below.
		String schoolName = TextUtils.getText(mCetSchoolName);
		if(TextUtils.isEmpty(schoolName)) {
			showCustomToast("学校名字不允许空");
			return;
		}

		UserSettingCertificationApplyRequest request = new UserSettingCertificationApplyRequest();
		// Only the school name goes into the request; nothing else from this screen is sent.
		request.setCollege(schoolName);
		ServiceClient.requestServer(this, null, request, UserSettingCertificationApplyResponse.class,
				new ServiceClient.OnSimpleActionListener<UserSettingCertificationApplyResponse>() {

					@Override
					public void onSuccess(UserSettingCertificationApplyResponse responseDto) {
						showCustomToast("申请已提交，请等待审核");
						// Finishing only on success leaves the screen and the typed name in place
						// when the request fails.
						finish();
					}

					@Override
					public boolean onFailure(String errorMessage) {
						return false;
					}
				});
	}
}
