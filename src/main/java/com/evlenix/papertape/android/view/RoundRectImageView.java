package com.evlenix.papertape.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.evlenix.papertape.android.R;

/**
 * ImageView clipped to a rounded rectangle whose corner radius is rect_radius.
 */
public class RoundRectImageView extends RoundCornerImageView {

	public RoundRectImageView(Context context) {
		super(context);
	}

	public RoundRectImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectImageView, defStyle, 0);
		setCornerRadius(a.getDimension(R.styleable.RoundRectImageView_rect_radius, 0));
		a.recycle();
	}
}
