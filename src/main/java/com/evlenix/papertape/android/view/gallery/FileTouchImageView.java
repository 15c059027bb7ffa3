/*
 * Loads a remote image into a zoomable view while showing a percentage progress bar, with a
 * thumbnail shown beneath until the full image arrives. Each loading setter stores its key as the
 * main image view's tag, makes the progress bar visible, and passes the main view and the two
 * shared listener fields to NetworkImageLoader. The progress listener turns byte counts into a
 * percentage. The loading listener hides the bar and reveals the main image when loading
 * completes, fails or is cancelled, and hides the thumbnail only on success.
 */
package com.evlenix.papertape.android.view.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class FileTouchImageView extends UrlTouchImageView {
	
	
	/**
	 * Converts the loader's counts to a whole percentage, truncated by the int cast. For example,
	 * current 512 and total 2048 give 0.25, which sets 25. A total of zero or less sets 0 instead
	 * of dividing.
	 */
	private ImageLoadingProgressListener imageLoadingProgressListener = new ImageLoadingProgressListener() {
		
		@Override
		public void onProgressUpdate(String imageUri, View view, int current, int total) {
			int percentVal = 0;
			
			if (total > 0) {
				double percent = (double)current / (double)total;
				percentVal = (int)(percent * 100);
				
				mProgressBar.setProgress(percentVal);
			}
			else {
				mProgressBar.setProgress(0);
			}
		}
	};
	
	/**
	 * One listener instance is shared by every main-image load this view starts.
	 */
	private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			// Resets the bar so a reused view does not keep showing the previous load's progress.
			mProgressBar.setProgress(0);
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// The main image is still made visible on failure, and the thumbnail stays shown
			// behind it.
			hideProgress();
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			hideProgress();
			// The thumbnail is hidden only here, after a successful load.
			mThumbnailImageView.setVisibility(View.GONE);
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			hideProgress();
		}
	};

	public FileTouchImageView(Context ctx) {
		super(ctx);
	}

	public FileTouchImageView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}
	
	/**
	 * Shows the main image and removes the bar, for all three ending callbacks.
	 */
	private void hideProgress() {
		mImageView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}
	
	public void setThumbnailUrl(String thumbUrl) {
		// Passes no listeners, so thumbnail loading never touches the progress bar.
		NetworkImageLoader.displayMemoryCache(thumbUrl, mThumbnailImageView);
	}
	
	/**
	 * Tags the view with the filename, not a URL, and hands the filename and secret to the
	 * dedicated loader together with both listeners.
	 */
	public void setHuanxinUrl(String filename, String secret) {
        mProgressBar.setVisibility(View.VISIBLE);
        mImageView.setTag(filename);
        NetworkImageLoader.displayHuanxinImage(mImageView, filename,
                filename, secret, imageLoadingListener, imageLoadingProgressListener);
	}

	/**
	 * fromMemoryCache chooses the memory-cache or Duplex-cache loader. isPostMethod chooses between
	 * the plain variant and the ByGetMethod variant.
	 */
	public void setUrl(String fileUrl, boolean fromMemoryCache, boolean isPostMethod) {
		mImageView.setTag(fileUrl);
		mProgressBar.setVisibility(View.VISIBLE);
		// The two flags select one of four NetworkImageLoader calls, and each gets the same view
		// and listeners.
		if (fromMemoryCache) {
			if (isPostMethod) {
				NetworkImageLoader.displayMemoryCache(fileUrl, mImageView, imageLoadingListener, imageLoadingProgressListener);
			} else {
				NetworkImageLoader.displayMemoryCacheByGetMethod(fileUrl, mImageView, imageLoadingListener, imageLoadingProgressListener);
			}
			
		}
		else {
			if (isPostMethod) {
				NetworkImageLoader.displayDuplexCache(fileUrl, mImageView, imageLoadingListener, imageLoadingProgressListener);
			} else {
				NetworkImageLoader.displayDuplexCacheByGetMethod(fileUrl, mImageView, imageLoadingListener, imageLoadingProgressListener);
			}
		}
	}
	
	/**
	 * Behaves like setUrl(fileUrl, true, true).
	 */
	public void setUrlDisplayMemoryCache(String fileUrl) {
		mImageView.setTag(fileUrl);
		mProgressBar.setVisibility(View.VISIBLE);
		
		NetworkImageLoader.displayMemoryCache(fileUrl, mImageView, imageLoadingListener, imageLoadingProgressListener);
	}
	
}
