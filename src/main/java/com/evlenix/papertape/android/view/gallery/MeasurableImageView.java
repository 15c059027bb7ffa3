package com.evlenix.papertape.android.view.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that reports its measured size, so an adapter can load thumbnails at that size.
 */
public class MeasurableImageView extends ImageView {

	public interface OnMeasureListener {
		void onMeasureSize(int width, int height);
	}

	private OnMeasureListener mOnMeasureListener;

	public MeasurableImageView(Context context) {
		super(context);
	}

	public MeasurableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MeasurableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnMeasureListener(OnMeasureListener listener) {
		mOnMeasureListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mOnMeasureListener != null) {
			mOnMeasureListener.onMeasureSize(getMeasuredWidth(), getMeasuredHeight());
		}
	}
}
