/*
 * Read-only screen that shows the user agreement. initViews binds the header and two text views,
 * and initEvents titles the header and registers this activity for its clicks. initValues fills
 * the title and body from string resources, so it must run after initViews. The header's left
 * button closes the screen, and the right button does nothing.
 */
package com.evlenix.papertape.android.activity.setting;

import android.os.Bundle;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.MainHeaderLayout;

public class UserSettingAboutUserAgreementActivity extends BaseActivity
        implements MainHeaderLayout.OnHeaderClickListener {
    private MainHeaderLayout mHeaderLayout;
    private HandyTextView mHtvMessage;
    private HandyTextView mHtvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_setting_about_useragreement);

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
        mHeaderLayout = (MainHeaderLayout) findViewById(R.id.about_useragreement_mhl_header);
        mHtvMessage = (HandyTextView) findViewById(R.id.about_useragreement_htv_message);
        mHtvTitle = (HandyTextView) findViewById(R.id.about_useragreement_htv_title);
    }

    @Override
    protected void initEvents() {
        mHeaderLayout.setTitle("用户协议", R.drawable.ic_back, "返回", 0, null);
        mHeaderLayout.setOnHeaderClickListener(this);
    }

    private void initValues() {
        // Both texts come from string resources, so changing the agreement wording needs no code
        // change here.
        mHtvMessage.setText(getResources().getString(R.string.user_agreement));
        mHtvTitle.setText(getResources().getString(R.string.user_agreement_title));
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }
}
