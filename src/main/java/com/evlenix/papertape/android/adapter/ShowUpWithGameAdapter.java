/*
 * Lists games as rows with icon, name, category, numeric rating and a star bar, each taken from a
 * ShowUpGameEntity. getView reuses rows through a ViewHolder tag and binds only non-null items.
 * The rating arrives as text and is parsed for the star bar.
 */
package com.evlenix.papertape.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.ShowUpGameEntity;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.HandyTextView;

import java.util.List;

/**
 * @Description: 相遇的游戏
 * 
 */
public class ShowUpWithGameAdapter extends BaseObjectListAdapter {

	private BaseActivity mActivity;

	public ShowUpWithGameAdapter(BaseActivity baseActivity,
			List<ShowUpGameEntity> datas, PullToRefreshListView ptlvListView) {
		// The application singleton serves as the base adapter's application; the caller supplies
		// only the activity and the games.
		super(BaseApplication.getInstance(), baseActivity, datas);
		mActivity = baseActivity;
		mDatas = datas;
	}

	/**
	 * @Description: 返回泛型对象
	 * @param position
	 * @return
	 */
	@Override
	public ShowUpGameEntity getItem(int position) {
		// Narrows the base item. A list holding other entity types throws ClassCastException here.
		return (ShowUpGameEntity) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_showup_game,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mIvPhoto = (ImageView) convertView
					.findViewById(R.id.listitem_showup_game_iv_image);
			viewHolder.mHtvTitle = (HandyTextView) convertView
					.findViewById(R.id.listitem_showup_game_htv_title);
			viewHolder.mHtvInfo = (HandyTextView) convertView
					.findViewById(R.id.listitem_showup_game_htv_info);
			viewHolder.mHtvAverage = (HandyTextView) convertView
					.findViewById(R.id.listitem_showup_game_htv_average);
			viewHolder.mRBAverage = (RatingBar) convertView
					.findViewById(R.id.listitem_showup_game_rb_average);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ShowUpGameEntity gameEntity = getItem(position);

		// A null item skips binding, so a recycled row keeps the previous game's values.
		if (gameEntity != null) {
			viewHolder.mHtvTitle.setText(gameEntity.getName());
			viewHolder.mHtvInfo.setText(gameEntity.getCategoryName());

			// The rating text is shown as is, then parsed and halved for the bar, so "7.0" gives
			// 3.5. A null or non-numeric rating makes Float.valueOf throw.
			viewHolder.mHtvAverage.setText(gameEntity.getRating());
			viewHolder.mRBAverage.setRating(Float.valueOf(gameEntity
					.getRating()) / 2);

			// The icon goes through the same duplex-cache display call the book list uses, with
			// both trailing arguments null.
			NetworkImageLoader.displayDuplexCacheByGetMethod(gameEntity.getIconUrl(),
					viewHolder.mIvPhoto, null, null);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView mIvPhoto;

		HandyTextView mHtvTitle;

		HandyTextView mHtvInfo;

		HandyTextView mHtvRemark;

		HandyTextView mHtvAverage;

		RatingBar mRBAverage;
	}

}
