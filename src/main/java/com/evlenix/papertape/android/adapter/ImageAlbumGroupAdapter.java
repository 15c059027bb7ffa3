/*
 * Binds album entries to grid cells, each showing the folder name, the image count and the album's
 * top image from NativeImageLoader. Every cell's measure listener writes its size into the one
 * shared mPoint, and each later load request passes that size along. A bitmap returned at once is
 * drawn directly. Otherwise a placeholder shows until the loader's callback finds the cell again
 * through its path tag on the grid.
 */
package com.evlenix.papertape.android.adapter;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.imagefactory.NativeImageLoader;
import com.evlenix.papertape.android.entity.ImageAlbumEntity;
import com.evlenix.papertape.android.view.gallery.MeasurableImageView;

import java.util.List;

/**
 * ImageAlbumGroupAdapter(相册分组网格适配器)：每格显示相册的首张图片、名称与图片数
 */
public class ImageAlbumGroupAdapter extends BaseObjectListAdapter {

	private GridView mGridView;
	/** 格子测量后的尺寸，用来缩小解码 */
	private Point mPoint = new Point(0, 0);

	public ImageAlbumGroupAdapter(BaseApplication baseApplication, BaseActivity baseActivity,
			List<ImageAlbumEntity> albumList, GridView gridView) {
		// The base constructor gets null here, and the album list goes straight into the inherited
		// mDatas afterwards.
		super(baseApplication, baseActivity, null);
		mGridView = gridView;
		mDatas = albumList;
	}

	@Override
	public ImageAlbumEntity getItem(int position) {
		return (ImageAlbumEntity) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_image_album, parent, false);
			holder = new ViewHolder();
			holder.mImageView = (MeasurableImageView) convertView
					.findViewById(R.id.listitem_image_album_miv_group_thumb);
			holder.mTvTitle = (TextView) convertView.findViewById(R.id.listitem_image_album_tv_group_title);
			holder.mTvCount = (TextView) convertView.findViewById(R.id.listitem_image_album_tv_group_count);
			// Attached only when a view is inflated, so a recycled cell keeps its listener. Until
			// the first measure, mPoint is still (0, 0), and that zero size is what the loader
			// receives.
			holder.mImageView.setOnMeasureListener(new MeasurableImageView.OnMeasureListener() {
				@Override
				public void onMeasureSize(int width, int height) {
					mPoint.set(width, height);
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageAlbumEntity entity = getItem(position);
		String path = entity.getTopImagePath();
		holder.mTvTitle.setText(entity.getFolderName());
		holder.mTvCount.setText(Integer.toString(entity.getImageCounts()));
		// 异步回调按 tag 找回这一格；格子已换给别的相册时丢弃
		holder.mImageView.setTag(path);
		// A non-null result is shown immediately. On null the placeholder below stays until the
		// callback delivers a bitmap for this path.
		Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(path, mPoint,
				new NativeImageLoader.NativeImageCallBack() {
					@Override
					public void onImageLoader(Bitmap bitmap, String path) {
						// A cell rebound to another album now carries that album's path as its
						// tag, so the lookup gives null and the late bitmap is dropped.
						ImageView imageView = (ImageView) mGridView.findViewWithTag(path);
						if (bitmap != null && imageView != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
		if (bitmap != null) {
			holder.mImageView.setImageBitmap(bitmap);
		} else {
			holder.mImageView.setImageResource(R.drawable.ic_pictures_no_photo);
		}
		return convertView;
	}

	/**
	 * Child views looked up once at inflate and kept as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		MeasurableImageView mImageView;
		TextView mTvTitle;
		TextView mTvCount;
	}
}
