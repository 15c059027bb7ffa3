/*
 * Shows the top-level settings menu. Each of four rows opens its own settings screen, the quit
 * button calls LoginUtils.exit, and the header's back button closes the screen.
 */
package com.evlenix.papertape.android.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.util.LoginUtils;
import com.evlenix.papertape.android.view.MainHeaderLayout;

public class UserSettingGearActivity extends BaseActivity implements View.OnClickListener, MainHeaderLayout.OnHeaderClickListener {
	private MainHeaderLayout mHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting_gear);
		
		initViews();
		initEvents();
		initValues();
	}

	@Override
	protected void initViews() {
		mHeader = (MainHeaderLayout) findViewById(R.id.activity_setting_gear_mhl_header);
		// The header listener is set here rather than in initEvents; the right header button does
		// nothing.
		mHeader.setOnHeaderClickListener(this);
	}

	@Override
	protected void initEvents() {
		// One listener serves all five clickable views. onClick tells them apart by id, and any
		// other id falls through to default.
		setOnClickListener(this, new int[] { R.id.activity_setting_gear_layout_account, R.id.activity_setting_gear_layout_private,
				R.id.activity_setting_gear_layout_notification, R.id.activity_setting_gear_layout_black_ass,
				R.id.activity_setting_gear_btn_quit });
	}

	private void initValues() {
		mHeader.setTitle("设置", R.drawable.ic_back, "我", 0, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_setting_gear_layout_account:
			startActivity(UserSettingGearAccountActivity.class);
			break;

		case R.id.activity_setting_gear_layout_private:
			startActivity(UserSettingGearPrivateActivity.class);
			break;

		case R.id.activity_setting_gear_layout_notification:
			startActivity(UserSettingGearNotificationActivity.class);
			break;

		case R.id.activity_setting_gear_layout_black_ass:
			startActivity(UserSettingGearBlackAssActivity.class);
			break;

		case R.id.activity_setting_gear_btn_quit:
			LoginUtils.exit(this, false);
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
}
