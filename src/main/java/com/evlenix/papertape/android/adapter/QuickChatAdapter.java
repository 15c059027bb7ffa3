/*
 * Lists quick chat groups, each row showing a group avatar, condition icons, distance, member
 * count over capacity and remaining lifetime. For non-anonymous groups the avatar is a composite
 * of member avatars: displayGroupImage derives a cache key and shows the cached composite from
 * ACache if present. Otherwise it starts a chain of loads that fetches one member avatar at a time
 * through getImageLoadingListener, and when the last arrives the bitmaps are merged by
 * PhotoUtils.createGroupImage, written to ACache under the key and shown. The key is also stored
 * in the image view's tag so a chain for a row since rebound to another group stops itself.
 */
package com.evlenix.papertape.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.QuickChatEntity;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.util.ACache;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.DensityUtils;
import com.evlenix.papertape.android.util.DistanceUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.PhotoUtils;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.RoundCornerImageView;
import com.evlenix.papertape.android.view.RoundRectImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

public class QuickChatAdapter extends BaseObjectListAdapter {
	private BaseActivity mBaseActivity;
	/**
	 * Disk cache of composed group avatars, keyed by the file name built in displayGroupImage.
	 */
	private ACache mACache;

	public QuickChatAdapter(BaseApplication application, BaseActivity activity,
			List<QuickChatEntity> datas) {
		super(application, activity, datas);
		mBaseActivity = activity;
		mACache = ACache.get(activity);
	}

	@Override
	public QuickChatEntity getItem(int position) {
		return (QuickChatEntity) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuickChatEntity quickChat = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_chat_quickchat,
					null);
			holder = new ViewHolder();

			holder.mRivAvatar = (RoundCornerImageView) convertView
					.findViewById(R.id.listitem_quickchat_group_riv_avatar);
			holder.mHtvUnreadTag = (HandyTextView) convertView
					.findViewById(R.id.istitem_quickchat_group_unread_number);
			holder.mRrivChatting = (RoundRectImageView) convertView
					.findViewById(R.id.listitem_quickchat_group_chatting);
			holder.mIvCurrentIn = (ImageView) convertView
					.findViewById(R.id.listitem_quickchat_iv_current_in);
			holder.mHtvTitle = (HandyTextView) convertView
					.findViewById(R.id.listitem_quickchat_htv_group_name);
			holder.mHtvDistance = (HandyTextView) convertView
					.findViewById(R.id.listitem_quickchat_htv_distance);
			holder.mHtvCount = (HandyTextView) convertView
					.findViewById(R.id.listitem_quickchat_group_user_count);
			holder.mHtvRemainingTime = (HandyTextView) convertView
					.findViewById(R.id.listitem_quickchat_group_living_time);
			holder.mLayoutRoot = (LinearLayout) convertView
					.findViewById(R.id.listitem_quickchat_group_user_count_root);
			holder.mCurrentBegin = convertView
					.findViewById(R.id.listitem_quickchat_view_padding_current_begin);
			holder.mCurrentEnd = convertView
					.findViewById(R.id.listitem_quickchat_view_padding_current_end);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Condition icons are added to this container on every bind, so it is emptied first or a
		// recycled row would pile up icons.
		holder.mLayoutRoot.removeAllViews();

		if (quickChat.getAnonymous() == 1) {
			// Clearing the key tag and cancelling the pending load keep any composite chain still
			// running for this recycled view from overwriting the anonymous icon.
			holder.mRivAvatar.setTag(R.id.listitem_quickchat_group_riv_avatar, null);
			NetworkImageLoader.SteadyImageLoader.cancelDisplayTask(holder.mRivAvatar);
			holder.mRivAvatar.setImageResource(R.drawable.ic_quickchat_anonymity);
			addConditionImage(R.drawable.ic_quickchat_anonymity_sm,
					holder.mLayoutRoot, mContext);
		} else {
			List<String> avatars = quickChat.getAvatars();
			displayGroupImage(quickChat.getTimingChatId(), quickChat.getCount(),
					avatars, holder.mRivAvatar);
		}

