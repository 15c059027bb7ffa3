/*
 * Edits one free-text profile field chosen by the caller's intent extras and saves it to the
 * server. initValues reads the field name, current value, titles, hint and single-line flag from
 * the intent, then shapes the input box and applies a per-field length limit. Saving first runs
 * validate, then sends the text under the field name; on success it posts an update event, returns
 * RESULT_OK and closes. The field name decides the length limit, the validation and which event
 * setter receives the text, so only the names compared here get those effects.
 */
package com.evlenix.papertape.android.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.UserSettingSetSingleItemRequest;
import com.evlenix.papertape.android.entity.UserSettingSetSingleItemResponse;
import com.evlenix.papertape.android.event.UserInformationUpdateEvent;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.DensityUtils;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.ClearableEditText;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import de.greenrobot.event.EventBus;

/**
 * Activity class for edit detail profile information.
 *
 */
public class UserSettingDetailEditItemActivity extends BaseActivity implements
        MainHeaderLayout.OnHeaderClickListener {

    private MainHeaderLayout mHeader;
    private ClearableEditText mCetContent;

    /**
     * Server field key from the "fieldName" extra. addInputFilter, validate and
     * postInfoChangedMessage each call equals on it, so the extra must be present.
     */
    private String mFieldName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting_detail_edit_item);

        // initEvents opens the soft keyboard on the text box, so initViews must find the box
        // first.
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
        mHeader = (MainHeaderLayout) findViewById(R.id.user_setting_detail_edit_item_mhl_header);
        mCetContent = (ClearableEditText) findViewById(R.id.user_setting_detail_edit_item_cet_text);
    }

    @Override
    protected void initEvents() {
        mHeader.setOnHeaderClickListener(this);
        showDelaySoftInput(mCetContent);
    }

    private void initValues() {
        Intent intent = getIntent();

        mFieldName = intent.getStringExtra("fieldName");
        final String fieldValue = intent
                .getStringExtra("fieldValue");
        final String title = intent.getStringExtra("title");
        String leftTitle = intent.getStringExtra("leftTitle");
        final String hint = intent.getStringExtra("hint");
        // Single-line is the default when the caller sets no "singleLine" extra.
        final boolean singleLine = intent.getBooleanExtra(
                "singleLine", true);

        if (singleLine) {
            mCetContent.setSingleLine(true);
        } else {
            // Multi-line mode drops the clear button and sets the height to 3 × the
            // middle text size. For example, a 28 px size gives 84 px.
            mCetContent.enableClearButton(false);
            mCetContent.setSingleLine(false);
            int height = (int) (3.0F * getResources()
                    .getDimension(R.dimen.common_text_size_middle));
            mCetContent.getLayoutParams().height = height;
        }

        if (hint != null) {
            mCetContent.setHint(hint);
        }

        mCetContent.setText(fieldValue);

        // An empty or missing leftTitle falls back to a fixed back label.
        if (TextUtils.isEmpty(leftTitle)) {
            leftTitle = "返回";
        }
        mHeader.setTitle(title, R.drawable.ic_back, leftTitle, 0, "保存");

        addInputFilter();
    }

    private void addInputFilter() {
        // Length limits per field are nickname 16, active_place 150, and signature, hobbies and
        // descript 300. Any other name keeps 0 and gets no filter.
        int maxLength = 0;

        if (mFieldName.equals("nickname")) {
            maxLength = 16;
        } else if (mFieldName.equals("signature")) {
            maxLength = 300;
        } else if (mFieldName.equals("active_place")) {
            maxLength = 150;
        } else if (mFieldName.equals("hobbies")) {
            maxLength = 300;
        } else if (mFieldName.equals("descript")) {
            maxLength = 300;
        }

        if (maxLength > 0) {
            mCetContent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }

    }

    /**
     * Validation for displayed value: nick name at least 2 characters.
     */
    private boolean validate() {
        // For example, a one-character nickname shows the error toast and onRightClick sends
        // nothing. Every other field passes at any length, including empty.
        int length = TextUtils.getText(mCetContent).length();

        if (mFieldName.equals("nickname")) {
            if (length < 2) {
                showCustomToast(R.string.prompt_nickname_error);
                return false;
            }
        }

        return true;
    }

    private void postInfoChangedMessage() {
        UserInformationUpdateEvent event = new UserInformationUpdateEvent();
        String text = TextUtils.getText(mCetContent);

        // Each field fills its own event property. Nickname and signature are also handed to
        // ServiceClient, while the other three go only on the event.
        if (mFieldName.equals("nickname")) {
            event.setNickname(text);
            ServiceClient.setUserNickName(text);
        } else if (mFieldName.equals("signature")) {
            event.setSignature(text);
            ServiceClient.setSignature(text);
        } else if (mFieldName.equals("active_place")) {
            event.setPlace(text);
        } else if (mFieldName.equals("hobbies")) {
            event.setHobby(text);
        } else if (mFieldName.equals("descript")) {
            event.setIntroduction(text);
        }

        EventBus.getDefault().post(event);
    }

    @Override
    public void onLeftClick() {
        navigatePrevious();
    }

    @Override
    public void onRightClick() {

        if (validate()) {
            final UserSettingSetSingleItemRequest request = new UserSettingSetSingleItemRequest();
            // The request carries the text under the field's own name, so one request type serves
            // every field this screen edits.
            request.updateFieldValue(mFieldName, TextUtils.getText(mCetContent));

            ServiceClient.requestServer(UserSettingDetailEditItemActivity.this,
                    getString(R.string.saving_prompt), request,
                    UserSettingSetSingleItemResponse.class,
                    new ServiceClient.OnSimpleActionListener<UserSettingSetSingleItemResponse>() {

                        @Override
                        public boolean onFailure(String errorMessage) {
                            return false;
                        }

                        @Override
                        public void onSuccess(
                                UserSettingSetSingleItemResponse responseDto) {
                            // Only the success callback sets RESULT_OK, posts the event and
                            // finishes; onFailure returns false without doing any of these.
                            setResult(RESULT_OK);
                            postInfoChangedMessage();
                            finish();
                        }
                    });
        }
    }
}
