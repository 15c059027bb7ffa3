/*
 * Shows a full-screen bubbling dialog with three panels: a settings panel, an action panel and a
 * result hint. Callers pick the panel with setView, passing one of the WINDOW_TYPE constants, and
 * then show the window. Clicks on the two panel buttons are reported to an
 * OnDismissBubblingListener with the matching type before the window closes, while the two cancel
 * icons only close it. The listener is taken from the NearByFragment at construction and can be
 * replaced later.
 */
package com.evlenix.papertape.android.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.evlenix.papertape.android.BasePopupWindow;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.NearByFragment;
import com.evlenix.papertape.android.view.HandyTextView;

public class NearByBubblingPopupWindow extends BasePopupWindow implements View.OnClickListener {

    /**
     * Window types run from 0 to 3. setView takes all four, while onDismissBubbling only ever
     * receives SETTING or ACTION.
     */
    public static final int WINDOW_TYPE_SETTING = 0;
    public static final int WINDOW_TYPE_ACTION = WINDOW_TYPE_SETTING + 1;
    public static final int WINDOW_TYPE_BUBBLING_SUCCESS = WINDOW_TYPE_ACTION + 1;
    public static final int WINDOW_TYPE_BUBBLING_ERROR = WINDOW_TYPE_BUBBLING_SUCCESS + 1;

    private View mViewSetting;
    private View mViewAction;
    private View mViewHint;
    private View mViewSettingCancel;
    private View mViewActionCancel;
    private View mViewSettingBtn;
    private View mViewActionBtn;
    private HandyTextView mHtvBubblingTitle;
    private HandyTextView mHtvBubblingHint;
    private HandyTextView mHtvBubblingEmoticon;
    private OnDismissBubblingListener mOnDismissBubblingListener;

    public NearByBubblingPopupWindow(Context context, NearByFragment nearByFragment) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_nearby_bubbling, null), LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        super.setAnimation(R.anim.pull_in);
        // The fragment must implement OnDismissBubblingListener, or this cast throws
        // ClassCastException while the window is built.
        mOnDismissBubblingListener = (OnDismissBubblingListener) nearByFragment;
    }

    public void setOnDismissBubblingListener(OnDismissBubblingListener onDismissBubblingListener) {
        mOnDismissBubblingListener = onDismissBubblingListener;
    }

    @Override
    public void initViews() {
        mViewSetting = findViewById(R.id.dialog_bubbling_ll_setting);
        mViewAction = findViewById(R.id.dialog_bubbling_ll_action);
        mViewHint = findViewById(R.id.dialog_bubbling_ll_hint);
        mViewSettingCancel = findViewById(R.id.dialog_bubbling_setting_iv_cancel);
        mViewActionCancel = findViewById(R.id.dialog_bubbling_action_iv_cancel);
        mViewSettingBtn = findViewById(R.id.dialog_bubbling_setting_htv_btn);
        mViewActionBtn = findViewById(R.id.dialog_bubbling_action_htv_btn);
        mHtvBubblingTitle = (HandyTextView) findViewById(R.id.dialog_bubbling_htv_title);
        mHtvBubblingHint = (HandyTextView) findViewById(R.id.dialog_bubbling_htv_hint);
        mHtvBubblingEmoticon = (HandyTextView) findViewById(R.id.dialog_bubbling_htv_emoticon);
    }

    @Override
    public void initEvents() {
        mViewSettingCancel.setOnClickListener(this);
        mViewActionCancel.setOnClickListener(this);
        mViewSettingBtn.setOnClickListener(this);
        mViewActionBtn.setOnClickListener(this);
    }

    @Override
    public void init() {

    }

    public void initValues() {

    }

    /**
     * All three panels are hidden first, so exactly one ends up visible for a known type; an
     * unknown type leaves all of them hidden. remark is used only for the success type, where it
     * fills in the remaining count; for example, remark "2" gives a hint saying 2 are left today.
     */
    public void setView(int type, String remark) {
        mViewSetting.setVisibility(View.GONE);
        mViewAction.setVisibility(View.GONE);
        mViewHint.setVisibility(View.GONE);

        switch (type) {
            case WINDOW_TYPE_SETTING:
                mViewSetting.setVisibility(View.VISIBLE);
                break;
            case WINDOW_TYPE_ACTION:
                mViewAction.setVisibility(View.VISIBLE);
                break;
            case WINDOW_TYPE_BUBBLING_SUCCESS:
                // The title is made visible again here because the error case hides it and the
                // same window can be set up again for another type.
                mHtvBubblingTitle.setVisibility(View.VISIBLE);
                mHtvBubblingTitle.setText("冒泡了");
                mHtvBubblingHint.setText("今天还剩" + remark + "次");
                mHtvBubblingEmoticon.setText("(*￣∇￣*)");
                mViewHint.setVisibility(View.VISIBLE);
                break;
            case WINDOW_TYPE_BUBBLING_ERROR:
                mHtvBubblingTitle.setVisibility(View.GONE);
                // The error hint is fixed text with a daily limit of 3 written in, and remark is
                // ignored here.
                mHtvBubblingHint.setText("今天的3次冒泡已用完");
                mHtvBubblingEmoticon.setText("(>_<)");
                mViewHint.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both cancel icons close the window without calling the listener.
            case R.id.dialog_bubbling_setting_iv_cancel:
            case R.id.dialog_bubbling_action_iv_cancel:
                dismiss();
                break;
            case R.id.dialog_bubbling_setting_htv_btn:
                // The listener is told which panel's button was pressed, and then the window
                // closes; a null listener only skips the callback.
                if (mOnDismissBubblingListener != null) {
                    mOnDismissBubblingListener.onDismissBubbling(WINDOW_TYPE_SETTING);
                }
                dismiss();
                break;
            case R.id.dialog_bubbling_action_htv_btn:
                if (mOnDismissBubblingListener != null) {
                    mOnDismissBubblingListener.onDismissBubbling(WINDOW_TYPE_ACTION);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnDismissBubblingListener {
        /** 设置或者进行冒泡操作 */
        void onDismissBubbling(int type);
    }

}
