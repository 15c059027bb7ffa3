/*
 * Adapts a list of ShowUpContentEntity items to rows of the listitem_showup_music layout, showing
 * a title, a singer line, an album line and a cover image loaded by URL through
 * NetworkImageLoader. As in the movie adapter, getView inflates a row only when none is recycled
 * and keeps its four child views in a ViewHolder set as the view's tag.
 */
package com.evlenix.papertape.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.ShowUpContentEntity;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.HandyTextView;

import java.util.List;

/**
 * 音乐适配器
 */
public class ShowUpWithMusicAdapter extends BaseObjectListAdapter {
	
	private BaseActivity mActivity;
	
	public ShowUpWithMusicAdapter(BaseActivity activity, List<ShowUpContentEntity> datas, PullToRefreshListView ptlvListView) {
		super(BaseApplication.getInstance(), activity, datas);
		
		mActivity = activity;
		mDatas = datas;
	}

	@Override
	public ShowUpContentEntity getItem(int position) {
		// Casts the base item, so the constructor's list must contain only ShowUpContentEntity
		// objects.
		return (ShowUpContentEntity) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_showup_music, parent, false);
			
			holder = new ViewHolder();
			holder.mIvPhoto = (ImageView)convertView.findViewById(R.id.listitem_showup_music_iv_image);
			holder.mHtvTitle = (HandyTextView)convertView.findViewById(R.id.listitem_showup_music_htv_title);
			holder.mHtvSinger = (HandyTextView)convertView.findViewById(R.id.listitem_showup_music_htv_singer);
			holder.mHtvAlbum = (HandyTextView)convertView.findViewById(R.id.listitem_showup_music_htv_album);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ShowUpContentEntity music = getItem(position);
		if (music != null) {
			holder.mHtvTitle.setText(music.getTitle());
			// The singer text comes from getInfo; String.format renders a null value as "null"
			// after the prefix.
			holder.mHtvSinger.setText(String.format("演唱：%s", music.getInfo()));
			holder.mHtvAlbum.setText(String.format("专辑：%s", music.getAlbum()));
			// The image URL goes straight to the loader, with no size fallback as in the movie
			// adapter.
			NetworkImageLoader.displayDuplexCacheByGetMethod(music.getImage(), holder.mIvPhoto, null, null);
		}

		return convertView;
	}
	
	class ViewHolder {
		ImageView mIvPhoto;
		HandyTextView mHtvTitle;
		HandyTextView mHtvSinger;
		HandyTextView mHtvAlbum;
	}
}