		// The current-in marker and its two padding views show only for the channel id saved in
		// PreferencesManager.
		if (TextUtils.equals(quickChat.getTimingChatId(),
				PreferencesManager.getInstance().getQuickChatChannelId())) {
			holder.mIvCurrentIn.setVisibility(View.VISIBLE);
			holder.mCurrentBegin.setVisibility(View.VISIBLE);
			holder.mCurrentEnd.setVisibility(View.VISIBLE);
		} else {
			holder.mIvCurrentIn.setVisibility(View.GONE);
			holder.mCurrentBegin.setVisibility(View.GONE);
			holder.mCurrentEnd.setVisibility(View.GONE);
		}

		if (MessageHelper.isChannelUnread(TextUtils.convertToLong(quickChat
				.getTimingChatId()))) {
			holder.mHtvUnreadTag.setVisibility(View.VISIBLE);
		} else {
			holder.mHtvUnreadTag.setVisibility(View.GONE);
		}

		// Approval 1 adds a lock icon after any anonymity icon, since both go into the same
		// container in call order.
		if (quickChat.getApproval() == 1) {
			addConditionImage(R.drawable.ic_quickchat_lock, holder.mLayoutRoot,
					mContext);
		}

		holder.mHtvDistance.setText(DistanceUtils.getStringDistance(quickChat
				.getDistance()));
		holder.mHtvTitle.setText(quickChat.getChatName());
		holder.mHtvCount.setText(quickChat.getCount() + "/"
				+ quickChat.getCapacity() + "人");
		holder.mHtvRemainingTime.setText(DateUtils
				.getRemainingTime(quickChat.getDestoryTime()));

