package com.evlenix.papertape.android.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * TextView used across the app. Text appended with {@link #appendClickable} reacts to touch: it
 * shows its pressed colours while touched, a tap calls the span's onClick() and a long press its
 * onLongClick(). Touches outside such text behave as on a plain TextView.
 */
public class HandyTextView extends TextView {

	private HandyClickableSpan mPressedSpan;
	private boolean mLongPressed;

	private final Runnable mLongPressRunnable = new Runnable() {
		@Override
		public void run() {
			if (mPressedSpan != null) {
				mLongPressed = true;
				HandyClickableSpan span = mPressedSpan;
				releaseSpan();
				span.onLongClick();
			}
		}
	};

	public HandyTextView(Context context) {
		super(context);
	}

	public HandyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HandyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Appends text that calls the span when it is tapped or long pressed. */
	public void appendClickable(String text, HandyClickableSpan span) {
		if (text == null) {
			return;
		}
		SpannableString spannable = new SpannableString(text);
		spannable.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		append(spannable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CharSequence text = getText();
		if (!(text instanceof Spanned)) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			HandyClickableSpan span = findSpan((Spanned) text, event);
			if (span == null) {
				return super.onTouchEvent(event);
			}
			mPressedSpan = span;
			mLongPressed = false;
			span.setPressed(true);
			invalidate();
			postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPressedSpan != null && findSpan((Spanned) text, event) != mPressedSpan) {
				releaseSpan();
			}
			return mPressedSpan != null || mLongPressed || super.onTouchEvent(event);
		case MotionEvent.ACTION_UP:
			if (mPressedSpan != null) {
				HandyClickableSpan pressed = mPressedSpan;
				releaseSpan();
				pressed.onClick();
				return true;
			}
			if (mLongPressed) {
				mLongPressed = false;
				return true;
			}
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_CANCEL:
			releaseSpan();
			mLongPressed = false;
			return super.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	private void releaseSpan() {
		removeCallbacks(mLongPressRunnable);
		if (mPressedSpan != null) {
			mPressedSpan.setPressed(false);
			mPressedSpan = null;
			invalidate();
		}
	}

	/** The clickable span under the touch point, or null. */
	private HandyClickableSpan findSpan(Spanned text, MotionEvent event) {
		Layout layout = getLayout();
		if (layout == null) {
			return null;
		}
		int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
		int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
		int line = layout.getLineForVertical(y);
		if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
			return null;
		}
		int offset = layout.getOffsetForHorizontal(line, x);
		HandyClickableSpan[] spans = text.getSpans(offset, offset, HandyClickableSpan.class);
		for (HandyClickableSpan span : spans) {
			// An offset at a span's end belongs to the text after it.
			if (text.getSpanEnd(span) > offset || offset == text.length()) {
				return span;
			}
		}
		return null;
	}
}
