/*
 * Builds a looping frame animation from four loading images at 150 ms each and shows it above a
 * message. The animation runs only between onStart and onStop.
 */
package com.evlenix.papertape.android.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlenix.papertape.android.BaseDialog;
import com.evlenix.papertape.android.R;

/**
 * 加载中对话框：轮流显示几张加载图片，下面是提示文字
 */
public class FlippingLoadingDialog extends BaseDialog {
	private static final int FRAME_DURATION = 150;
	private static final int[] FRAMES = { R.drawable.ic_loading_msgplus_01, R.drawable.ic_loading_msgplus_02,
			R.drawable.ic_loading_msgplus_03, R.drawable.ic_loading_msgplus_04 };

	private TextView mHtvText;
	private AnimationDrawable mFlipping;

	public FlippingLoadingDialog(Context context, String text) {
		super(context, R.style.loadingDialog);
		setContentView(R.layout.dialog_loading);
		mHtvText = (TextView) findViewById(R.id.dialog_loading_htv_text);
		ImageView imageView = (ImageView) findViewById(R.id.dialog_loading_iv_flipping);
		mFlipping = new AnimationDrawable();
		for (int frame : FRAMES) {
			mFlipping.addFrame(context.getResources().getDrawable(frame), FRAME_DURATION);
		}
		// Looping is turned on, so the four frames repeat every 4 × 150 = 600 ms until they are
		// stopped.
		mFlipping.setOneShot(false);
		imageView.setImageDrawable(mFlipping);
		setText(text);
	}

	/**
	 * Can be called again after the dialog is shown, to change the message.
	 */
	public void setText(String text) {
		mHtvText.setText(text);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts when the dialog becomes visible rather than in the constructor, and stops before
		// super.onStop in the method below.
		mFlipping.start();
	}

	@Override
	protected void onStop() {
		mFlipping.stop();
		super.onStop();
	}
}
