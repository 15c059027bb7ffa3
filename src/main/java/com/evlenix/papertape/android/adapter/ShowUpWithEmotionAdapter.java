/*
 * Shows emotion entries as rows, each with an image from a local resource id and a name, so no
 * network loading is involved. getView reuses rows through a ViewHolder tag and binds only
 * non-null items.
 */
package com.evlenix.papertape.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.ShowUpEmotionEntity;
import com.evlenix.papertape.android.view.HandyTextView;

import java.util.List;

/**
 * * Description: 相遇的表情 * *
 */
public class ShowUpWithEmotionAdapter extends BaseObjectListAdapter {

	private BaseActivity mActivity;

	public ShowUpWithEmotionAdapter(BaseActivity baseActivity,
			List<ShowUpEmotionEntity> datas) {
		// The application singleton serves as the base adapter's application; the caller supplies
		// only the activity and the entries.
		super(BaseApplication.getInstance(), baseActivity, datas);
		mActivity = baseActivity;
		mDatas = datas;
	}

	/**
	 * * Description: 返回泛型对象 * * @param position * @return *
	 */
	@Override
	public ShowUpEmotionEntity getItem(int position) {
		// Narrows the base item. A list holding other entity types throws ClassCastException here.
		return (ShowUpEmotionEntity) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_showup_emotion,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mIvEmoji = (ImageView) convertView
					.findViewById(R.id.listitem_showup_emotion_iv_image);
			viewHolder.mHtvName = (HandyTextView) convertView
					.findViewById(R.id.listitem_showup_emotion_htv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ShowUpEmotionEntity emotionEntity = getItem(position);

		// A null entry skips binding, so a recycled row keeps the previous image and name.
		if (emotionEntity != null) {
			viewHolder.mIvEmoji.setImageResource(emotionEntity.getImageId());
			viewHolder.mHtvName.setText(emotionEntity.getName());
		}

		return convertView;
	}

	class ViewHolder {
		ImageView mIvEmoji;

		HandyTextView mHtvName;
	}

}
