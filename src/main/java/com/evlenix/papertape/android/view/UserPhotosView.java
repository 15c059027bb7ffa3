package com.evlenix.papertape.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evlenix.papertape.android.util.NetworkImageLoader;

import java.util.List;

/**
 * A strip of square rounded photos, one per URL, that scrolls sideways when they do not fit. A
 * tap on a photo reports this view and the photo's position.
 */
public class UserPhotosView extends LinearLayout implements View.OnClickListener {

	/** Told which photo was tapped: the anchor is the UserPhotosView, position its index. */
	public interface onPagerPhotoItemClickListener {
		void onItemClick(View anchor, int position);
	}

	private static final int MARGIN_DP = 4;
	private static final int DEFAULT_SIDE_DP = 64;

	private final LinearLayout mStrip;
	private onPagerPhotoItemClickListener mListener;

	public UserPhotosView(Context context) {
		this(context, null);
	}

	public UserPhotosView(Context context, AttributeSet attrs) {
		super(context, attrs);
		HorizontalScrollView scrollView = new HorizontalScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		mStrip = new LinearLayout(context);
		mStrip.setOrientation(LinearLayout.HORIZONTAL);
		scrollView.addView(mStrip, new HorizontalScrollView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnPagerPhotoItemClickListener(onPagerPhotoItemClickListener listener) {
		mListener = listener;
	}

	/** Shows these photos, in order, in place of the ones shown before. */
	public void setPhotos(List<String> photos) {
		mStrip.removeAllViews();
		if (photos == null) {
			return;
		}
		int margin = (int) (MARGIN_DP * getResources().getDisplayMetrics().density);
		for (int i = 0; i < photos.size(); i++) {
			RoundCornerImageView photo = new RoundCornerImageView(getContext());
			photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			photo.setCornerRadius(margin);
			photo.setOnClickListener(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
			params.setMargins(i == 0 ? 0 : margin, 0, 0, 0);
			mStrip.addView(photo, params);
			NetworkImageLoader.displayMemoryCache(photos.get(i), photo);
		}
	}

	/** Each photo is a square as high as this view allows, less its padding. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int side = (int) (DEFAULT_SIDE_DP * getResources().getDisplayMetrics().density);
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int available = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		if (mode == MeasureSpec.EXACTLY || (mode == MeasureSpec.AT_MOST && available < side)) {
			side = Math.max(0, available);
		}
		for (int i = 0; i < mStrip.getChildCount(); i++) {
			ViewGroup.LayoutParams params = mStrip.getChildAt(i).getLayoutParams();
			params.width = side;
			params.height = side;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.onItemClick(this, mStrip.indexOfChild(v));
		}
	}
}
