/*
 * Adapts a list of post-bar floors for a topic screen, filling each row with avatar, gender,
 * nickname, time, owner mark, content, floor number, photos and up to two inline comments. Avatar
 * and gender handling switch on BarFlagUtils.getBarFlag(): with flag 1 the real avatar and profile
 * links are used, otherwise an anonymous avatar is chosen by id. The inner PostBarCommentListView
 * renders the comment lines; a tap reports to OnCommentListener, and a long press opens the shared
 * option popup. The popup reports back through onDismissOperating, which copies a comment or runs
 * deleteComment, whose success updates the data, the cache and the list. updateView redraws one
 * visible row's comments without a full refresh.
 */
package com.evlenix.papertape.android.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BasePostBarActivity;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.postbar.PostBarFloorActivity;
import com.evlenix.papertape.android.activity.postbar.PostBarTopicActivity;
import com.evlenix.papertape.android.entity.BaseEntity;
import com.evlenix.papertape.android.entity.PostBarFloorEntity;
import com.evlenix.papertape.android.entity.PostBarFloorEntity.Comment;
import com.evlenix.papertape.android.entity.PostBarRemoveReplyRequest;
import com.evlenix.papertape.android.entity.PostBarRemoveReplyResponse;
import com.evlenix.papertape.android.popupwindow.PostBarOptionPopupWindow;
import com.evlenix.papertape.android.popupwindow.PostBarOptionPopupWindow.OnDismissOperatingListener;
import com.evlenix.papertape.android.popupwindow.PostBarOptionPopupWindow.OperatingType;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.dao.PostBarTopic;
import com.evlenix.papertape.android.util.BarFlagUtils;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.DensityUtils;
import com.evlenix.papertape.android.util.EmojiUtils;
import com.evlenix.papertape.android.util.GenderUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.EmoticonsTextView;
import com.evlenix.papertape.android.view.HandyClickableSpan;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.PostBarPhotoView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class PostBarFloorListAdapter extends BaseObjectListAdapter implements
		OnScrollListener, OnClickListener, OnDismissOperatingListener {

	/**
	 * One holder per inflated floor row, stored in the row's tag; it also owns that row's
	 * PostBarCommentListView, so the comment views are inflated once per row rather than per bind.
	 */
	class ViewHolder {
		ImageView mIvAvatar;
		ImageView mIvGender;
		ImageView mIvComment;
		ImageView mIvOwner;
		HandyTextView mHtvUpdateTime;
		HandyTextView mHtvNickName;
		EmoticonsTextView mEtvContent;
		HandyTextView mHtvFloor;
		PostBarPhotoView mPbpvPhoto;
		PostBarCommentListView mListComment;
	}

	/**
	 * Called with the floor position and a comment; the comment icon passes null for the comment,
	 * while an inline comment tap passes the tapped comment.
	 */
	public interface OnCommentListener {
		public void onComment(int position, PostBarFloorEntity.Comment comment);
	}

	/**
	 * Wraps the comment block of one floor row: two fixed comment lines plus a "more" line, with
	 * this object handling their clicks and long presses.
	 */
	public class PostBarCommentListView implements OnClickListener,
			OnLongClickListener {
		/**
		 * Must not exceed the two text views added in the constructor, or mListTextView.get(i) in
		 * setComments throws IndexOutOfBoundsException.
		 */
		private static final int SHOW_COMMENT_COUNT = 2; // 最多显示两条评论

		private LinearLayout mLlCommentList;
		private List<EmoticonsTextView> mListTextView;
		private HandyTextView mHtvMoreComment;
		private int mSelectedPosition;

		public PostBarCommentListView(View viewParent) {
			mLlCommentList = (LinearLayout) viewParent
					.findViewById(R.id.listitem_postbar_floor_ll_commentlist);

			// Inflates the comment-list layout into the row's container and attaches it, so the
			// two comment views and the "more" view can be looked up inside mLlCommentList.
			PostBarFloorListAdapter.this.mInflater.inflate(
					R.layout.include_listitem_postbar_commentlist,
					mLlCommentList, true);

			mListTextView = new ArrayList<EmoticonsTextView>();
			EmoticonsTextView etvComment1 = (EmoticonsTextView) mLlCommentList
					.findViewById(R.id.listitem_postbar_commentlist_etv_comment1);
			mListTextView.add(etvComment1);
			EmoticonsTextView etvComment2 = (EmoticonsTextView) mLlCommentList
					.findViewById(R.id.listitem_postbar_commentlist_etv_comment2);
			mListTextView.add(etvComment2);

			mHtvMoreComment = (HandyTextView) mLlCommentList
					.findViewById(R.id.listitem_postbar_commentlist_htv_morecomment);
		}

		/*
		 * 显示评论列表
		 */
		public void setComments(List<Comment> listComments, int position,
				int allCount, long postId) {
			// Kept so onClick can report which floor the tapped comment belongs to.
			mSelectedPosition = position;

			// A null or empty list hides the whole block, even if allCount is positive, so no
			// "more" line appears either.
			if (listComments == null || listComments.size() == 0) {
				mLlCommentList.setVisibility(View.GONE);
				return;
			} else {
				mLlCommentList.setVisibility(View.VISIBLE);
			}

			// Each fixed line either shows comment i or is hidden; e.g. with one comment, line one
			// shows it and line two is set to GONE so a recycled row drops its old second comment.
			for (int i = 0; i < SHOW_COMMENT_COUNT; i++) {

				if (listComments.size() > i) {
					mListTextView.get(i).setVisibility(View.VISIBLE);
					setComment(mListTextView.get(i), listComments.get(i));
					
					mListTextView.get(i).setOnClickListener(this);
					mListTextView.get(i).setOnLongClickListener(this);
					// The tag carries the comment so the click and long-click handlers can read it
					// back from the view.
					mListTextView.get(i).setTag(listComments.get(i));
				} else {
					mListTextView.get(i).setVisibility(View.GONE);
				}
			}

			// The "more" text counts comments beyond the two shown; e.g. allCount 7 gives a
			// remaining count of 5, while allCount 2 hides the line.
			if (allCount > SHOW_COMMENT_COUNT) {
				mHtvMoreComment.setText("查看剩余" + (allCount - SHOW_COMMENT_COUNT)
						+ "条回复");
				mHtvMoreComment.setVisibility(View.VISIBLE);

				mHtvMoreComment.setOnClickListener(this);
				// Stored as a boxed Long, which onClick unboxes to decide whether to open the
				// floor screen.
				mHtvMoreComment.setTag(postId);
			} else {
				mHtvMoreComment.setVisibility(View.GONE);
			}
		}

		/*
		 * 显示评论详细信息
		 */
		private void setComment(EmoticonsTextView etvComment,
				final PostBarFloorEntity.Comment comment) {
			// Cleared first because each later step appends; a recycled view would otherwise keep
			// the previous comment's text in front.
			etvComment.setText("");

			HandyClickableSpan span = getNicknameSpan(comment.getReplier());
			etvComment.appendClickable(comment.getReplierName(), span);

			etvComment.append(" ");

			if (comment.getReplierIsPostOwner()) {
				appendImageSpan(etvComment, getOwnerSpan());
				etvComment.append(" ");
			}

			// A zero target id skips the reply-to segment, leaving only the replier's name, the
			// colon and the content.
			if (comment.getTo() != 0) {
				etvComment.append("回复 ");

				span = getNicknameSpan(comment.getTo());
				etvComment.appendClickable(comment.getToName(), span);
				etvComment.append(" ");

				if (comment.getToIsPostOwner()) {
					appendImageSpan(etvComment, getOwnerSpan());
					etvComment.append(" ");
				}
			}

			// The colon is appended whether or not there is content, so an empty comment still
			// shows its names and colon.
			etvComment.append("：");
			if (!TextUtils.isEmpty(comment.getContent())) {
				etvComment.append(comment.getContent());
			}
		}

		private HandyClickableSpan getNicknameSpan(final long targetId) {
			Resources resources = mContext.getResources();

			int normalColor = resources.getColor(R.color.font_blue);
			int pressedColor = resources.getColor(R.color.dark_blue);
			int pressedBgColor = resources.getColor(R.color.light_gray);

			HandyClickableSpan span = new HandyClickableSpan(normalColor,
					pressedColor, pressedBgColor) {
				@Override
				public void onClick() {
					// The profile opens only for a nonzero id while the bar flag equals 1; the
					// long-click and view-click handlers are intentionally empty overrides.
					if (targetId != 0 && BarFlagUtils.getBarFlag() == 1) {
						Intent intent = new Intent(mContext,
								UserProfileActivity.class);
						intent.putExtra("uid", targetId);
						mActivity.startActivity(intent);
					}
				}

				@Override
				public void onLongClick() {

				}

				@Override
				public void onClick(View widget) {

				}
			};

			return span;
		}

		private void appendImageSpan(EmoticonsTextView etvComment, ImageSpan is) {
			// The two placeholder characters carry the image span over range 0 to 2, so the owner
			// badge is drawn in their place.
			SpannableStringBuilder ssb = new SpannableStringBuilder("群主");
			ssb.setSpan(is, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			etvComment.append(ssb);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.listitem_postbar_commentlist_etv_comment1:
			case R.id.listitem_postbar_commentlist_etv_comment2:
				Comment comment = (Comment) v.getTag();
				// Requires both a tagged comment and a registered listener; otherwise the tap is
				// ignored.
				if (comment != null && mOnCommentListener != null) {
					mOnCommentListener.onComment(mSelectedPosition, comment);
				}
				break;

			case R.id.listitem_postbar_commentlist_htv_morecomment:
				// A zero post id opens nothing; otherwise the floor screen starts with the post
				// id, a fromTopic flag and this adapter's parent id.
				long postId = (Long) v.getTag();
				if (postId != 0) {
					Intent intent = new Intent(mActivity,
							PostBarFloorActivity.class);
					intent.putExtra("postId", postId);
					intent.putExtra("fromTopic", true);
					intent.putExtra("parentId", mParentId);
					mActivity.startActivity(intent);
				}
				break;

			default:
				break;
			}
		}

		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.listitem_postbar_commentlist_etv_comment1:
			case R.id.listitem_postbar_commentlist_etv_comment2:
				Comment comment = (Comment) v.getTag();
				if (comment != null) {
					// The popup is shown over mRootView with the comment as its entity, which
					// comes back through onDismissOperating when an option is chosen.
					mOptionPopupWindow.showViewCenter(mRootView, comment);
				}
				break;

			default:
				break;
			}
			// Returning true consumes the long press, so the ordinary click handler does not also
			// fire for the same gesture.
			return true;
		}

	}

	private OnCommentListener mOnCommentListener;
	private PullToRefreshListView mListView;
	private ListView mActualListView;
	private PostBarTopicActivity mActivity;

	/**
	 * One popup is shared by all rows; its result is routed back to this adapter through the
	 * dismiss listener set in the constructor.
	 */
	private PostBarOptionPopupWindow mOptionPopupWindow;
	private View mRootView;
	/**
	 * Passed along as the parentId extra when the "more comments" line opens a floor screen.
	 */
	private long mParentId;

	public PostBarFloorListAdapter(PostBarTopicActivity activity,
			List<? extends BaseEntity> datas, PullToRefreshListView listView,
			long parentId, View rootView) {
		super(BaseApplication.getInstance(), activity, datas);
		mListView = listView;
		mActivity = activity;
		this.mParentId = parentId;
		mRootView = rootView;
		// The inner ListView is kept so updateView can map an adapter position to a visible child.
		mActualListView = mListView.getRefreshableView();

		mOptionPopupWindow = new PostBarOptionPopupWindow(mActivity);
		mOptionPopupWindow.setOnDismissOperatingListener(this);

		// The two true flags pause image loading during touch scrolling and flings, and events are
		// forwarded to this adapter's empty scroll handlers.
		listView.setOnScrollListener(new PauseOnScrollListener(
				NetworkImageLoader.SteadyImageLoader, true, true, this));
	}

	@Override
	public void onDestroy() {
		// Removes the scroll listener installed in the constructor so the list no longer calls
		// into this adapter.
		mListView.setOnScrollListener(null);
	}

	@Override
	public PostBarFloorEntity getItem(int arg0) {
		return (PostBarFloorEntity) super.getItem(arg0);
	}

	public void setOnCommentListener(OnCommentListener listener) {
		mOnCommentListener = listener;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;

		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.listitem_postbar_floor,
					null);
			holder = new ViewHolder();
			holder.mIvAvatar = (ImageView) contentView
					.findViewById(R.id.listitem_postbar_floor_iv_avatar);
			holder.mIvGender = (ImageView) contentView
					.findViewById(R.id.listitem_postbar_floor_iv_gender);
			holder.mIvComment = (ImageView) contentView
					.findViewById(R.id.listitem_postbar_floor_iv_comment);
			holder.mIvOwner = (ImageView) contentView
					.findViewById(R.id.listitem_postbar_floor_iv_owner);
			holder.mHtvUpdateTime = (HandyTextView) contentView
					.findViewById(R.id.listitem_postbar_floor_htv_updateTime);
			holder.mHtvNickName = (HandyTextView) contentView
					.findViewById(R.id.listitem_postbar_floor_htv_nickname);
			holder.mEtvContent = (EmoticonsTextView) contentView
					.findViewById(R.id.listitem_postbar_floor_htv_content);
			holder.mHtvFloor = (HandyTextView) contentView
					.findViewById(R.id.listitem_postbar_floor_htv_floor);
			holder.mPbpvPhoto = (PostBarPhotoView) contentView
					.findViewById(R.id.listitem_postbar_floor_ll_photos);
			holder.mListComment = new PostBarCommentListView(contentView);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		PostBarFloorEntity floor = getItem(position);

		// Cleared first so a recycled row never keeps the previous floor's avatar when this floor
		// has none or its image is still loading.
		holder.mIvAvatar.setImageDrawable(null);
		if (BarFlagUtils.getBarFlag() == 1) {
			String avatar = floor.getAvatar();
			if (!TextUtils.isEmpty(avatar)) {
				String avatarUrl = mActivity.getSizedImage(
						floor.getAvatar(), 1);
				NetworkImageLoader.displayMemoryCache(avatarUrl,
						holder.mIvAvatar, null, null);
			}
		} else if (floor.getAvatarId() != 0) {
			// Anonymous avatar ids treat 0 as none and are shifted to a zero-based index, e.g.
			// avatarId 3 selects index 2.
			String avatarUrl = EmojiUtils.getInstace().getAnonymousAvatar(
					floor.getAvatarId() - 1);
			NetworkImageLoader.displayMemoryCache(avatarUrl, holder.mIvAvatar);
		}

		if (BarFlagUtils.getBarFlag() == 1) {
			GenderUtils.setImageGender(holder.mIvGender, floor.getGender());
		} else {
			holder.mIvGender.setVisibility(View.GONE);
		}
		holder.mHtvNickName.setText(floor.getNickname());
		holder.mHtvUpdateTime.setText(DateUtils.getStringDynamicTime(floor
				.getUpdateTime()));

		if (floor.getIsPostOwner()) {
			holder.mIvOwner.setVisibility(View.VISIBLE);
		} else {
			holder.mIvOwner.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(floor.getContent())) {
			holder.mEtvContent.setText(floor.getContent());
		} else if ((floor.getPhotos() != null && floor.getPhotos().size() > 0)) {
			// With no text but with photos, the content line shows a photo-count placeholder, e.g.
			// 3 photos give a label with 3 in it.
			holder.mEtvContent.setText("[附" + floor.getPhotos().size()
					+ "张图片]");
		} else {
			holder.mEtvContent.setText("");
		}

		if (floor.getFloor() > 0) {
			holder.mHtvFloor.setVisibility(View.VISIBLE);
			holder.mHtvFloor.setText(floor.getFloor() + "楼");
		} else {
			holder.mHtvFloor.setVisibility(View.GONE);
		}

		if (floor.isLocal) {
			// 本地图片
			setLocalPhoto(floor);
		}

		holder.mPbpvPhoto.setPhotos(floor.getPhotos(), mActivity, true);
		holder.mListComment.setComments(floor.getReplyList(), position,
				floor.getReplyCount(), floor.getPostId());
		// The comment icon always reports this floor's position with a null comment,
		// distinguishing it from a tap on an existing comment.
		holder.mIvComment
				.setOnClickListener(getOnCommentClickListener(position, null));

		// Tags and profile click handlers are attached only while the bar flag equals 1, and
		// onClick reads the floor back from these tags.
		if (BarFlagUtils.getBarFlag() == 1) {
			holder.mHtvNickName.setTag(floor);
			holder.mIvAvatar.setTag(floor);
			holder.mHtvNickName.setOnClickListener(this);
			holder.mIvAvatar.setOnClickListener(this);

		}

		return contentView;
	}

	private void setLocalPhoto(PostBarFloorEntity floor) {
		List<String> listPhotos = floor.getPhotos();
		if (listPhotos != null && listPhotos.size() > 0) {
			List<String> newPhotos = new ArrayList<String>();
			for (String item : listPhotos) {
				if (item.contains("file://")) {
					break;
				} else {
					newPhotos.add("file://" + item);
				}
			}
			if (newPhotos.size() > 0) {
				floor.setPhotos(newPhotos);
			}
		}
	}

	/*
	 * 群主标记
	 */
	private ImageSpan getOwnerSpan() {
		Drawable drawOwner = mActivity.getResources().getDrawable(
				R.drawable.ic_postbar_owner);
		// The badge size is 25 by 12 scaled by DensityUtils.Density, e.g. 50 by 24 pixels when
		// Density is 2.
		drawOwner.setBounds(0, 0, (int) (25f * DensityUtils.Density),
				(int) (12f * DensityUtils.Density));
		ImageSpan is = new ImageSpan(drawOwner, ImageSpan.ALIGN_BASELINE);
		return is;
	}

	/*
	 * 更新评论列表
	 */
	public void updateView(int position) {
		try {
			// Out-of-range positions are ignored, so callers may pass a stale index without
			// effect.
			if (position >= getCount() || position < 0) {
				return;
			}
			// 得到第一个可显示控件的位置，
			int visiblePosition = mActualListView.getFirstVisiblePosition();
			// 只有当要更新的view在可见的位置时才更新，不可见时，跳过不更新
			View view = mActualListView.getChildAt(position - visiblePosition
					+ mActualListView.getHeaderViewsCount());

			// The child index is position minus the first visible position plus the header count,
			// e.g. position 5, first visible 3 and one header give child 3; a row off screen
			// yields no child, and the resulting exception is caught below so nothing is redrawn.
			ViewHolder holder = (ViewHolder) view.getTag();
			PostBarFloorEntity floor = getItem(position);
			
			if (holder != null) {
				// Only the comment block is redrawn, using the floor's current reply list and
				// count.
				holder.mListComment.setComments(floor.getReplyList(), position,
						floor.getReplyCount(), floor.getPostId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void deleteComment(final Comment comment) {
		PostBarRemoveReplyRequest request = new PostBarRemoveReplyRequest();
		request.setReplyId(comment.getId());
		request.setBarFlag(BarFlagUtils.getBarFlag());
		// The request carries the reply id and the current bar flag; the local data changes only
		// after the server reports success.
		BasePostBarActivity.requestServer(mActivity, null, request, PostBarRemoveReplyResponse.class,
				new ServiceClient.OnSimpleActionListener<PostBarRemoveReplyResponse>() {
					@Override
					public void onSuccess(PostBarRemoveReplyResponse responseDto) {
						// 从所在楼层去掉这条回复，并更新缓存
						for (BaseEntity item : mDatas) {
							PostBarFloorEntity floor = (PostBarFloorEntity) item;
							// List.remove matches the comment in whichever floor holds it, then
							// that floor's count drops by one and is written to the PostBarTopic
							// cache; the loop stops at the first match.
							if (floor.getReplyList().remove(comment)) {
								floor.setReplyCount(floor.getReplyCount() - 1);
								new PostBarTopic().updateFloorItem(floor, BarFlagUtils.getBarFlag());
								break;
							}
						}
						// Runs even when no floor contained the comment, so the list redraws
						// either way.
						notifyDataSetChanged();
					}

					@Override
					public boolean onFailure(String errorMessage) {
						return false;
					}
				});
	}

	private OnClickListener getOnCommentClickListener(final int position,
			final PostBarFloorEntity.Comment comment) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnCommentListener != null) {
					mOnCommentListener.onComment(position, comment);
				}
			}
		};
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onDismissOperating(OperatingType type, BaseEntity entity) {
		Comment comment = (Comment) entity;
		if (comment == null) {
			return;
		} else if (type == OperatingType.COPY) {
			if (!TextUtils.isEmpty(comment.getContent())) {
				ClipboardManager copy = (ClipboardManager) mActivity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				copy.setText(comment.getContent().trim());
			}
		} else if (type == OperatingType.DELETE) {
			deleteComment(comment);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.listitem_postbar_floor_iv_avatar:
		case R.id.listitem_postbar_floor_htv_nickname:
			 PostBarFloorEntity comment = (PostBarFloorEntity)
			 v.getTag();
			 // A zero creator id opens nothing; otherwise the profile screen starts with the id as
			 // the uid extra.
			 long userId = comment.getCuid();
			 if (userId != 0) {
			 Intent intent = new Intent(mActivity,
			 UserProfileActivity.class);
			 intent.putExtra("uid", userId);
			 mActivity.startActivity(intent);
			 }
			break;
		default:
			break;
		}
	}
}
