/*
 * Shows a full-screen delete confirmation and tells an optional listener when the user confirms.
 * Clicks on the cancel and delete buttons both land in onClick, which closes the window in either
 * case but calls the listener only for delete. With no listener set, delete just closes the window
 * like cancel does.
 */
package com.evlenix.papertape.android.popupwindow;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BasePopupWindow;
import com.evlenix.papertape.android.R;

@SuppressLint("ViewConstructor")
public class DeleteDynamicPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private Button mBtnDelete;
    private OnDismissDeleteDynamicListener mOnDismissDeleteDynamicListener;

    public DeleteDynamicPopupWindow(BaseActivity context) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_delete_dynamic, null), LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        super.setAnimation(R.anim.pull_in);
    }

    @Override
    public void initViews() {
        mBtnDelete = (Button) findViewById(R.id.dialog_delete_dynamic_btn_delete);
    }

    @Override
    public void initEvents() {
        setOnClickListener(this, new int[] { R.id.dialog_delete_dynamic_btn_cancel, R.id.dialog_delete_dynamic_btn_delete });
    }

    @Override
    protected void afterShown() {

    }

    @Override
    public void init() {
    }

    /**
     * Replaces any earlier listener; passing null turns the delete callback off.
     */
    public void setOnDismissDeleteDynamicListener(OnDismissDeleteDynamicListener onDismissDeleteDynamicListener) {
        mOnDismissDeleteDynamicListener = onDismissDeleteDynamicListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // The callback runs before dismiss is called, so the listener acts while the window is
        // still showing.
        case R.id.dialog_delete_dynamic_btn_delete:
            if (mOnDismissDeleteDynamicListener != null) {
                mOnDismissDeleteDynamicListener.onDismissDeleteDynamic();
            }
            break;

        default:
            break;
        }
        dismiss();
    }

    /**
     * Fired once per delete click; it passes no arguments.
     */
    public interface OnDismissDeleteDynamicListener {
        void onDismissDeleteDynamic();
    }

}
