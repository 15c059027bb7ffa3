/*
 * Lets the user pick an anonymity value for a quick chat from two buttons and keeps it in the
 * public mSelectedAnonymity field. The first button selects 1, the second selects 0, and cancel
 * leaves the previous value. Every click then dismisses the window.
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
 * desc：聊一聊设置匿名的的匿名状态类
 * 
 */
@SuppressLint("ViewConstructor")
public class QuickChatSetAnonymityPopupWindow extends BasePopupWindow implements
		View.OnClickListener {

	/**
	 * Index 0 backs the first button; index 1 backs the second button and the default.
	 */
	private final int ANONYMITY[] = { 1, 0 };

	public int mSelectedAnonymity;

	public QuickChatSetAnonymityPopupWindow(BaseActivity baseActivity) {
		super(LayoutInflater.from(baseActivity).inflate(
				R.layout.dialog_quickchat_setanonymity, null),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		super.setAnimation(R.anim.pull_in);
		initValues();
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initEvents() {
		setOnClickListener(this, R.id.dialog_quickchat_setanonymity_btn_1st,
				R.id.dialog_quickchat_setanonymity_btn_2nd,
				R.id.dialog_quickchat_setanonymity_btn_cancel);
	}

	@Override
	public void init() {
	}

	/**
	 * Resets the selection to 0. The constructor calls it, and it is public, so callers can reset
	 * the value too.
	 */
	public void initValues() {
		mSelectedAnonymity = ANONYMITY[1];
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_quickchat_setanonymity_btn_1st:
			mSelectedAnonymity = ANONYMITY[0];
			break;
		case R.id.dialog_quickchat_setanonymity_btn_2nd:
			mSelectedAnonymity = ANONYMITY[1];
			break;
		default:
			break;
		}
		dismiss();
	}
}
