/*
 * Sets RoundCornerImageView to oval mode and reads its border width and colour from XML.
 */
package com.evlenix.papertape.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.evlenix.papertape.android.R;

/**
 * ImageView clipped to a circle, with an optional border (border_width, border_color).
 */
public class CircleImageView extends RoundCornerImageView {

	/**
	 * Without attributes, no border is set here.
	 */
	public CircleImageView(Context context) {
		super(context);
		setOval(true);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		// The width defaults to 0 and the colour to opaque black.
		setBorder(a.getDimension(R.styleable.CircleImageView_border_width, 0),
				a.getColor(R.styleable.CircleImageView_border_color, 0xff000000));
		a.recycle();
		setOval(true);
	}
}
