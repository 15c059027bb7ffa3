/*
 * Lists places as two-line rows, each with a title and a district, taken from a
 * ShowUpLocationEntity. getView reuses rows through a ViewHolder tag and binds only non-null
 * items, with no images loaded.
 */
package com.evlenix.papertape.android.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.ShowUpLocationEntity;
import com.evlenix.papertape.android.view.HandyTextView;

import java.util.List;

/**
 * * Description: 相遇的地点 * *
 */
public class ShowUpWithLocationAdapter extends BaseObjectListAdapter {

	private BaseActivity mActivity;

	public ShowUpWithLocationAdapter(BaseActivity baseActivity,
			List<ShowUpLocationEntity> datas, PullToRefreshListView ptlvListView) {
		// The application singleton serves as the base adapter's application; the caller supplies
		// only the activity and the places.
		super(BaseApplication.getInstance(), baseActivity, datas);
		mActivity = baseActivity;
		mDatas = datas;
	}

	/**
	 * * Description: 返回泛型对象 * * @param position * @return *
	 */
	@Override
	public ShowUpLocationEntity getItem(int position) {
		// Narrows the base item. A list holding other entity types throws ClassCastException here.
		return (ShowUpLocationEntity) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_showup_location,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mHtvContent = (HandyTextView) convertView
					.findViewById(R.id.listitem_showup_location_htv_content);
			viewHolder.mHtvRemark = (HandyTextView) convertView
					.findViewById(R.id.listitem_showup_location_htv_remark);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ShowUpLocationEntity locationEntity = getItem(position);

		// A null item skips binding, so a recycled row keeps the previous place's text.
		if (locationEntity != null) {
			// The title fills the main line and the district fills the remark line.
			viewHolder.mHtvContent.setText(locationEntity.getTitle());
			viewHolder.mHtvRemark.setText(locationEntity.getDistrict());
		}

		return convertView;
	}

	class ViewHolder {
		HandyTextView mHtvContent;

		HandyTextView mHtvRemark;
	}

}
