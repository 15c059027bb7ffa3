/*
 * Adapts a list of movie entities for a pull-to-refresh list. Each row of the listitem_showup_book
 * layout gets a title, a director and cast line, the average rating as text and as a halved
 * RatingBar value, a poster and a viewer count. getView inflates a row only when no recycled view
 * is given, and keeps the row's child views in a ViewHolder stored as the view's tag, so reused
 * rows skip the lookups. getInfo builds the credits line, and displayImage picks the poster size
 * before passing the URL to NetworkImageLoader.
 */
package com.evlenix.papertape.android.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.DoubanMovieEntity;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.HandyTextView;

import java.util.List;

/**
 * 电影适配器
 */
public class ShowUpWithMovieAdapter extends BaseObjectListAdapter {
	
	private BaseActivity mActivity;
	
	public ShowUpWithMovieAdapter(BaseActivity activity, List<DoubanMovieEntity> datas, PullToRefreshListView ptlvListView) {
		super(BaseApplication.getInstance(), activity, datas);
		
		mActivity = activity;
		mDatas = datas;
	}

	@Override
	public DoubanMovieEntity getItem(int position) {
		// Narrows the base item to the movie type, so the list given to the constructor must hold
		// only DoubanMovieEntity objects or this cast throws ClassCastException.
		return (DoubanMovieEntity) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Passing parent with false applies the parent's layout params without attaching the
			// row, since the ListView adds the row itself.
			convertView = mInflater.inflate(R.layout.listitem_showup_book, parent, false);
			
			holder = new ViewHolder();
			holder.mIvPhoto = (ImageView)convertView.findViewById(R.id.listitem_showup_book_iv_image);
			holder.mHtvTitle = (HandyTextView)convertView.findViewById(R.id.listitem_showup_book_htv_title);
			holder.mHtvInfo = (HandyTextView)convertView.findViewById(R.id.listitem_showup_book_htv_info);
			holder.mHtvRemark = (HandyTextView)convertView.findViewById(R.id.listitem_showup_book_htv_remark);
			holder.mHtvAverage = (HandyTextView)convertView.findViewById(R.id.listitem_showup_book_htv_average);
			holder.mRBAverage = (RatingBar)convertView.findViewById(R.id.listitem_showup_book_rb_average);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		DoubanMovieEntity movie = getItem(position);
		if (movie != null) {
			holder.mHtvTitle.setText(movie.getTitle());
			holder.mHtvInfo.setText(getInfo(movie.getDirectors(), movie.getCasts()));
			holder.mHtvAverage.setText(movie.getRating().getAverage());
			// The bar gets half the average, so an average of 8 shows as 4 on the bar.
			holder.mRBAverage.setRating(Float.valueOf(movie.getRating().getAverage()) / 2.0f);
			
			displayImage(holder.mIvPhoto, movie.getImages());
			
			holder.mHtvRemark.setText(String.format("%d人看过", Integer.valueOf(movie.getCollect_count())));
		}

		return convertView;
	}
	
	class ViewHolder {
		ImageView mIvPhoto;
		HandyTextView mHtvTitle;
		HandyTextView mHtvInfo;
		HandyTextView mHtvAverage;
		RatingBar mRBAverage;
		HandyTextView mHtvRemark;
		
	}
	
	/**
	 * 显示图片
	 */
	private void displayImage(final ImageView imageView, final DoubanMovieEntity.DoubanMovieImages entity) {
		// Prefers the small image, then the medium one; large is used whenever both are empty,
		// even if it is empty too. The entity must be non-null.
		String url = null;
		if (!TextUtils.isEmpty(entity.getSmall())) {
			url = entity.getSmall();
		} else if (!TextUtils.isEmpty(entity.getMedium())) {
			url = entity.getMedium();
		} else {
			url = entity.getLarge();
		}
		NetworkImageLoader.displayDuplexCacheByGetMethod(url, imageView, null, null);
	}
	
	/**
	 * 获取导演和主演字串
	 */
	public String getInfo(List<DoubanMovieEntity.DoubanMovieCelebrity> directors, List<DoubanMovieEntity.DoubanMovieCelebrity> casts) {
		// Joins names with "/" under each heading and puts one space between the two parts; a null
		// or empty list gives "未知". For directors [A, B] and null casts the result is "导演：A/B
		// 主演：未知". A null element still gets its separator, so [A, null, C] yields "A//C".
		StringBuffer info = new StringBuffer();
		if (directors == null || directors.size() <= 0) {
			info.append("导演：未知 ");
		} else {
			info.append("导演：");
			int size = directors.size();
			for (int i = 0; i < size; i++) {
				if (i > 0) info.append("/");
				if (directors.get(i) != null) {
					info.append(directors.get(i).getName());
				}
			}
		}
		
		info.append(" ");
		
		if (casts == null || casts.size() <= 0) {
			info.append("主演：未知");
		} else {
			info.append("主演：");
			int size = casts.size();
			for (int i = 0; i < size; i++) {
				if (i > 0) info.append("/");
				if (casts.get(i) != null) {
					info.append(casts.get(i).getName());
				}
			}
		}
		return info.toString();
	}
	
}