		return convertView;
	}

	/**
	 * Small groups are keyed by the hash of their joined avatar URLs, so a changed avatar list
	 * gives a new composite; groups of 6 or more get one key per chat id, e.g. chat 42 uses
	 * 42_6.jpg whatever its avatars.
	 */
	private void displayGroupImage(String timeingChatId, int memberCount,
			List<String> avatars, ImageView imageView) {
		String localPath;
		// 小于6个，以头像的hashcode为标志
		if (memberCount < 6) {
			String allAvatars = "";
			if (avatars != null) {
				for (String avatar : avatars) {
					allAvatars += avatar;
				}
			}
			// e.g. avatars a and b join to ab, whose hashCode is 3105, giving 3105.jpg.
			localPath = Math.abs(allAvatars.hashCode()) + ".jpg";
		} else {
			localPath = timeingChatId + "_" + 6
					+ ".jpg";
		}

		// 本地已有合成图片则直接显示，否则依次加载各头像后再合成
		imageView.setTag(R.id.listitem_quickchat_group_riv_avatar, localPath);
		// The key tag is set before any load starts so every listener in the chain can check the
		// view still shows this group.
		File file = mACache.getAsFile(localPath);
		if (file != null) {
			NetworkImageLoader.displayMemoryCache("file://"
					+ file.getAbsolutePath(), imageView);
		} else if (avatars != null && avatars.size() > 0) {
			// One LoadingHolder is shared by all listeners of a chain: mRemainingCount counts
			// loads still needed and mCurrentIndex picks the next URL and bitmap slot; the first
			// avatar is requested at size 1.
			int avatarSize = avatars.size();
			Bitmap[] avatarBitmaps = new Bitmap[avatarSize];
			LoadingHolder loadingHolder = new LoadingHolder();
			loadingHolder.mRemainingCount = avatarSize;
			loadingHolder.mCurrentIndex = 0;
			String avatarUrl = avatars.get(0);
			avatarUrl = mBaseActivity.getSizedImage(avatarUrl, 1);
			NetworkImageLoader.displayMemoryCache(avatarUrl, imageView,
					getImageLoadingListener(loadingHolder, avatarBitmaps,
							localPath, imageView, avatars));
		} else {
			// With no cached file and no avatars, any earlier load is cancelled and the
			// placeholder is shown.
			NetworkImageLoader.SteadyImageLoader.cancelDisplayTask(imageView);
			imageView.setImageResource(R.drawable.ic_friends_sends_pictures_no);
		}
	}

	/**
	 * Each listener handles one avatar load; on completion it either finishes the composite or
	 * creates the listener for the next avatar, so loads run one after another, never in parallel.
	 * Failed and cancelled callbacks take no action, so no further avatar is requested after one
	 * of them.
	 */
	private ImageLoadingListener getImageLoadingListener(
			final LoadingHolder loadingHolder, final Bitmap[] avatarBitmaps,
			final String localPath, final ImageView imageView,
			final List<String> avatars) {
		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// A different tag means the row was rebound to another group, so this result is
				// dropped and the chain ends.
				if (!localPath.equals(imageView
						.getTag(R.id.listitem_quickchat_group_riv_avatar))) {
					return;
				}
				avatarBitmaps[loadingHolder.mCurrentIndex] = loadedImage;

				// With 3 avatars, remaining goes 3 to 2 to 1 as slots 0 and 1 fill; the third load
				// fills slot 2 and brings it to 0, which triggers composition.
				if (--loadingHolder.mRemainingCount == 0) {
					Bitmap groupBitmap = PhotoUtils.createGroupImage(mContext,
							avatarBitmaps);
					mACache.put(localPath,
							PhotoUtils.Bitmap2Bytes(groupBitmap));
					File fileCache = mACache.getAsFile(localPath);
					if (fileCache != null) {
						NetworkImageLoader.displayMemoryCache("file://"
								+ fileCache.getAbsolutePath(), imageView);
						// Rebinding every row lets each one with this key find the new file in the
						// cache on its next getView.
						notifyDataSetChanged();
					}

				} else {
					String avatarUrl;
					// The placeholder shows between loads because each avatar is loaded into this
					// same view; later avatars are requested at size 2.
					imageView
							.setImageResource(R.drawable.ic_friends_sends_pictures_no);
					loadingHolder.mCurrentIndex++;
					avatarUrl = avatars.get(loadingHolder.mCurrentIndex);
					avatarUrl = mBaseActivity.getSizedImage(avatarUrl, 2);

					NetworkImageLoader.displayMemoryCache(avatarUrl, imageView,
							getImageLoadingListener(loadingHolder,
									avatarBitmaps, localPath, imageView,
									avatars));
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}

		};

		return imageLoadingListener;
	}

	private void addConditionImage(int id, ViewGroup vg, Context context) {
		int width = 12;
		int height = 12;
		// Icons are 12 by 12 scaled by DensityUtils.Density, e.g. 24 by 24 pixels at density 2.0.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) (width * DensityUtils.Density),
				(int) (height * DensityUtils.Density));
		// The right margin is 10 raw pixels, not scaled by density.
		layoutParams.setMargins(0, 0, 10, 0);
		ImageView img = new ImageView(context);
		img.setImageResource(id);
		img.setLayoutParams(layoutParams);
		vg.addView(img);
	}

	static class ViewHolder {
		private HandyTextView mHtvUnreadTag;
		private RoundRectImageView mRrivChatting;
		private ImageView mIvCurrentIn;
		private RoundCornerImageView mRivAvatar;
		private HandyTextView mHtvTitle;
		private HandyTextView mHtvDistance;
		private HandyTextView mHtvCount;
		private HandyTextView mHtvRemainingTime;
		private LinearLayout mLayoutRoot;
		private View mCurrentBegin;
		private View mCurrentEnd;
	}

	/**
	 * Mutable progress of one composite chain, shared by reference among its listeners.
	 */
	static class LoadingHolder {
		private int mRemainingCount;
		private int mCurrentIndex;
	}
}
