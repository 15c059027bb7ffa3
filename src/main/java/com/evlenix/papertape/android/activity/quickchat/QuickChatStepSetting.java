/*
 * Runs the settings step of the quick-chat creation wizard. Five clickable rows each open a
 * centred popup, and each popup keeps the chosen value in its own public field. Whenever any popup
 * closes, onDismiss rereads all five fields into the matching text views, so the labels follow
 * what the popups hold. The create button copies the same fields into the owning
 * CreateQuickChatActivity and asks it to advance. validate always returns true, so this step never
 * blocks the wizard.
 */
package com.evlenix.papertape.android.activity.quickchat;

import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.popupwindow.QuickChatSetAnonymityPopupWindow;
import com.evlenix.papertape.android.popupwindow.QuickChatSetGenderPopupWindow;
import com.evlenix.papertape.android.popupwindow.QuickChatSetHeadcountPopupWindow;
import com.evlenix.papertape.android.popupwindow.QuickChatSetPrivacyPopupWindow;
import com.evlenix.papertape.android.popupwindow.QuickChatSetTimePopupWindow;
import com.evlenix.papertape.android.view.HandyTextView;

public class QuickChatStepSetting extends BaseWizardStep implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Button mBtnCreate;

    private HandyTextView mHtvHeadcount;
    private HandyTextView mHtvTime;
    private HandyTextView mHtvGender;
    private HandyTextView mHtvAnonymity;
    private HandyTextView mHtvAudit;

    private QuickChatSetHeadcountPopupWindow mLimitCountPopupWindow;
    private QuickChatSetTimePopupWindow mSetTimePopupWindow;
    private QuickChatSetGenderPopupWindow mSetGenderPopupWindow;
    private QuickChatSetAnonymityPopupWindow mSetAnonymityPopupWindow;
    private QuickChatSetPrivacyPopupWindow mSetAuditionPopupWindow;

    /**
     * Typed reference to the owning activity, kept beside the base-class activity so the create
     * button can reach the quick-chat setters.
     */
    private CreateQuickChatActivity mQuickChatActivity;

    private View mHeadcountView;
    private View mTimeView;
    private View mGenderView;
    private View mAnonymityView;
    private View mPrivacyView;

    /**
     * The constructor ends in updateUI, which dereferences every text view and popup, so all of
     * them must already be assigned when this body runs or it throws a NullPointerException.
     */
    public QuickChatStepSetting(CreateQuickChatActivity activity, View layout) {
        super(activity, layout);
        this.mQuickChatActivity = activity;
        initValues();
    }

    private void initValues() {
        updateUI();
    }

    @Override
    public void initViews() {
        // These row containers are the views whose ids onClick switches on; the HandyTextViews
        // found below sit inside them and show the current values.
        mHeadcountView = mContentRootView.findViewById(R.id.create_quickchat_headcount);
        mTimeView = mContentRootView.findViewById(R.id.create_quickchat_time);
        mGenderView = mContentRootView.findViewById(R.id.create_quickchat_gender);
        mAnonymityView = mContentRootView.findViewById(R.id.create_quickchat_anonymity);
        mPrivacyView = mContentRootView.findViewById(R.id.create_quickchat_audit);
        mBtnCreate = (Button) mContentRootView.findViewById(R.id.create_quickchat_setting_btn_create);
        // Each popup is built once here and reused on every click, so the value picked in one
        // opening is still in its field at the next opening and when create reads it.
        mLimitCountPopupWindow = new QuickChatSetHeadcountPopupWindow(mActivity);
        mSetTimePopupWindow = new QuickChatSetTimePopupWindow(mActivity);
        mSetGenderPopupWindow = new QuickChatSetGenderPopupWindow(mActivity);
        mSetAnonymityPopupWindow = new QuickChatSetAnonymityPopupWindow(mActivity);
        mSetAuditionPopupWindow = new QuickChatSetPrivacyPopupWindow(mActivity);

        mHtvHeadcount = (HandyTextView) mContentRootView.findViewById(R.id.create_quickchat_headcount_htv);
        mHtvTime = (HandyTextView) mContentRootView.findViewById(R.id.create_quickchat_time_htv);
        mHtvGender = (HandyTextView) mContentRootView.findViewById(R.id.create_quickchat_gender_htv);
        mHtvAnonymity = (HandyTextView) mContentRootView.findViewById(R.id.create_quickchat_anonymity_htv);
        mHtvAudit = (HandyTextView) mContentRootView.findViewById(R.id.create_quickchat_audit_htv);
    }

    @Override
    public void initEvents() {
        // One listener serves all six views; onClick tells them apart by id.
        setOnClickListener(this,
                new View[]{mHeadcountView, mTimeView, mGenderView, mAnonymityView, mPrivacyView, mBtnCreate});

        // All five popups share one dismiss callback that does not check which popup closed; it
        // simply refreshes every label.
        mLimitCountPopupWindow.setOnDismissListener(this);
        mSetTimePopupWindow.setOnDismissListener(this);
        mSetGenderPopupWindow.setOnDismissListener(this);
        mSetAnonymityPopupWindow.setOnDismissListener(this);
        mSetAuditionPopupWindow.setOnDismissListener(this);
    }

    @Override
    public void notifyStepIn() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_quickchat_headcount:
                mLimitCountPopupWindow.showViewCenter(mContentRootView);
                break;
            case R.id.create_quickchat_time:
                mSetTimePopupWindow.showViewCenter(mContentRootView);
                break;
            case R.id.create_quickchat_gender:
                mSetGenderPopupWindow.showViewCenter(mContentRootView);
                break;
            case R.id.create_quickchat_anonymity:
                mSetAnonymityPopupWindow.showViewCenter(mContentRootView);
                break;
            case R.id.create_quickchat_audit:
                mSetAuditionPopupWindow.showViewCenter(mContentRootView);
                break;
            case R.id.create_quickchat_setting_btn_create:
                // Values come straight from the popup fields at the moment of the press, not from
                // the labels, and are all set before doNext so the next step sees them.
                mQuickChatActivity.setLimitUserCount(mLimitCountPopupWindow.mLimitCount);
                mQuickChatActivity.setLifetime(mSetTimePopupWindow.mLifetime);
                mQuickChatActivity.setAnonymity(mSetAnonymityPopupWindow.mSelectedAnonymity);
                mQuickChatActivity.setAudition(mSetAuditionPopupWindow.mSelectedAudition);
                mQuickChatActivity.setGender(mSetGenderPopupWindow.mSelectedGender);
                mQuickChatActivity.doNext();
                break;
        }
    }

    @Override
    public void onDismiss() {
        updateUI();
    }

    @Override
    public boolean validate() {
        return true;
    }

    private void updateUI() {
        // Shows the count followed by a unit suffix, so a count of 5 is displayed as 5 with the
        // suffix appended.
        mHtvHeadcount.setText(mLimitCountPopupWindow.mLimitCount + "人");
        mHtvTime.setText(mSetTimePopupWindow.mKeepAliveTimeString);
        mHtvGender.setText(mSetGenderPopupWindow.mSelectedGender);
        // Anonymity and audit are int flags: 0 shows the first label, and any other value, such as
        // 1 or -1, shows the second.
        mHtvAnonymity.setText(mSetAnonymityPopupWindow.mSelectedAnonymity == 0 ? "否" : "是");
        mHtvAudit.setText(mSetAuditionPopupWindow.mSelectedAudition == 0 ? "否" : "是");
    }

}
