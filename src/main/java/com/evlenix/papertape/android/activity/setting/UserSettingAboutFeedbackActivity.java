/*
 * Feedback screen where the user types a message and submits it to the server. The views are
 * looked up in initViews before initEvents sets the header, hooks up the submit button and opens
 * the keyboard on the message field. sendFeedback trims the text, rejects an empty message with a
 * toast, and otherwise sends a feedback request. Success shows a confirmation toast and closes the
 * screen, while failure shows the server's error message and leaves the text in place for another
 * try.
 */
package com.evlenix.papertape.android.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.SubmitFeedbackRequest;
import com.evlenix.papertape.android.entity.SubmitFeedbackResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.view.ClearableEditText;
import com.evlenix.papertape.android.view.MainHeaderLayout;

public class UserSettingAboutFeedbackActivity extends BaseActivity implements MainHeaderLayout.OnHeaderClickListener,
        View.OnClickListener {
    private ClearableEditText mCetApplyingMessage;
    private MainHeaderLayout mHeaderLayout;
    private Button mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_setting_about_feedback);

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
        mHeaderLayout = (MainHeaderLayout) findViewById(R.id.about_feedback_mhl_header);
        mBtnSubmit = (Button) findViewById(R.id.about_feedback_btn_submit);
        mCetApplyingMessage = (ClearableEditText) findViewById(R.id.about_feedback_cet_message);
    }

    @Override
    protected void initEvents() {
        // No right-hand label is passed, and onRightClick does nothing.
        mHeaderLayout.setTitle("反馈信息", R.drawable.ic_back, "返回", 0, null);
        mHeaderLayout.setOnHeaderClickListener(this);
        mBtnSubmit.setOnClickListener(this);

        // This runs after initViews has bound the field, so the keyboard opens on the message box
        // as the screen appears.
        showSoftInput(mCetApplyingMessage);
    }

    private void initValues() {
    }

    // 提交反馈信息
    private void sendFeedback() {
        // Trimming first means a message of only spaces, such as "   ", counts as empty and is
        // never sent.
        String msg = mCetApplyingMessage.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            showCustomToast(R.string.prompt_feedback_empty);
            return;
        }

        SubmitFeedbackRequest request = new SubmitFeedbackRequest();
        request.setContent(msg);

        ServiceClient.requestServer(this, null, request, SubmitFeedbackResponse.class,
                new ServiceClient.OnSimpleActionListener<SubmitFeedbackResponse>() {

                    @Override
                    public void onSuccess(SubmitFeedbackResponse responseDto) {
                        showCustomToast(R.string.prompt_feedback_succeed);
                        // Closing only on success keeps the screen and its typed text open after a
                        // failure.
                        finish();
                    }

                    @Override
                    public boolean onFailure(String errorMsg) {
                        showCustomToast(errorMsg);
                        return false;
                    }

                });
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.about_feedback_btn_submit:
            sendFeedback();
            break;
        }
    }
}
