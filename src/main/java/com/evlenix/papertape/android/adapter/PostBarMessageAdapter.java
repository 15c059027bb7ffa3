/*
 * Fills post-bar message rows in a pull-to-refresh list, one PostBarMessageEntity per row. getView
 * reuses recycled rows through a ViewHolder kept in the view tag, then rewrites each child view:
 * avatar, gender, owner badge, content text chosen by post type, thumbnail or summary, time and
 * unread marker. The global bar flag picks between the user's own avatar, sized through the
 * fragment, and a numbered anonymous avatar. Only under bar flag 1 does getView attach click
 * listeners to avatar and nickname that open a profile. The constructor hooks a pause-on-scroll
 * listener onto the list, and onDestroy unhooks it.
 */
package com.evlenix.papertape.android.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.postbar.PostBarMessageFragment;
import com.evlenix.papertape.android.entity.BaseEntity;
import com.evlenix.papertape.android.entity.PostBarMessageEntity;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.BarFlagUtils;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.EmojiUtils;
import com.evlenix.papertape.android.util.GenderUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.EmoticonsTextView;
import com.evlenix.papertape.android.view.HandyTextView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class PostBarMessageAdapter extends BaseObjectListAdapter implements AbsListView.OnScrollListener,
		View.OnClickListener {

	private PullToRefreshListView mListView;
	private PostBarMessageFragment mFragment;

	/**
	 * The fragment supplies the context given to the base adapter and the URL sizing used for
	 * avatars and thumbnails.
	 */
	public PostBarMessageAdapter(PostBarMessageFragment fragment,
			List<? extends BaseEntity> datas, PullToRefreshListView listView) {
		super(BaseApplication.getInstance(), fragment.getActivity(), datas);

		mListView = listView;
		mFragment = fragment;
		// Image loading pauses while the list is scrolled or flung, and scroll events are
		// forwarded to this adapter's empty onScroll and onScrollStateChanged.
		listView.setOnScrollListener(new PauseOnScrollListener(
				NetworkImageLoader.SteadyImageLoader, true, true, this));
	}

	@Override
	public void onDestroy() {
		// Removes the scroll listener set in the constructor, so the list no longer holds a
		// listener pointing back to this adapter.
		mListView.setOnScrollListener(null);
	}

	@Override
	public PostBarMessageEntity getItem(int position) {
		return (PostBarMessageEntity) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Child views are looked up once per inflated row; recycled rows get the cached holder
		// back from the tag.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.listitem_postbar_message, null);
			holder = new ViewHolder();
			holder.mIvAvatar = (ImageView) convertView
					.findViewById(R.id.listitem_postbar_message_iv_avatar);
			holder.mIvGender = (ImageView) convertView
					.findViewById(R.id.listitem_postbar_message_iv_gender);
			holder.mIvOwner = (ImageView) convertView
					.findViewById(R.id.listitem_postbar_message_iv_owner);
			holder.mIvUnread = (ImageView) convertView
					.findViewById(R.id.listitem_postbar_message_iv_unread);
			holder.mIvPhoto = (ImageView) convertView
					.findViewById(R.id.listitem_postbar_message_iv_photo);
			holder.mHtvUpdateTime = (HandyTextView) convertView
					.findViewById(R.id.listitem_postbar_message_htv_updateTime);
			holder.mHtvNickName = (HandyTextView) convertView
					.findViewById(R.id.listitem_postbar_message_htv_nickname);
			holder.mEtvContent = (EmoticonsTextView) convertView
					.findViewById(R.id.listitem_postbar_message_htv_content);
			holder.mHtvRemark = (HandyTextView) convertView
					.findViewById(R.id.listitem_postbar_message_htv_remark);
			holder.mHtvSummary = (HandyTextView) convertView
					.findViewById(R.id.listitem_postbar_message_htv_summary);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PostBarMessageEntity message = getItem(position);

		// 加载用户头像
		holder.mIvAvatar.setImageDrawable(null);
		// The drawable was cleared just above so a recycled row never shows the previous item's
		// avatar; under bar flag 1 an empty avatar string leaves it blank.
		if (BarFlagUtils.getBarFlag() == 1) {
			String avatar = message.getAvatar();
			if (!TextUtils.isEmpty(avatar)) {
				String avatarUrl = mFragment.getSizedImage(
						message.getAvatar(), 1);
				NetworkImageLoader.displayMemoryCache(avatarUrl,
						holder.mIvAvatar);
			}
		} else {
			int avatarId = message.getAvatarId();
			// Only ids 1 to 150 are shown, shifted to a zero-based index: id 1 loads anonymous
			// avatar 0 and id 150 loads 149; any other id leaves the avatar empty.
			if (avatarId > 0 && avatarId < 151) {
				String avatarUrl = EmojiUtils.getInstace().getAnonymousAvatar(
						avatarId - 1);
				NetworkImageLoader.displayMemoryCache(avatarUrl,
						holder.mIvAvatar);
			}
		}

		// 加载用户性别
		GenderUtils.setImageGender(holder.mIvGender, message.getGender());

		// 显示楼主标识
		if (message.getIsOwner()) {
			holder.mIvOwner.setVisibility(View.VISIBLE);
		} else {
			holder.mIvOwner.setVisibility(View.GONE);
		}

		// 加载用户昵称
		holder.mHtvNickName.setText(message.getNickname());

		// 加载相关内容(reply/post/comment)
		if (message.getPostType() == 7) {
			String content;
			// Above three praisers the count is added: name A with 5 praises gives 收到A等5个人的赞,
			// while 3 gives just 收到A的赞.
			if (message.getPraiseCount() > 3) {
				content = "收到" + message.getPraiseName() + "等"
						+ message.getPraiseCount() + "个人的赞";
			} else {
				content = "收到" + message.getPraiseName() + "的赞";
			}
			holder.mEtvContent.setText(content);
			holder.mHtvRemark.setVisibility(View.GONE);
		} else if (message.getPostType() == 2) {
			holder.mEtvContent.setText("回复我：" + message.getContent());
			// The remark appears only when the reply has photos, e.g. 2 gives [附2张图片]; otherwise
			// it is hidden so a recycled row drops an old remark.
			if (message.getPhotoCount() > 0) {
				holder.mHtvRemark.setVisibility(View.VISIBLE);
				holder.mHtvRemark
						.setText("[附" + message.getPhotoCount() + "张图片]");
			} else {
				holder.mHtvRemark.setVisibility(View.GONE);
			}
		} else if (message.getPostType() == 3) {
			holder.mHtvRemark.setVisibility(View.GONE);
			String content = "回复";
			// The target reads 我 when its id equals the current user id from ServiceClient,
			// otherwise the target's nickname.
			if (isMe(message.getToUserId())) {
				content += "我：";
			} else {
				content += message.getToNickname() + "：";
			}
			content += message.getContent();
			holder.mEtvContent.setText(content);
		} else if (message.getPostType() == 9) {
			holder.mHtvRemark.setVisibility(View.GONE);
			holder.mEtvContent.setText("帖子发送失败");
		} else if (message.getPostType() == 8) {
			holder.mHtvRemark.setVisibility(View.GONE);
			holder.mEtvContent.setText("评论失败");
		}

		// 加载缩略图
		if (TextUtils.isEmpty(message.getPhoto())) {
			// With no photo the summary takes the thumbnail slot; INVISIBLE rather than GONE keeps
			// the space of the hidden view.
			holder.mIvPhoto.setVisibility(View.INVISIBLE);
			holder.mHtvSummary.setVisibility(View.VISIBLE);
			holder.mHtvSummary.setText(message.getSummary());

		} else {
			holder.mHtvSummary.setVisibility(View.INVISIBLE);
			holder.mIvPhoto.setVisibility(View.VISIBLE);
			String photoUrl;
			if (message.getPostType() == 8
					|| message.getPostType() == 9) {
				photoUrl = "file://" + message.getPhoto();
			} else {
				photoUrl = mFragment.getSizedPostBarImage(message.getPhoto(), 3);
			}
			NetworkImageLoader.displayDuplexCache(photoUrl, holder.mIvPhoto);
		}

		holder.mHtvUpdateTime.setText(DateUtils
				.getStringDynamicTime(message.getUpdateTime()));

		// The row entity is stored on both clickable views so onClick can read the target user
		// without knowing the position.
		if (BarFlagUtils.getBarFlag() == 1) {
			holder.mHtvNickName.setTag(message);
			holder.mIvAvatar.setTag(message);

			holder.mHtvNickName.setOnClickListener(this);
			holder.mIvAvatar.setOnClickListener(this);
		}

		// The GONE branch matters as much as VISIBLE, since recycled rows keep their last
		// visibility.
		if (message.getIsProcessed()) {
			holder.mIvUnread.setVisibility(View.GONE);
		} else {
			holder.mIvUnread.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private boolean isMe(long userId) {
		return userId == ServiceClient.getUserId();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Child views of one row, found once at inflation and kept in that row's tag.
	 */
	class ViewHolder {
		ImageView mIvAvatar;
		ImageView mIvGender;
		ImageView mIvOwner;
		ImageView mIvUnread;
		ImageView mIvPhoto;
		HandyTextView mHtvUpdateTime;
		HandyTextView mHtvNickName;
		EmoticonsTextView mEtvContent;
		HandyTextView mHtvRemark;
		HandyTextView mHtvSummary;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.listitem_postbar_message_iv_avatar:
		case R.id.listitem_postbar_message_htv_nickname:
			PostBarMessageEntity message = (PostBarMessageEntity) view.getTag();
			long userId = message.getUserId();
			// A user id of 0 opens nothing; any other id goes to UserProfileActivity as the uid
			// extra, started from the fragment.
			if (userId != 0) {
				Intent intent = new Intent(mFragment.getActivity(),
						UserProfileActivity.class);
				intent.putExtra("uid", userId);
				mFragment.startActivity(intent);
			}
			break;
		}
	}
}
