/*
 * Shows a full-screen sorting menu and routes its choices back to the hosting activity. The three
 * sorting buttons and the cancel button are registered with this window as their click listener.
 * Cancel only closes the window. The other buttons are forwarded to the activity's own click
 * handler before the window closes, so the activity decides what each sorting choice does.
 */
package com.evlenix.papertape.android.popupwindow;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BasePopupWindow;
import com.evlenix.papertape.android.R;

@SuppressLint("ViewConstructor")
public class ContactFragmentConcernPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private BaseActivity mActivity;

    public ContactFragmentConcernPopupWindow(BaseActivity context) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_concern_sorting, null), LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        super.setAnimation(R.anim.pull_in);
        mActivity = context;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initEvents() {
        setOnClickListener(this, new int[] { R.id.dialog_concern_sorting_btn_letter,
            R.id.dialog_concern_sorting_btn_time, R.id.dialog_concern_sorting_btn_distance,
            R.id.dialog_concern_sorting_btn_cancel });
    }

    @Override
    protected void afterShown() {

    }

    @Override
    public void init() {
    }

    @Override
    public void onClick(View view) {
        // The letter, time and distance buttons are handed to the activity, which sorts; every
        // button closes the window.
        switch (view.getId()) {
        case R.id.dialog_concern_sorting_btn_cancel:
            dismiss();
            break;

        // The activity passed to the constructor must implement View.OnClickListener, or this cast
        // throws ClassCastException on the first sorting click.
        default:
            ((View.OnClickListener) mActivity).onClick(view);
            dismiss();
            break;
        }
    }

}
