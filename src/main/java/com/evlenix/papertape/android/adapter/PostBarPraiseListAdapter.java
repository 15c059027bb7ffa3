/*
 * Lists the users who praised a post in a pull-to-refresh list, one row per PostBarPraiseEntity
 * with avatar, gender, nickname and update time. Rows are recycled through a ViewHolder stored in
 * the view tag, and each field is rewritten on every getView call. Bar flag 1 loads the user's
 * sized avatar and makes avatar and nickname open that user's profile; otherwise a numbered
 * anonymous avatar is shown. The constructor installs a pause-on-scroll listener that onDestroy
 * removes.
 */
package com.evlenix.papertape.android.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.entity.BaseEntity;
import com.evlenix.papertape.android.entity.PostBarPraiseEntity;
import com.evlenix.papertape.android.util.BarFlagUtils;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.EmojiUtils;
import com.evlenix.papertape.android.util.GenderUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.HandyTextView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class PostBarPraiseListAdapter extends BaseObjectListAdapter implements
		AbsListView.OnScrollListener, View.OnClickListener {

	private PullToRefreshListView mListView;
	private BaseActivity mActivity;

	/**
	 * The activity is both the adapter's context and the source of getSizedImage and
	 * startActivity.
	 */
	public PostBarPraiseListAdapter(BaseActivity activity,
			List<? extends BaseEntity> datas, PullToRefreshListView listView) {
		super(BaseApplication.getInstance(), activity, datas);

		mActivity = activity;
		mListView = listView;
		// Pauses image loading during scroll and fling and forwards scroll events to the empty
		// callbacks below; onDestroy undoes this.
		listView.setOnScrollListener(new PauseOnScrollListener(
				NetworkImageLoader.SteadyImageLoader, true, true, this));
	}

	@Override
	public void onDestroy() {
		mListView.setOnScrollListener(null);
	}

	@Override
	public PostBarPraiseEntity getItem(int position) {
		return (PostBarPraiseEntity) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_postbar_praise,
					null);
			holder = new ViewHolder();
			holder.mIvAvatar = (ImageView) convertView
					.findViewById(R.id.listitem_postbar_praise_iv_avatar);
			holder.mIvGender = (ImageView) convertView
					.findViewById(R.id.listitem_postbar_praise_iv_gender);
			holder.mHtvUpdateTime = (HandyTextView) convertView
					.findViewById(R.id.listitem_postbar_praise_htv_updateTime);
			holder.mHtvNickName = (HandyTextView) convertView
					.findViewById(R.id.listitem_postbar_praise_htv_nickname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PostBarPraiseEntity praise = getItem(position);

		// 加载用户头像
		holder.mIvAvatar.setImageDrawable(null);
		// The avatar was just cleared, so a recycled row stays blank while loading or when the
		// avatar string is empty.
		if (BarFlagUtils.getBarFlag() == 1) {
			String avatar = praise.getAvatar();
			if (!TextUtils.isEmpty(avatar)) {
				String avatarUrl = mActivity.getSizedImage(
						praise.getAvatar(), 1);
				NetworkImageLoader.displayMemoryCache(avatarUrl,
						holder.mIvAvatar);
			}
		} else {
			int avatarId = praise.getAvatarId();
			// Ids 1 to 150 map to anonymous avatar indexes 0 to 149, e.g. id 10 loads index 9;
			// other ids leave the avatar blank.
			if (avatarId > 0 && avatarId < 151) {
				String avatarUrl = EmojiUtils.getInstace().getAnonymousAvatar(
						avatarId - 1);
				NetworkImageLoader.displayMemoryCache(avatarUrl,
						holder.mIvAvatar);
			}
		}

		// 加载用户性别
		GenderUtils.setImageGender(holder.mIvGender, praise.getGender());

		// 加载用户昵称
		holder.mHtvNickName.setText(praise.getNickname());
		// Uses DateUtils.getStringTime, unlike the message list, which uses getStringDynamicTime.
		holder.mHtvUpdateTime
				.setText(DateUtils.getStringTime(praise.getUpdateTime()));

		// Tags carry the praise entity so onClick can find the user without the row position.
		if (BarFlagUtils.getBarFlag() == 1) {
			holder.mHtvNickName.setTag(praise);
			holder.mIvAvatar.setTag(praise);

			holder.mHtvNickName.setOnClickListener(this);
			holder.mIvAvatar.setOnClickListener(this);
		}

		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	class ViewHolder {
		ImageView mIvAvatar;
		ImageView mIvGender;
		HandyTextView mHtvUpdateTime;
		HandyTextView mHtvNickName;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.listitem_postbar_praise_iv_avatar:
		case R.id.listitem_postbar_praise_htv_nickname:
			PostBarPraiseEntity praiseEntity = (PostBarPraiseEntity) view.getTag();
			long userId = praiseEntity.getUserId();
			// Id 0 opens nothing; other ids go to UserProfileActivity as the uid extra.
			if (userId != 0) {
				Intent intent = new Intent(mActivity,
						UserProfileActivity.class);
				intent.putExtra("uid", userId);
				mActivity.startActivity(intent);
			}
			break;
		}
	}
}
