/*
 * Offers two choices from AUDITION and stores the tapped value in the public field
 * mSelectedAudition, which starts at 0, the second entry. Any click closes the window.
 */
package com.evlenix.papertape.android.popupwindow;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BasePopupWindow;
import com.evlenix.papertape.android.R;

/**
 * @desc quick chat setting audition popup window
 * 
 */
@SuppressLint("ViewConstructor")
public class QuickChatSetPrivacyPopupWindow extends BasePopupWindow implements
		View.OnClickListener {

	public int mSelectedAudition;

	/**
	 * The first button maps to 1 and the second to 0, so the default from initValues equals the
	 * second button's value.
	 */
	private final int[] AUDITION = new int[] { 1, 0 };

	public QuickChatSetPrivacyPopupWindow(BaseActivity context) {
		super(LayoutInflater.from(context).inflate(
				R.layout.dialog_quickchat_setprivacy, null),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		super.setAnimation(R.anim.pull_in);
		initValues();
	}

	@Override
	public void initViews() {

	}

	@Override
	public void initEvents() {
		setOnClickListener(this, R.id.dialog_quickchat_setprivacy_btn_1st,
				R.id.dialog_quickchat_setprivacy_btn_2nd,
				R.id.dialog_quickchat_setprivacy_btn_cancel);

	}

	@Override
	public void init() {

	}

	public void initValues() {
		mSelectedAudition = AUDITION[1];
	}

	@Override
	public void onClick(View v) {
		// Cancel matches no case and keeps the current value before the shared dismiss below.
		switch (v.getId()) {
		case R.id.dialog_quickchat_setprivacy_btn_1st:
			mSelectedAudition = AUDITION[0];
			break;
		case R.id.dialog_quickchat_setprivacy_btn_2nd:
			mSelectedAudition = AUDITION[1];
			break;
		}
		dismiss();
	}

}
