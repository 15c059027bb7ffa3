/*
 * Entry screen for school certification: it sets up a header whose left button closes the screen
 * and routes the manual-certification button to the apply screen. Both buttons get click
 * listeners, but onClick has a branch only for the manual button.
 */
package com.evlenix.papertape.android.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.view.MainHeaderLayout;

/**
 * Setting : Certification入口
 */
public class UserSettingCertificationActivity extends BaseActivity implements View.OnClickListener, MainHeaderLayout.OnHeaderClickListener {
    private MainHeaderLayout mHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting_certification);

        initViews();
        initEvents();
        initValues();
    }

    @Override
    protected void initViews() {
        mHeader = (MainHeaderLayout) findViewById(R.id.activity_setting_certification_mhl_header);
        mHeader.setOnHeaderClickListener(this);
    }

    @Override
    protected void initEvents() {
    	// Registers this activity for both buttons in a single call.
    	setOnClickListener(this, R.id.maintab_setting_btn_location, R.id.maintab_setting_btn_manual_certification);
    }

    private void initValues() {
        mHeader.setTitle("学校定位认证", R.drawable.ic_back, "", 0, null);
    }
    
    @Override
    public void onClick(View v) {
		// The location button is registered but has no case here, so its clicks end in default.
		switch (v.getId()) {
		case R.id.maintab_setting_btn_manual_certification:
			startActivity(UserSettingCertificationApplyActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	/**
	 * Left empty; the title set in initValues passes an empty right-hand label.
	 */
	@Override
	public void onRightClick() {

	}
}
