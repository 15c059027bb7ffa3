/*
 * Binds the list of selected photos to grid cells. An empty-string entry becomes the add-picture
 * tile, and every other entry becomes a photo with a remove button. Removal only reports the
 * position through OnRemovePictureListener, and changing the list is left to the caller.
 */
package com.evlenix.papertape.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.util.NetworkImageLoader;

import java.util.List;

/**
 * 发动态/发帖时已选图片的网格。空串一项是“添加图片”格，其余是本地图片路径，
 * 每张图右上角的删除按钮回调 OnRemovePictureListener。
 */
public class WriteDynamicPhotosAdapter extends BaseAdapter {

	private BaseActivity mActivity;
	private List<String> mPhotos;
	private OnRemovePictureListener mOnRemovePictureListener;

	public WriteDynamicPhotosAdapter(BaseActivity activity, List<String> photos, GridView gridView) {
		mActivity = activity;
		mPhotos = photos;
	}

	@Override
	public int getCount() {
		// The list must not be null, since size() is called without a check.
		return mPhotos.size();
	}

	@Override
	public String getItem(int position) {
		return mPhotos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.listitem_write_dynamic_photo,
					parent, false);
			holder = new ViewHolder();
			holder.mIvPhoto = (ImageView) convertView.findViewById(R.id.dynamic_avatar_item_riv_avatar);
			holder.mIvRemove = (ImageView) convertView.findViewById(R.id.dynamic_avatar_item_iv_cover);
			holder.mProgressBar = convertView.findViewById(R.id.dynamic_avatar_item_pb_progressbar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The progress bar is hidden on every bind, for both kinds of cell.
		holder.mProgressBar.setVisibility(View.GONE);

		String path = getItem(position);
		if ("".equals(path)) {
			// 添加图片格，点击由 GridView 的 OnItemClickListener 处理
			holder.mIvPhoto.setImageResource(R.drawable.ic_add_picture);
			holder.mIvRemove.setVisibility(View.GONE);
			holder.mIvRemove.setOnClickListener(null);
		} else {
			NetworkImageLoader.displayDuplexCache(path.startsWith("/") ? "file://" + path : path,
					holder.mIvPhoto);
			holder.mIvRemove.setVisibility(View.VISIBLE);
			// 复用的格子要报告当前的位置，每次绑定都重设
			holder.mIvRemove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks made before a listener is set are ignored.
					if (mOnRemovePictureListener != null) {
						mOnRemovePictureListener.onRemovePicture(position);
					}
				}
			});
		}
		return convertView;
	}

	public void setOnRemovePictureListener(OnRemovePictureListener listener) {
		mOnRemovePictureListener = listener;
	}

	/**
	 * The position reported is the index into the photo list at the time the cell was last bound.
	 */
	public interface OnRemovePictureListener {
		void onRemovePicture(int position);
	}

	static class ViewHolder {
		ImageView mIvPhoto;
		ImageView mIvRemove;
		View mProgressBar;
	}
}
