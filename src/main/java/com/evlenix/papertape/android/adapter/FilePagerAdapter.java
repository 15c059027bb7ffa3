/*
 * Serves full-screen images to a GalleryViewPager, creating one FileTouchImageView per page and
 * choosing how each page loads. A page loads by URL through the memory cache setting, or with a
 * per-photo secret when there is exactly one secret for each image. With more than one image the
 * pager gets a very large count and every position wraps onto the lists by modulo, so paging
 * loops. Taps and long presses on an image come back through this adapter and go out to an
 * OnBrowerClickListener.
 */
package com.evlenix.papertape.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.gallery.FileTouchImageView;
import com.evlenix.papertape.android.view.gallery.GalleryViewPager;
import com.evlenix.papertape.android.view.gallery.UrlTouchImageView;

import java.util.ArrayList;
import java.util.List;

public class FilePagerAdapter extends BasePagerAdapter implements UrlTouchImageView.OnImageClickLisener {
	protected OnBrowerClickListener mOnBrowerClickListener;
	/**
	 * Records which loading path the most recently instantiated page used; onImageLongClick passes
	 * it on when locating the image file.
	 */
	private boolean mDisplayHuanxin = false;

	private boolean mDisplayMemoryCache = false;

	private boolean mIsPostMethod = true;

	private ArrayList<String> mPhotoSecrets;
	private ArrayList<String> mThumnails;// 略缩图

	public FilePagerAdapter(Context context, ArrayList<String> thumnails, List<String> images,
							ArrayList<String> photoSecrets) {
		super(context, images);
		mThumnails = thumnails;
		mPhotoSecrets = photoSecrets;
	}

	public void setOnBrowerClickListener(OnBrowerClickListener clickListener){
		mOnBrowerClickListener = clickListener;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// After the base work, the pager's mCurrentView field is pointed at the image view inside
		// the page now in front.
		super.setPrimaryItem(container, position, object);
		((GalleryViewPager) container).mCurrentView = ((FileTouchImageView) object).getImageView();
	}

	public void setDisplayType(boolean isDisplayMemoryCache){
		mDisplayMemoryCache = isDisplayMemoryCache;
	}

	public void setDisplayType(boolean isDisplayMemoryCache, boolean isPostMethod){
		mDisplayMemoryCache = isDisplayMemoryCache;
		mIsPostMethod = isPostMethod;
	}

	@Override
	public int getCount() {
		// Returning Integer.MAX_VALUE lets the pager keep scrolling over a wrapped list; with one
		// image the count is 1 and with none it is 0, so there is no looping.
		return mResources.size() > 1 ? Integer.MAX_VALUE : mResources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity comparison is enough here, and
		// destroyItem can remove the object directly.
		return view == object;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		FileTouchImageView imageView = new FileTouchImageView(mContext);
		if(mThumnails!=null && mThumnails.size()>0){
			// Positions wrap by each list's own size: with 3 images, position 7 shows image 7 % 3
			// = 1.
			imageView.setThumbnailUrl(mThumnails.get(position%mThumnails.size()));
		}
		String url = mResources.get(position%mResources.size());
		if(mDisplayMemoryCache){
			imageView.setUrl(url, mDisplayMemoryCache, mIsPostMethod);
			mDisplayHuanxin = false;
		}else{
			// Secrets are used only when their count equals the image count, so each secret lines
			// up with its image at the same index.
			if (mPhotoSecrets != null && mPhotoSecrets.size() == mResources.size()) {
				mDisplayHuanxin = true;
				imageView.setHuanxinUrl(url, mPhotoSecrets.get(position % mPhotoSecrets.size()));
			} else {
				mDisplayHuanxin = false;
				imageView.setUrl(url, mDisplayMemoryCache, mIsPostMethod);
			}
		}
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(imageView, 0);
		imageView.setOnImageClickLisener(this);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onImageClick() {
		if(mOnBrowerClickListener != null){
			mOnBrowerClickListener.onBrowerClick();
		}
	}

	public static interface OnBrowerClickListener{
		void onBrowerClick();
		void onLongClick(String url);
	}

	@Override
	public void onImageLongClick(ImageView imageView) {
		// Expects the URL to be stored as the image view's tag; the listener is called only when a
		// file is found.
		String url = (String) imageView.getTag();
		String file = NetworkImageLoader.getBitmapFile(mDisplayMemoryCache, mDisplayHuanxin, url, imageView);
		if(file != null && mOnBrowerClickListener != null){
			mOnBrowerClickListener.onLongClick(file);
		}
	}
}
