/*
 * Lists books as rows, each built from a DoubanBookEntity, with cover, title, author line, numeric
 * average, star bar and rater count. getView reuses rows through a ViewHolder tag. It builds the
 * author line with getInfo and picks the cover URL with displayImage. The average arrives as text
 * and is parsed for the star bar, so every bound item needs a numeric average.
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
import com.evlenix.papertape.android.entity.DoubanBookEntity;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.HandyTextView;

import java.util.List;

/**
 * * Description: 相遇的书籍 * *
 * 
 */
public class ShowUpWithBookAdapter extends BaseObjectListAdapter {

	private BaseActivity mActivity;

	public ShowUpWithBookAdapter(BaseActivity baseActivity, List<DoubanBookEntity> datas,
			PullToRefreshListView ptlvListView) {
		// The application singleton serves as the base adapter's application, so only the activity
		// and the data list come from the caller.
		super(BaseApplication.getInstance(), baseActivity, datas);
		mActivity = baseActivity;
		mDatas = datas;
	}

	/**
	 * * Description: 返回泛型对象 * * @param position * @return *
	 */
	@Override
	public DoubanBookEntity getItem(int position) {
		// Narrows the base item to DoubanBookEntity. A list holding other types throws
		// ClassCastException here.
		return (DoubanBookEntity) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_showup_book, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.mIvPhoto = (ImageView) convertView
					.findViewById(R.id.listitem_showup_book_iv_image);
			viewHolder.mHtvTitle = (HandyTextView) convertView
					.findViewById(R.id.listitem_showup_book_htv_title);
			viewHolder.mHtvInfo = (HandyTextView) convertView
					.findViewById(R.id.listitem_showup_book_htv_info);
			viewHolder.mHtvRemark = (HandyTextView) convertView
					.findViewById(R.id.listitem_showup_book_htv_remark);
			viewHolder.mHtvAverage = (HandyTextView) convertView
					.findViewById(R.id.listitem_showup_book_htv_average);
			viewHolder.mRBAverage = (RatingBar) convertView
					.findViewById(R.id.listitem_showup_book_rb_average);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DoubanBookEntity doubanBookEntity = getItem(position);

		// A null item skips binding, so a recycled row keeps whatever the previous item put there.
		if (doubanBookEntity != null) {
			viewHolder.mHtvTitle.setText(doubanBookEntity.getTitle());
			viewHolder.mHtvInfo.setText(getInfo(doubanBookEntity.getAuthor()));
			
			// getRating must be non-null, because both the text and the star bar read from it.
			viewHolder.mHtvAverage.setText(doubanBookEntity.getRating().getAverage());
			// The average text is parsed and halved for the bar, so "8.6" gives 4.3. A null or
			// non-numeric average makes Float.valueOf throw.
			viewHolder.mRBAverage.setRating(Float.valueOf(doubanBookEntity.getRating().getAverage())/2);

			displayImage(viewHolder.mIvPhoto, doubanBookEntity.getImages());
			viewHolder.mHtvRemark.setText(String.format("%d人评分", doubanBookEntity
					.getRating().getNumRaters()));
		}

		return convertView;
	}

	/**
	 * * Description: 显示书籍图片 * * @param imageView * @param images *
	 */
	private void displayImage(ImageView imageView, DoubanBookEntity.DoubanBookImages images) {
		
		// images must be non-null. If small and medium are both empty, large is used even when it
		// is also empty.
		String image = "";
		// 图片优先 --> small --> medium --> large
		if (!TextUtils.isEmpty(images.getSmall())) {	// 若small不为null, 则直接使用small; 
			image = images.getSmall();
		} else if (!TextUtils.isEmpty(images.getMedium())) {	// 若small为null 则使用medium
			image = images.getMedium();
		} else {	// 若medium为null, 则使用large
			image = images.getLarge();
		}
		NetworkImageLoader.displayDuplexCacheByGetMethod(image, imageView, null, null);
	}

	/**
	 * * Description: 获得info * * @param authors * @return *
	 */
	public String getInfo(List<String> authors) {
		// Joins the authors with slashes after a label, so ["A", "B"] gives "作者：A/B". A null or
		// empty list returns the unknown-author label instead.
		if (authors != null && authors.size() > 0) {
			StringBuffer info = new StringBuffer();
			info.append("作者：");
			int size = authors.size();
			for (int i = 0; i < size; i++) {
				if (i > 0) {
					info.append("/");
				}
				info.append(authors.get(i));
			}
			return info.toString();
		} else {
			return "作者：未知";
		}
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
