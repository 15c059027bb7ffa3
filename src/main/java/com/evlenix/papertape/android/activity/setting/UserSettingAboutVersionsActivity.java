/*
 * Screen that shows the version introduction text with the current version name filled in.
 * onCreate binds the views, then sets up the header, whose left button closes the screen, and
 * finally builds the message in initValues.
 */
package com.evlenix.papertape.android.activity.setting;

import android.os.Bundle;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.util.VersionUtils;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.MainHeaderLayout;

public class UserSettingAboutVersionsActivity extends BaseActivity implements MainHeaderLayout.OnHeaderClickListener {
    private MainHeaderLayout mHeaderLayout;
    private HandyTextView mHtvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_setting_about_versions);

        initViews();
        initEvents();
        initValues();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        mHeaderLayout = (MainHeaderLayout) findViewById(R.id.about_versions_mhl_header);
        mHtvMessage = (HandyTextView) findViewById(R.id.about_versions_htv_message);
    }

    @Override
    protected void initEvents() {
        mHeaderLayout.setTitle("版本介绍", R.drawable.ic_back, "返回", 0, null);
        mHeaderLayout.setOnHeaderClickListener(this);
    }

    private void initValues() {
        String versions = getResources().getString(R.string.versions);
        // The resource acts as a format pattern: a pattern such as "Version %s" with version name
        // 2.1 becomes "Version 2.1". A pattern without a placeholder is shown unchanged, since
        // String.format ignores extra arguments.
        versions = String.format(versions, VersionUtils.getVersionName());

        mHtvMessage.setText(versions);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }
}
