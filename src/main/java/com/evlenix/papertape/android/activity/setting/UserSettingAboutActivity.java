/*
 * About screen that shows the app's version name and links to four detail screens. onCreate runs
 * initViews, initEvents and initValues in that order, because initValues writes into the header
 * and version text views that initViews looks up. Tapping a row starts the matching activity from
 * onClick. The header's left button closes the screen, and its right button opens a share popup
 * centred on the root view.
 */
package com.evlenix.papertape.android.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.WhatsNewActivity;
import com.evlenix.papertape.android.popupwindow.OneKeySharePopupWindow;
import com.evlenix.papertape.android.util.VersionUtils;
import com.evlenix.papertape.android.view.MainHeaderLayout;

public class UserSettingAboutActivity extends BaseActivity implements View.OnClickListener,
        MainHeaderLayout.OnHeaderClickListener {
    private TextView mVersionName;

    private MainHeaderLayout mHeader;

    private View mRootView;
    private OneKeySharePopupWindow mOneKeySharePopupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_setting_about);

        initViews();
        initEvents();
        initValues();
    }

    @Override
    protected void initViews() {
        mRootView = findViewById(R.id.user_setting_gear_account_layout_root);
        mHeader = (MainHeaderLayout) findViewById(R.id.user_setting_gear_about_mhl_header);
        mVersionName = (TextView) findViewById(R.id.setting_gear_about_versionname);
        mHeader.setOnHeaderClickListener(this);
        // The popup is built once here and reused on every press of the header's right button.
        mOneKeySharePopupWindow = new OneKeySharePopupWindow(this);
    }

    @Override
    protected void initEvents() {
        setOnClickListener(this, new int[]{R.id.setting_gear_about_layout_welcome, R.id.setting_gear_about_layout_introduction,
                R.id.setting_gear_about_layout_protocol, R.id.setting_gear_about_layout_feedback});
    }

    private void initValues() {
        // The last argument gives the header a right-hand label, whose press reaches onRightClick
        // and opens the share popup.
        mHeader.setTitle("关于冒泡", R.drawable.ic_back, "我", 0, "分享");
        String versionName = VersionUtils.getVersionName();
        // The shown text is the fixed app name, a space, then the version name from VersionUtils.
        mVersionName.setText("冒泡 " + versionName);
    }

    @Override
    public void onClick(View v) {
        // Ids other than these four fall through the switch and do nothing.
        switch (v.getId()) {
        case R.id.setting_gear_about_layout_welcome:
            startActivity(WhatsNewActivity.class);
            break;

        case R.id.setting_gear_about_layout_introduction:
            startActivity(UserSettingAboutVersionsActivity.class);
            break;

        case R.id.setting_gear_about_layout_protocol:
            startActivity(UserSettingAboutUserAgreementActivity.class);
            break;

        case R.id.setting_gear_about_layout_feedback:
            startActivity(UserSettingAboutFeedbackActivity.class);
            break;
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        mOneKeySharePopupWindow.showViewCenter(mRootView);
    }

}
