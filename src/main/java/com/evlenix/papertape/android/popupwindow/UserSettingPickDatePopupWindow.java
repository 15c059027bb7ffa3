/*
 * Shows a full-screen date-picking popup whose close and confirm buttons both only dismiss it. No
 * date is read or passed on, and there is no listener or field to receive one.
 */
package com.evlenix.papertape.android.popupwindow;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BasePopupWindow;
import com.evlenix.papertape.android.R;

@SuppressLint("ViewConstructor")
public class UserSettingPickDatePopupWindow extends BasePopupWindow implements View.OnClickListener {

    public UserSettingPickDatePopupWindow(BaseActivity activity) {
        super(LayoutInflater.from(activity).
                inflate(R.layout.dialog_usersetting_pick_date, null),
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);

        super.setAnimation(R.anim.pull_in);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initEvents() {
        // Only these two ids get a click listener, so they are the only views that reach onClick.
        setOnClickListener(this, R.id.dialog_usersetting_pick_date_iv_close,
                R.id.dialog_usersetting_pick_date_iv_confirm
        );
    }

    @Override
    protected void afterShown() {

    }

    @Override
    public void init() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_usersetting_pick_date_iv_close:
                dismiss();
                break;
            // Confirm behaves exactly like close: it dismisses without reading any value from the
            // layout.
            case R.id.dialog_usersetting_pick_date_iv_confirm:
                dismiss();
                break;
        }
    }
}
