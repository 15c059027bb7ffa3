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

    public ContactFragmentConcernPopupWindow(BaseActivity context) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_concern_sorting, null), LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        super.setAnimation(R.anim.pull_in);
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
        // Only cancel dismisses here; the letter, time and distance buttons reach default and
        // leave the window open.
        switch (view.getId()) {
        case R.id.dialog_concern_sorting_btn_cancel:
            dismiss();
            break;

        default:
            break;
        }
    }

}
