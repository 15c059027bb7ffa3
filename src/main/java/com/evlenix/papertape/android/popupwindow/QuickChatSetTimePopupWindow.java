/*
 * Offers three lifetimes and keeps two parallel results in public fields: the number in mLifetime
 * and its display label in mKeepAliveTimeString. Both start at the middle entry. Each button sets
 * both fields from the same index, so the two stay in step, and every click ends by dismissing the
 * window.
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
 * @desc quick chat setting keep alive time popup window
 * 
 */
@SuppressLint("ViewConstructor")
public class QuickChatSetTimePopupWindow extends BasePopupWindow implements
		View.OnClickListener {

	public long mLifetime;

	public String mKeepAliveTimeString;

	/**
	 * LIFE_TIME and LIFE_TIME_STRING are read with the same index, so they must keep the same
	 * length and order; for example, index 2 gives 180 together with the third label.
	 */
	private final long[] LIFE_TIME = new long[] { 60, 120, 180 };
	private final String[] LIFE_TIME_STRING = new String[] { "1小时", "2小时", "3小时" };

	public QuickChatSetTimePopupWindow(final BaseActivity context) {
		super(LayoutInflater.from(context).inflate(
				R.layout.dialog_quickchat_settime, null),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		super.setAnimation(R.anim.pull_in);
		initValues();
	}


	@Override
	public void initViews() {

	}

	@Override
	public void initEvents() {
		setOnClickListener(this, R.id.dialog_quickchat_settime_btn_1st,
				R.id.dialog_quickchat_settime_btn_2nd,
				R.id.dialog_quickchat_settime_btn_3nd,
				R.id.dialog_quickchat_settime_btn_cancel);

	}

	@Override
	public void init() {

	}

	public void initValues() {
		mLifetime = LIFE_TIME[1];
		mKeepAliveTimeString = LIFE_TIME_STRING[1];
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_quickchat_settime_btn_1st:
			mLifetime = LIFE_TIME[0];
			mKeepAliveTimeString = LIFE_TIME_STRING[0];
			break;
		case R.id.dialog_quickchat_settime_btn_2nd:
			mLifetime = LIFE_TIME[1];
			mKeepAliveTimeString = LIFE_TIME_STRING[1];
			break;
		case R.id.dialog_quickchat_settime_btn_3nd:
			mLifetime = LIFE_TIME[2];
			mKeepAliveTimeString = LIFE_TIME_STRING[2];
			break;
		// Cancel leaves both fields as they were, so the caller still sees the last choice or the
		// default.
		case R.id.dialog_quickchat_settime_btn_cancel:
			dismiss();
			break;
		}
		dismiss();
	}

	
}
