package com.evlenix.papertape.android.view.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * One page of the image browser: a thumbnail and a progress bar shown while the full image
 * loads into a zoomable {@link TouchImageView}. Subclasses start the loads. A tap on the image
 * reports onImageClick(), a long press onImageLongClick(); while LongClickMode is set (a long
 * press was handled and its menu is up) taps and long presses are ignored.
 */
public class UrlTouchImageView extends RelativeLayout {

	public interface OnImageClickLisener {
		void onImageClick();

		void onImageLongClick(ImageView imageView);
	}

	/** Set by a handled long press; the browser clears it when its menu closes. */
	public static boolean LongClickMode = false;

	protected TouchImageView mImageView;
	protected ProgressBar mProgressBar;
	protected ImageView mThumbnailImageView;

	private OnImageClickLisener mOnImageClickLisener;

	public UrlTouchImageView(Context context) {
		super(context);
		init(context);
	}

	public UrlTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mThumbnailImageView = new ImageView(context);
		mThumbnailImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mThumbnailImageView, params);

		mImageView = new TouchImageView(context);
		// Laid out but unseen until the full image has loaded.
		mImageView.setVisibility(View.INVISIBLE);
		addView(mImageView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setMax(100);
		mProgressBar.setVisibility(View.GONE);
		int margin = (int) (30 * getResources().getDisplayMetrics().density);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.setMargins(margin, 0, margin, 0);
		addView(mProgressBar, params);

		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LongClickMode && mOnImageClickLisener != null) {
					mOnImageClickLisener.onImageClick();
				}
			}
		});
		mImageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (LongClickMode || mOnImageClickLisener == null) {
					return false;
				}
				LongClickMode = true;
				mOnImageClickLisener.onImageLongClick(mImageView);
				return true;
			}
		});
	}

	public TouchImageView getImageView() {
		return mImageView;
	}

	public void setOnImageClickLisener(OnImageClickLisener listener) {
		mOnImageClickLisener = listener;
	}
}
