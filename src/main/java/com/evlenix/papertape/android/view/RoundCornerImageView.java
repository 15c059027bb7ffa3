/*
 * Clips an ImageView's picture to a rounded rectangle or an oval inside its padding, and can
 * stroke a border along the same shape. The shape comes from styled attributes in the
 * three-argument constructor or from the protected setters, each of which invalidates so the next
 * draw uses it. onDraw clips only the image content, while draw clips the whole view, background
 * included, when mutate_background is set. shape() rebuilds one reused path and rect from the
 * current size and padding on every call, so it must run during drawing, once the view has been
 * measured.
 */
package com.evlenix.papertape.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evlenix.papertape.android.R;

/**
 * ImageView clipped to a rounded rectangle (corner_radius) or an oval (oval), with an optional
 * border (border_width, border_color). mutate_background clips the background too.
 */
public class RoundCornerImageView extends ImageView {

	private float mCornerRadius;
	private float mBorderWidth;
	private boolean mOval;
	private boolean mMutateBackground;
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();

	public RoundCornerImageView(Context context) {
		super(context);
		// This constructor reads no attributes, so radius, border, oval and background clipping
		// all start off and the view draws as a plain ImageView until a setter changes that.
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView, defStyle, 0);
		mCornerRadius = a.getDimension(R.styleable.RoundCornerImageView_corner_radius, 0);
		mBorderWidth = a.getDimension(R.styleable.RoundCornerImageView_border_width, 0);
		// When border_color is not given, the border is opaque black.
		mBorderPaint.setColor(a.getColor(R.styleable.RoundCornerImageView_border_color, 0xff000000));
		mOval = a.getBoolean(R.styleable.RoundCornerImageView_oval, false);
		mMutateBackground = a.getBoolean(R.styleable.RoundCornerImageView_mutate_background, false);
		a.recycle();
	}

	protected void setCornerRadius(float radius) {
		mCornerRadius = radius;
		invalidate();
	}

	protected void setOval(boolean oval) {
		mOval = oval;
		invalidate();
	}

	protected void setBorder(float width, int color) {
		mBorderWidth = width;
		mBorderPaint.setColor(color);
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		if (!mMutateBackground) {
			super.draw(canvas);
			return;
		}
		// The background is drawn inside draw(), so clipping here rounds it too.
		canvas.save();
		canvas.clipPath(shape());
		super.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no radius, oval or border there is nothing to clip or stroke, so the save, clip and
		// restore are skipped.
		if (mCornerRadius <= 0 && !mOval && mBorderWidth <= 0) {
			super.onDraw(canvas);
			return;
		}
		canvas.save();
		canvas.clipPath(shape());
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// A stroke is centred on its path, so insetting by half the width keeps the whole
			// border inside the padding box; a width of 4 moves each edge in by 2.
			float inset = mBorderWidth / 2;
			mRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
					getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
			if (mOval) {
				canvas.drawOval(mRect, mBorderPaint);
			} else {
				canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBorderPaint);
			}
		}
	}

	private Path shape() {
		// mRect is shared with the border drawing, so it must be set here again on each call
		// rather than kept from an earlier one.
		mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		mClipPath.reset();
		// When oval is set it takes precedence and the corner radius is ignored.
		if (mOval) {
			mClipPath.addOval(mRect, Path.Direction.CW);
		} else {
			mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
		}
		return mClipPath;
	}
}
