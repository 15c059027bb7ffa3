package com.evlenix.papertape.android.view.gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image to the view and lets the user zoom it with two fingers or a
 * double tap, and drag it while zoomed. onLeftSide / onRightSide tell whether the image's left /
 * right edge is in view, so a pager knows when a drag should turn the page; pagerCanScroll() is
 * true while the image is not zoomed. A single tap clicks the view, a long press long-clicks it.
 */
public class TouchImageView extends ImageView {

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	public boolean onLeftSide = true;
	public boolean onRightSide = true;

	private final Matrix mMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private final RectF mRect = new RectF();
	/** Zoom over the fitted size: 1 is fitted. */
	private float mSaveScale = 1f;
	private float mLastX, mLastY;
	private boolean mDragging;

	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		super.setScaleType(ScaleType.MATRIX);
		setClickable(true);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float target = mSaveScale > MIN_SCALE ? MIN_SCALE : DOUBLE_TAP_SCALE;
				zoom(target / mSaveScale, e.getX(), e.getY());
				return true;
			}
		});
	}

	/** True while the image is at its fitted size, so the pager may page freely. */
	public boolean pagerCanScroll() {
		return mSaveScale <= MIN_SCALE;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** Centres the image, scaled to fit the view, and ends any zoom. */
	private void fitImage() {
		Drawable drawable = getDrawable();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		mSaveScale = 1f;
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
				|| viewWidth == 0 || viewHeight == 0) {
			return;
		}
		int imageWidth = drawable.getIntrinsicWidth();
		int imageHeight = drawable.getIntrinsicHeight();
		float scale = Math.min((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate((viewWidth - imageWidth * scale) / 2, (viewHeight - imageHeight * scale) / 2);
		setImageMatrix(mMatrix);
		updateSides();
	}

	private void zoom(float factor, float focusX, float focusY) {
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mSaveScale * factor));
		factor = target / mSaveScale;
		mSaveScale = target;
		mMatrix.postScale(factor, factor, focusX, focusY);
		keepInBounds();
	}

	/** Image rect in view coordinates. */
	private RectF imageRect() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			mRect.setEmpty();
		} else {
			mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			mMatrix.mapRect(mRect);
		}
		return mRect;
	}

	/** No gap between the image and the view edges where the image is larger; centred where not. */
	private void keepInBounds() {
		RectF rect = imageRect();
		float dx = 0, dy = 0;
		int width = getWidth();
		int height = getHeight();
		if (rect.width() <= width) {
			dx = (width - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < width) {
			dx = width - rect.right;
		}
		if (rect.height() <= height) {
			dy = (height - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < height) {
			dy = height - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
		updateSides();
	}

	private void updateSides() {
		RectF rect = imageRect();
		onLeftSide = rect.left >= -1;
		onRightSide = rect.right <= getWidth() + 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			mDragging = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// The drag goes on from wherever the first finger now is.
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				mLastX = event.getX();
				mLastY = event.getY();
				mDragging = true;
			} else if (!mScaleDetector.isInProgress() && mSaveScale > MIN_SCALE) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				keepInBounds();
				mLastX = event.getX();
				mLastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return true;
	}
}
