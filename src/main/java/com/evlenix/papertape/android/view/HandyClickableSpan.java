package com.evlenix.papertape.android.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable run of text in a {@link HandyTextView}: drawn in the normal colour, and in the
 * pressed colour over the pressed background while a finger is on it. The text view calls
 * onClick() for a tap and onLongClick() for a long press.
 */
public abstract class HandyClickableSpan extends ClickableSpan {

	private int mNormalColor;
	private int mPressedColor;
	private int mPressedBackgroundColor;
	private boolean mIsPressed;

	public HandyClickableSpan(int normalColor, int pressedColor, int pressedBackgroundColor) {
		mNormalColor = normalColor;
		mPressedColor = pressedColor;
		mPressedBackgroundColor = pressedBackgroundColor;
	}

	/** 单击 */
	public abstract void onClick();

	/** 长按 */
	public abstract void onLongClick();

	void setPressed(boolean isPressed) {
		mIsPressed = isPressed;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(mIsPressed ? mPressedColor : mNormalColor);
		ds.bgColor = mIsPressed ? mPressedBackgroundColor : Color.TRANSPARENT;
		ds.setUnderlineText(false);
	}
}
