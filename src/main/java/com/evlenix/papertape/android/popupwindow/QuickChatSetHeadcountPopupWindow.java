/*
 * Offers three headcount limits from LIMIT_COUNT and stores the tapped one in the public field
 * mLimitCount, which starts at the first value, 30. Every click, cancel included, ends by
 * dismissing the window.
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
 * @desc quick chat setting headcount popup window
 * 
 */
@SuppressLint("ViewConstructor")
public class QuickChatSetHeadcountPopupWindow extends BasePopupWindow implements
		View.OnClickListener {

	public int mLimitCount;

	/**
	 * Button order maps to the index: the first button gives 30, the second 60 and the third 150.
	 */
	private final int[] LIMIT_COUNT = new int[] { 30, 60, 150 };

	public QuickChatSetHeadcountPopupWindow(BaseActivity context) {
		super(LayoutInflater.from(context).inflate(
				R.layout.dialog_quickchat_setheadcount, null),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		super.setAnimation(R.anim.pull_in);
		initValues();
	}

	@Override
	public void initViews() {

	}

	@Override
	public void initEvents() {
		setOnClickListener(this, R.id.dialog_quickchat_setheadcount_btn_1st,
				R.id.dialog_quickchat_setheadcount_btn_2nd,
				R.id.dialog_quickchat_setheadcount_btn_3rd,
				R.id.dialog_quickchat_setheadcount_btn_cancel);
	}

	@Override
	public void init() {

	}

	public void initValues() {
		mLimitCount = LIMIT_COUNT[0];
	}

	@Override
	public void onClick(View v) {
		// The cancel button matches no case, so mLimitCount keeps its current value and the window
		// only closes.
		switch (v.getId()) {
		case R.id.dialog_quickchat_setheadcount_btn_1st:
			mLimitCount = LIMIT_COUNT[0];
			break;
		case R.id.dialog_quickchat_setheadcount_btn_2nd:
			mLimitCount = LIMIT_COUNT[1];
			break;
		case R.id.dialog_quickchat_setheadcount_btn_3rd:
			mLimitCount = LIMIT_COUNT[2];
			break;
		}
		dismiss();
	}

}
