/*
 * Plays a GIF resource with android.graphics.Movie. onMeasure scales the movie down to fit the
 * parent's limits, onLayout centres the scaled frame, and onDraw picks the frame time and draws
 * scaled. While playing, the frame time is the elapsed time since mMovieStart, modulo the movie's
 * duration, and each draw schedules the next one. Pausing freezes mCurrentAnimationTime; resuming
 * shifts mMovieStart so play continues from that frame.
 */
package com.evlenix.papertape.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.evlenix.papertape.android.R;

import java.io.InputStream;

/**
 * Plays a GIF resource through {@link Movie}, scaled to fit and centred. While paused it shows
 * the frame at the time set with {@link #setMovieTime(int)}.
 */
public class GifView extends View {

	/**
	 * Used for the modulo when the movie reports a duration of 0 or less.
	 */
	private static final int DEFAULT_MOVIE_DURATION = 1000;

	private int mMovieResourceId;
	private Movie mMovie;
	/**
	 * A value of 0 means not started; the next playing draw sets it from the current frame time.
	 */
	private long mMovieStart;
	private int mCurrentAnimationTime;
	private boolean mPaused;

	private float mLeft, mTop, mScale = 1f;
	private int mMeasuredMovieWidth, mMeasuredMovieHeight;

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.gifViewStyle);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Movie draws through software only.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyle, 0);
		// -1 means no gif attribute, so nothing is decoded.
		mMovieResourceId = array.getResourceId(R.styleable.GifView_gif, -1);
		mPaused = array.getBoolean(R.styleable.GifView_paused, false);
		array.recycle();
		if (mMovieResourceId != -1) {
			mMovie = decode(mMovieResourceId);
		}
	}

	public void setMovieResource(int movieResId) {
		mMovieResourceId = movieResId;
		mMovie = decode(movieResId);
		// Resetting the start makes the next draw restart timing from mCurrentAnimationTime.
		mMovieStart = 0;
		requestLayout();
		invalidate();
	}

	public Movie getMovie() {
		return mMovie;
	}

	/** The time in the GIF, in ms, of the frame shown while paused. */
	public void setMovieTime(int time) {
		mCurrentAnimationTime = time;
		invalidate();
	}

	public void setPaused(boolean paused) {
		mPaused = paused;
		// Playing resumes from the frame shown now.
		if (!paused) {
			// For a shown frame at 300 ms, the start becomes now - 300, so the next draw computes
			// 300 again.
			mMovieStart = SystemClock.uptimeMillis() - mCurrentAnimationTime;
		}
		invalidate();
	}

	/**
	 * Returns null when reading or decoding throws; with no movie, onDraw draws nothing.
	 */
	private Movie decode(int resId) {
		InputStream in = null;
		try {
			in = getResources().openRawResource(resId);
			return Movie.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int movieWidth = mMovie.width();
		int movieHeight = mMovie.height();
		// Scaled down, never up, to fit the space the parent allows.
		float scaleW = 1f, scaleH = 1f;
		int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
		// For a 400 px wide movie in a 200 px limit, scaleW is 2; with a height of 300 in 600,
		// scaleH stays 1, so mScale is 0.5 and the measured size is 200x150.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && movieWidth > maximumWidth) {
			scaleW = (float) movieWidth / maximumWidth;
		}
		int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && movieHeight > maximumHeight) {
			scaleH = (float) movieHeight / maximumHeight;
		}
		mScale = 1f / Math.max(scaleH, scaleW);
		mMeasuredMovieWidth = (int) (movieWidth * mScale);
		mMeasuredMovieHeight = (int) (movieHeight * mScale);
		setMeasuredDimension(resolveSize(mMeasuredMovieWidth, widthMeasureSpec),
				resolveSize(mMeasuredMovieHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Centres the scaled movie in the view; for a 300 px wide view and a 200 px movie, mLeft
		// is 50.
		mLeft = (getWidth() - mMeasuredMovieWidth) / 2f;
		mTop = (getHeight() - mMeasuredMovieHeight) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null) {
			return;
		}
		if (!mPaused) {
			long now = SystemClock.uptimeMillis();
			if (mMovieStart == 0) {
				mMovieStart = now - mCurrentAnimationTime;
			}
			int duration = mMovie.duration();
			if (duration <= 0) {
				duration = DEFAULT_MOVIE_DURATION;
			}
			// The modulo loops playback; 2500 ms elapsed in a 1000 ms movie shows the frame at
			// 500.
			mCurrentAnimationTime = (int) ((now - mMovieStart) % duration);
		}
		mMovie.setTime(mCurrentAnimationTime);
		canvas.save();
		canvas.scale(mScale, mScale);
		// The offsets are divided by the scale because the canvas is already scaled, so they land
		// at mLeft and mTop on screen.
		mMovie.draw(canvas, mLeft / mScale, mTop / mScale);
		canvas.restore();
		// Redraws keep coming only while playing and visible, so a paused or hidden view stops
		// animating.
		if (!mPaused && getVisibility() == View.VISIBLE) {
			postInvalidateOnAnimation();
		}
	}
}
