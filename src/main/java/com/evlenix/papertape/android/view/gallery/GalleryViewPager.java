/*
 * A ViewPager that only pages when the current TouchImageView lets it, so swipes pan a zoomed
 * image until it reaches an edge. handleMotionEvent records the down point in last and returns the
 * x/y offset from it on move and up. onTouchEvent and onInterceptTouchEvent share that point and
 * apply the same rule. With no mCurrentView set, both behave as a plain ViewPager.
 */
package com.evlenix.papertape.android.view.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

@SuppressLint("NewApi")
public class GalleryViewPager extends ViewPager {
	
	PointF last;
	public TouchImageView mCurrentView;
	
	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns null for ACTION_DOWN and other actions, and also when an exception is caught, such
	 * as a move that arrives while last is still null.
	 */
	private float[] handleMotionEvent(MotionEvent ev) {
		try{
			switch ((ev.getAction() & MotionEvent.ACTION_MASK)) {
				case MotionEvent.ACTION_DOWN:
					last = new PointF(ev.getX(0), ev.getY(0));
					break;

				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP:
					PointF curr = new PointF(ev.getX(0), ev.getY(0));
					float[] delta = new float[]{curr.x-last.x, curr.y-last.y};
					return delta;
			}
		}catch(Exception e) {
		}
		
		return null;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			if (mCurrentView == null) {
				return super.onTouchEvent(ev);
			}
			// Passes every release to ViewPager, even when the checks below return false without
			// calling super.
			if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
				super.onTouchEvent(ev);
			}
			float[] delta = handleMotionEvent(ev);
			if (mCurrentView.pagerCanScroll()) {
				return super.onTouchEvent(ev);
			} else {
				// For example, a drag from x 300 to x 250 gives delta[0] of -50. This leftward
				// drag pages only if the image sits at its right edge, and the next branch mirrors
				// it for the left edge.
				if (delta != null && mCurrentView.onRightSide && delta[0] < 0) {
					return super.onTouchEvent(ev);
				} else if (delta != null && mCurrentView.onLeftSide && delta[0] > 0) {
					return super.onTouchEvent(ev);
				} else if (delta == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
					return super.onTouchEvent(ev);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		// Returning false leaves the gesture to the image view.
		return false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			if (mCurrentView == null) {
				return super.onInterceptTouchEvent(ev);
			}
			
			// Intercepts under the same rule as onTouchEvent, so the pager only steals a gesture
			// it would also handle.
			if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
				super.onInterceptTouchEvent(ev);
			}
			
			float[] delta = handleMotionEvent(ev);
			if (mCurrentView.pagerCanScroll()) {
				return super.onInterceptTouchEvent(ev);
			} else {
				if (delta != null && mCurrentView.onRightSide && delta[0] < 0) {
					return super.onInterceptTouchEvent(ev);
				} else if (delta != null && mCurrentView.onLeftSide && delta[0] > 0) {
					return super.onInterceptTouchEvent(ev);
				} else if (delta == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
					return super.onInterceptTouchEvent(ev);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return false;
	}
	
}
