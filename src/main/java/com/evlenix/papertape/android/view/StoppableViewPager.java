package com.evlenix.papertape.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off, e.g. while a long press previews an emoji.
 */
public class StoppableViewPager extends ViewPager {

	private boolean mSwipingStopped;

	public StoppableViewPager(Context context) {
		super(context);
	}

	public StoppableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** true: touches no longer turn pages; false: they do again. */
	public void stopSwiping(boolean stop) {
		mSwipingStopped = stop;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !mSwipingStopped && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !mSwipingStopped && super.onTouchEvent(ev);
	}
}
