/*
 * Binds a feed of posts to a pull-to-refresh list: each row shows avatar, nickname, time, text, a
 * photo grid, praisers and comments. Tapping praise, comment, delete or retry arrives at this
 * adapter's single onClick, which reads the row's post and holder back from view tags. Starting a
 * comment stores the target row, post and comment id in adapter fields and opens the emoji input
 * layout. When that layout reports a sent message through NotifyMessageChanged, the stored fields
 * decide whether a comment or a reply request goes to the server. Each successful request updates
 * the post in memory and in the local database, then calls notifyDataSetChanged so getView redraws
 * every row from the changed data. The nested FriendCircleView picks which of ten photo blocks to
 * show for a given photo count and sizes a single photo to its bitmap's shape.
 */
package com.evlenix.papertape.android.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.FriendCircleActivity;
import com.evlenix.papertape.android.activity.ImageBrowserActivity;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.entity.DynamicCommentReplyRequest;
import com.evlenix.papertape.android.entity.DynamicCommentReplyResponse;
import com.evlenix.papertape.android.entity.DynamicCommentRequest;
import com.evlenix.papertape.android.entity.DynamicCommentResponse;
import com.evlenix.papertape.android.entity.DynamicPraiseRequest;
import com.evlenix.papertape.android.entity.DynamicPraiseResponse;
import com.evlenix.papertape.android.entity.DynamicResponse.Comment;
import com.evlenix.papertape.android.entity.DynamicResponse.CommentContent;
import com.evlenix.papertape.android.entity.DynamicResponse.DynamicContent;
import com.evlenix.papertape.android.entity.DynamicResponse.Praiser;
import com.evlenix.papertape.android.entity.Message;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.service.ServiceClient.OnSimpleActionListener;
import com.evlenix.papertape.android.sqlite.dao.FriendCircle;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.DensityUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.CustomEmojiInputLayout;
import com.evlenix.papertape.android.view.EmoticonsTextView;
import com.evlenix.papertape.android.view.HandyClickableSpan;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.INotifyMessageChanged;
import com.evlenix.papertape.android.view.RoundCornerImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own click listener for every row control, and as the message sink of the emoji input
 * layout, so comment input returns here.
 */
public class FriendCircleListAdapter extends BaseObjectListAdapter implements OnClickListener, INotifyMessageChanged {

	/**
	 * Called when the user starts writing; commentId 0 means a comment on the post itself, and any
	 * other value means a reply to that comment.
	 */
	public static interface OnCommentListener {
		public void onBeginComment(ViewHolder holder, DynamicContent dynamic, long commentId);
	}

	/**
	 * Receives the text and id of a long-pressed comment, plus whether the current user wrote it.
	 */
	public static interface OnOperatingCommentListener {
		public void onOperatingComment(String text, long commentId, boolean isPersonalComment);
	}

	/**
	 * Receives the id and adapter position of the post whose delete button was tapped.
	 */
	public static interface OnDeleteDynamicListener {
		public void onDeleteDynamic(long dynamicId, int position);
	}

	private OnCommentListener mCommentListener = null;
	private OnOperatingCommentListener mOnOperatingCommentListener = null;
	private OnDeleteDynamicListener mOnDeleteDynamicListener = null;
	/**
	 * True when the list shows one user's own feed; this affects which controls are hidden and
	 * where a nickname tap leads.
	 */
	private boolean mIsUserDynamic;
	private boolean mIsFriend;
	/**
	 * Stays true from the start of a praise request until its onFinish callback, so taps during
	 * that time are ignored.
	 */
	private boolean mPraising;
	private long mUpdateDynamicId = 0;

	/**
	 * 记录评论状态改变前的数据
	 */
	private ViewHolder mCurrentViewHolder;
	/**
	 * The post and comment id captured by onBeginComment; NotifyMessageChanged reads them once the
	 * user sends the text.
	 */
	private DynamicContent mDynamicContent;
	/**
	 * 0 sends a new comment on mDynamicContent; a positive value sends a reply to that comment.
	 */
	private long mCommentId;

	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	private BaseActivity mActivity;
	private CustomEmojiInputLayout mEmojiInputLayout;

	/**
	 * Constructing the adapter also wires in the list and the input layout. It pauses image
	 * loading while scrolling, registers for sent messages, installs the default comment listener
	 * and hides the input whenever the list is touched.
	 */
	public FriendCircleListAdapter(BaseActivity activity, List<DynamicContent> dynamics, PullToRefreshListView listView, CustomEmojiInputLayout emojiInputLayout) {
		super(BaseApplication.getInstance(), activity, dynamics);
		mActivity = activity;
		mPullRefreshListView = listView;
		mListView = mPullRefreshListView.getRefreshableView();
		// Registering the scroll listener on the pull-to-refresh wrapper lets image loads pause
		// during scrolling and flings; onDestroy removes it again.
		mPullRefreshListView.setOnScrollListener(new PauseOnScrollListener(NetworkImageLoader.SteadyImageLoader, true, true));
		mEmojiInputLayout = emojiInputLayout;
		mEmojiInputLayout.setINotifyChanged(this);

		// The default listener only records state and opens the input; nothing is sent to the
		// server until NotifyMessageChanged runs.
		setCommentListener(new OnCommentListener() {

			@Override
			public void onBeginComment(ViewHolder holder, DynamicContent dynamic, long commentId) {
				mCurrentViewHolder = holder;
				mDynamicContent = dynamic;
				mCommentId = commentId;
				// ListView positions count header views and the holder position does not, so the
				// header count is added. For example, with one header, item 4 is list position 5.
				mCommentPosition = mCurrentViewHolder.mPosition + mListView
						.getHeaderViewsCount();
				if (mEmojiInputLayout.getVisibility() == View.GONE) {
					mEmojiInputLayout.setVisibility(View.VISIBLE);
				}
				((FriendCircleActivity)mActivity).setSelectionFromTop(mCommentPosition, mCurrentViewHolder.mRootView.getHeight());
				mListView.clearFocus();
				// Focus is requested only when hideEmojiMediaView returns true; after that the
				// text input is shown either way.
				if (mEmojiInputLayout.hideEmojiMediaView()) {
					mEmojiInputLayout.requestFocus();
				}
				mEmojiInputLayout.showInputView();
				String hint;
				// The hint names the author of the post for a new comment, falling back to the
				// feed owner's nickname when the post has none, and names the comment's author for
				// a reply.
				if (commentId == 0) {
					String nickName = dynamic.getNickname();
					if (TextUtils.isEmpty(nickName)) {
						nickName = mUserNickName;
					}
					hint = "评论" + nickName;
				} else {
					hint = "回复" + dynamic.getCommentUser(commentId);
				}
				mEmojiInputLayout.showHint(hint);

			}
		});
		// Any touch-down on the list closes an open input. Returning false leaves the event to the
		// list, so scrolling and row clicks still work.
		mListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (mEmojiInputLayout.getVisibility() == View.VISIBLE) {
						hideInputView();
					}
					mListView.requestFocus();
				}
				return false;
			}
		});
	}

	/**
	 * Hides the input layout, removes it from the layout (GONE) and gives focus back to the list.
	 */
	private void hideInputView() {
		mEmojiInputLayout.hideInputView();
		mEmojiInputLayout.setVisibility(View.GONE);
		mListView.requestFocus();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * Rows are recycled only between positions that share the same remainder of 3. For example,
	 * positions 1, 4 and 7 reuse each other's views, and that value must stay below
	 * getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		return position % 3;
	}

	@Override
	public void NotifyMessageChanged(Message message) {
		hideInputView();
		final String content = message.getContent();
		if (mCurrentViewHolder != null) {
			// A positive mCommentId means the user tapped an existing comment, so a reply request
			// is built. Otherwise the else branch posts a plain comment on the post.
			if (mCommentId > 0) {
				DynamicCommentReplyRequest request = new DynamicCommentReplyRequest();
				request.setDynamicId(mDynamicContent.getId());
				request.setCommentId(mCommentId);
				request.setContent(content);
				ServiceClient
						.requestServer(
								mActivity,
								null,
								request,
								DynamicCommentReplyResponse.class,
								new OnSimpleActionListener<DynamicCommentReplyResponse>() {

									@Override
									public void onSuccess(
											DynamicCommentReplyResponse responseDto) {
										// The reply is added to the post held in memory and also
										// written to the local database, so the change shows at
										// once and is kept on disk.
										mUpdateDynamicId = mDynamicContent
												.getId();
										mDynamicContent
												.addCommentReply(
														ServiceClient
																.getUserId(),
														ServiceClient
																.getUserNickName(),
														mCommentId, content);
										updateLocalDynamic(mDynamicContent);
										notifyDataSetChanged();
									}

									@Override
									public boolean onFailure(String message) {
										return false;
									}
								});
			} else {
				DynamicCommentRequest request = new DynamicCommentRequest();
				request.setDynamicId(mDynamicContent.getId());
				request.setContent(content);
				ServiceClient
						.requestServer(
								mActivity,
								null,
								request,
								DynamicCommentResponse.class,
								new OnSimpleActionListener<DynamicCommentResponse>() {

									@Override
									public void onSuccess(
											DynamicCommentResponse responseDto) {
										mUpdateDynamicId = mDynamicContent
												.getId();
										// A new comment uses the id returned by the server, so
										// later replies to it can carry that id.
										mDynamicContent.addComment(
												ServiceClient.getUserId(),
												responseDto.getCommentId(),
												ServiceClient
														.getUserNickName(),
												content);
										updateLocalDynamic(mDynamicContent);
										notifyDataSetChanged();
									}

									@Override
									public boolean onFailure(String message) {
										return false;
									}
								});
			}
		}

	}

	private String mUserAvatarUrl;
	private String mUserNickName;
	private final int mEnlargeCacheTimes = 3;

	public void setUserAvatarUrl(String url) {
		mUserAvatarUrl = url;
	}

	public void setUserNickName(String nickname) {
		mUserNickName = nickname;
	}

	public void setUserDynamic(boolean isUserDynamic) {
		mIsUserDynamic = isUserDynamic;
	}

	public void setFriend(boolean isFriend) {
		mIsFriend = isFriend;
	}

	@Override
	public void onDestroy() {
		mPullRefreshListView.setOnScrollListener(null);
	}

	public void setCommentListener(OnCommentListener listener) {
		this.mCommentListener = listener;
	}

	public void setOnOperatingCommentListener(OnOperatingCommentListener listener) {
		this.mOnOperatingCommentListener = listener;
	}

	public void setOnDeleteDynamicListener(OnDeleteDynamicListener listener) {
		this.mOnDeleteDynamicListener = listener;
	}

	/**
	 * List position of the row being commented on, with headers counted; onBeginComment sets it.
	 */
	private int mCommentPosition = 0;

	@Override
	public void onClick(final View view) {
		final DynamicContent dynamicContent;
		switch (view.getId()) {
		case R.id.listitem_friend_circle_tv_comment:
		case R.id.listitem_friend_circle_iv_comment:
			if (mCommentListener != null) {
				dynamicContent = (DynamicContent)view.getTag(R.layout.listitem_friend_circle);
				// A status below 1 blocks commenting. -1 and 0 each show their own prompt, and any
				// other value below 1 is refused without a prompt.
				if (dynamicContent.is_successful < 1) {
					if (dynamicContent.is_successful == -1) {
						mActivity.showCustomToast(R.string.prompt_dynamic_error_cannot_comment);
					} else if (dynamicContent.is_successful == 0) {
						mActivity.showCustomToast(R.string.prompt_dynamic_uploading_cannot_comment);
					}
					break;
				}
				ViewHolder holder = (ViewHolder)view.getTag();
				mCommentListener.onBeginComment(holder, dynamicContent, 0);
			}
			break;
		case R.id.listitem_friend_circle_iv_love:// 点赞
		case R.id.listitem_friend_circle_tv_love:
			// The flag is set before the status check, so it must be cleared on that early exit as
			// well as in onFinish. Otherwise praise would stay locked.
			if (!mPraising) {
				mPraising = true;
				dynamicContent = (DynamicContent)view.getTag(R.layout.listitem_friend_circle);
				if (dynamicContent.is_successful < 1) {
					if (dynamicContent.is_successful == -1) {
						mActivity.showCustomToast(R.string.prompt_dynamic_error_cannot_praise);
					} else if (dynamicContent.is_successful == 0) {
						mActivity.showCustomToast(R.string.prompt_dynamic_uploading_cannot_praise);
					}
					mPraising = false;
					break;
				}
				final ViewHolder holder = (ViewHolder)view.getTag();
				// The selection is flipped at once, before the server replies. onSuccess then
				// reads it to choose between adding and removing the current user.
				if (!holder.mLoveLayout.isSelected()) {
					holder.mLoveLayout.setSelected(true);
				} else {
					holder.mLoveLayout.setSelected(false);
				}
				DynamicPraiseRequest request = new DynamicPraiseRequest();
				request.setDynamicId(dynamicContent
						.getId());
				ServiceClient
						.requestServer(
								mActivity,
								null,
								request,
								DynamicPraiseResponse.class,
								new OnSimpleActionListener<DynamicPraiseResponse>() {

									@Override
									public void onSuccess(
											DynamicPraiseResponse responseDto) {
										mUpdateDynamicId = dynamicContent
												.getId();
										if (holder.mLoveLayout.isSelected()) {
											dynamicContent.addPraiser(
													ServiceClient.getUserId(),
													ServiceClient
															.getUserNickName());
										} else {
											dynamicContent
													.removePraiser(ServiceClient
															.getUserId());
										}
										updateLocalDynamic(dynamicContent);
										notifyDataSetChanged();
									}

									// A redraw here rebuilds the selected state from the unchanged
									// praiser list, because getView clears the selection and
									// setPraisers sets it only when the user is in that list. This
									// undoes the early toggle.
									@Override
									public boolean onFailure(String message) {
										notifyDataSetChanged();
										return false;
									}

									@Override
									public void onFinish() {
										mPraising = false;
									}

								});
			}
			break;
		case R.id.listitem_friend_circle_tv_delete:
			DynamicContent dynamic = (DynamicContent) view.getTag(R.layout.listitem_friend_circle);
			// A post with id 0 is ignored. The position passed on comes from the extra tag that
			// getView stores on the delete button.
			if (0 != dynamic.getId()) {
				if (mOnDeleteDynamicListener != null) {
					int position = (Integer) view.getTag(R.id.listitem_friend_circle_tv_delete);
					mOnDeleteDynamicListener.onDeleteDynamic(dynamic.getId(), position);
				}
			}
			break;
		case R.id.listitem_friend_circle_tv_retry:
			ViewHolder holder = (ViewHolder)view.getTag();
			DynamicContent dynamic2 = (DynamicContent)view.getTag(R.layout.listitem_friend_circle);
			// Hides the retry button and hands the post back to the application to publish again.
			// Both tags must be present.
			if (dynamic2 != null && holder != null) {
				holder.mHtvRetry.setVisibility(View.GONE);
				BaseApplication.getInstance().publishDynamicContent(dynamic2);
			}
			break;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final DynamicContent dynamicContent = (DynamicContent) getItem(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_friend_circle,
					parent, false);
			holder = new ViewHolder();
			holder.mRootView = convertView.findViewById(R.id.listitem_friend_circle_root);
			holder.mRivAvatar = (RoundCornerImageView) convertView
					.findViewById(R.id.listitem_friend_circle_riv_avatar);
			holder.mIvAvatarCover = (ImageView) convertView
					.findViewById(R.id.listitem_friend_circle_iv_avatar_cover);
			holder.mNickName = (HandyTextView) convertView
					.findViewById(R.id.listitem_friend_circle_htv_nickname);
			holder.mPostTime = (HandyTextView) convertView
					.findViewById(R.id.listitem_friend_circle_publish_time);
			holder.mPostContent = (HandyTextView) convertView
					.findViewById(R.id.listitem_friend_circle_htv_desc);
			holder.mFriendCircleView = new FriendCircleView(mActivity, convertView);
			holder.mDeleteButton = (TextView) convertView
					.findViewById(R.id.listitem_friend_circle_tv_delete);
			holder.mHtvRetry = (TextView) convertView
					.findViewById(R.id.listitem_friend_circle_tv_retry);
			holder.mLoveLayout = convertView
					.findViewById(R.id.listitem_friend_circle_iv_love);
			holder.mLoveText = convertView
					.findViewById(R.id.listitem_friend_circle_tv_love);
			holder.mCommentLayout = convertView
					.findViewById(R.id.listitem_friend_circle_iv_comment);
			holder.mCommentText = convertView
					.findViewById(R.id.listitem_friend_circle_tv_comment);
			LinearLayout priaseCommentList = (LinearLayout) convertView.findViewById(R.id.listitem_friend_circle_layout_praise_comment_list);
			holder.mPriaseCommentList = priaseCommentList;
			// The praise block and the comment text view are each inflated once per row, start out
			// GONE and are added to the list container in that order. Later calls only toggle and
			// fill them.
			View praiseView = mInflater.inflate(
					R.layout.include_friend_circle_listitem_praise,
					priaseCommentList, false);
			holder.mLoveLine = praiseView.findViewById(R.id.listitem_friend_circle_v_love_line);
			EmoticonsTextView commentTextView = (EmoticonsTextView) mInflater.inflate(
					R.layout.include_friend_circle_listitem_comment,
					priaseCommentList, false);
			commentTextView.setVisibility(View.GONE);
			praiseView.setVisibility(View.GONE);
			holder.mCommentTextView = commentTextView;
			holder.mPraiseContainer = praiseView;
			holder.mPraiseHtvUser = (HandyTextView) praiseView
					.findViewById(R.id.listitem_friend_circle_htv_praise_user_names);
			priaseCommentList.addView(praiseView);
			priaseCommentList.addView(commentTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mPosition = position;
		holder.mCommentLayout.setOnClickListener(this);
		holder.mCommentText.setOnClickListener(this);
		holder.mHtvRetry.setTag(R.layout.listitem_friend_circle, dynamicContent);
		
		// 设置评论、点赞的显示与隐藏
		if (!mIsFriend && mIsUserDynamic && ServiceClient.getUserId() != dynamicContent.getUid()) {
			if (holder.mCommentLayout.getVisibility() == View.VISIBLE) {
				holder.mCommentLayout.setVisibility(View.INVISIBLE);
			}
			if (holder.mCommentText.getVisibility() == View.VISIBLE) {
				holder.mCommentText.setVisibility(View.INVISIBLE);
			}
			if (holder.mLoveLayout.getVisibility() == View.VISIBLE) {
				holder.mLoveLayout.setVisibility(View.INVISIBLE);
			}
			if (holder.mLoveText.getVisibility() == View.VISIBLE) {
				holder.mLoveText.setVisibility(View.INVISIBLE);
			}
			if (holder.mLoveLine.getVisibility() == View.VISIBLE) {
				holder.mLoveLine.setVisibility(View.GONE);
			}
		}
		holder.mCommentLayout.setTag(R.layout.listitem_friend_circle, dynamicContent);
		holder.mCommentLayout.setTag(holder);
		holder.mCommentText.setTag(R.layout.listitem_friend_circle, dynamicContent);
		holder.mCommentText.setTag(holder);
		holder.mLoveLayout.setOnClickListener(this);
		holder.mLoveText.setOnClickListener(this);
		holder.mLoveLayout.setTag(holder);
		holder.mLoveLayout.setTag(R.layout.listitem_friend_circle, dynamicContent);
		holder.mLoveText.setTag(holder);
		holder.mLoveText.setTag(R.layout.listitem_friend_circle, dynamicContent);
		// Only the author gets these buttons. Status 1 shows delete, 0 shows neither, and -1 shows
		// both delete and retry.
		if (ServiceClient.getUserId() == dynamicContent.getUid()) {
			if(dynamicContent.is_successful == 1) {
				holder.mDeleteButton.setVisibility(View.VISIBLE);
				holder.mHtvRetry.setVisibility(View.INVISIBLE);
			} else if (dynamicContent.is_successful == 0) {
				holder.mDeleteButton.setVisibility(View.INVISIBLE);
				holder.mHtvRetry.setVisibility(View.INVISIBLE);
			} else if (dynamicContent.is_successful == -1){
				holder.mDeleteButton.setVisibility(View.VISIBLE);
				holder.mHtvRetry.setVisibility(View.VISIBLE);
			}
			holder.mHtvRetry.setTag(holder);
			holder.mHtvRetry.setOnClickListener(this);
			holder.mDeleteButton.setOnClickListener(this);
			holder.mDeleteButton.setTag(holder);
			holder.mDeleteButton.setTag(R.layout.listitem_friend_circle,
					dynamicContent);
			holder.mDeleteButton.setTag(R.id.listitem_friend_circle_tv_delete, position);
		} else {
			holder.mDeleteButton.setVisibility(View.INVISIBLE);
			holder.mHtvRetry.setVisibility(View.INVISIBLE);
		}
		// 记录更新的dynamic id
		mUpdateDynamicId = 0;

		OnClickListener listener = getGoToDynamicListener(dynamicContent.getUid(), dynamicContent.getNickname());
		String avatarUrl = dynamicContent.getAvatar();
		// A post with no avatar uses the feed owner's avatar, if one was set. Otherwise the URL is
		// passed through getSizedImage with argument 2 before loading.
		if (TextUtils.isEmpty(avatarUrl)) {
			if (!TextUtils.isEmpty(mUserAvatarUrl)) {
				NetworkImageLoader.displayMemoryCache(mUserAvatarUrl, holder.mRivAvatar);
			}
		} else {
			avatarUrl = mActivity.getSizedImage(avatarUrl, 2);
			NetworkImageLoader.displayMemoryCache(avatarUrl, holder.mRivAvatar);
		}
		holder.mIvAvatarCover.setOnClickListener(listener);

		String nickName = dynamicContent.getNickname();
		if (!TextUtils.isEmpty(nickName)) {
			holder.mNickName.setText(nickName);
		} else {
			holder.mNickName.setText(mUserNickName);
		}
		holder.mNickName.setOnClickListener(listener);
		holder.mPostContent.setText(dynamicContent.getContent());
		String postTime = DateUtils.getStringDynamicTime(dynamicContent.getCreateTime());
		holder.mPostTime.setText(postTime);
		// The selection is cleared first because the view may be recycled; setPraisers selects it
		// again only if the current user is among the praisers.
		holder.mLoveLayout.setSelected(false);
		Comment comment = dynamicContent.getComment();
		if (comment != null) {
			holder.mPriaseCommentList.setVisibility(View.VISIBLE);
			List<Praiser> priasers = comment.getPraiser();
			boolean praiseVisible = false;
			if (priasers != null && priasers.size() > 0) {
				praiseVisible = true;
				holder.mPraiseContainer.setVisibility(View.VISIBLE);
				setPraisers(holder.mLoveLayout, holder.mPraiseHtvUser, priasers);
			} else {
				holder.mPraiseContainer.setVisibility(View.GONE);
			}
			boolean commentVisible = false;
			List<CommentContent> commentContents = comment.getCommentContent();
			if (commentContents != null && commentContents.size() > 0) {
				commentVisible = true;
				holder.mCommentTextView.setVisibility(View.VISIBLE);
				setComments(holder, dynamicContent, commentContents);
			} else {
				holder.mCommentTextView.setVisibility(View.GONE);
			}
			// The container is hidden when it has neither praisers nor comments. The divider line
			// shows only when both are shown.
			if (!praiseVisible && !commentVisible) {
				holder.mPriaseCommentList.setVisibility(View.GONE);
			}
			if (praiseVisible && commentVisible) {
				if (View.GONE == holder.mLoveLine.getVisibility()) {
					holder.mLoveLine.setVisibility(View.VISIBLE);
				}
			} else if (holder.mLoveLine.getVisibility() == View.VISIBLE) {
				holder.mLoveLine.setVisibility(View.GONE);
			}
		} else {
			holder.mPriaseCommentList.setVisibility(View.GONE);
		}
		if (dynamicContent.isLocal) {
			List<String> photos = dynamicContent.getPhotos();
			List<String> listFilePhotos = new ArrayList<String>();
			if (photos != null) {
				for (String photoPath : photos) {
					listFilePhotos.add(String.format("file://%s", photoPath));
				}
			}
			holder.mFriendCircleView.showPhotos(listFilePhotos);
		} else {
			holder.mFriendCircleView.showPhotos(dynamicContent.getPhotos());
		}
		return convertView;
	}

	/**
	 * Built once for each inflated row and kept as the row's tag; mPosition is updated on every
	 * getView call.
	 */
	public static class ViewHolder {
		public View mRootView;

		public RoundCornerImageView mRivAvatar;
		public ImageView mIvAvatarCover;
		public HandyTextView mNickName;
		public HandyTextView mPostTime;
		public HandyTextView mPostContent;
		public View mLoveLayout;
		public View mLoveText;
		public View mCommentLayout;
		public View mCommentText;
		public FriendCircleView mFriendCircleView;
		public TextView mDeleteButton;
		public TextView mHtvRetry;

		public View mPriaseCommentList;
		public View mPraiseContainer;
		public HandyTextView mPraiseHtvUser;
		public EmoticonsTextView mCommentTextView;
		public View mLoveLine;

		public int mPosition;
	}

	/**
	 * Lays out a post's photos in ten blocks. Block 0 holds one photo on its own, and blocks 1 to
	 * 9 form three rows of three, each row under one of the three line views.
	 */
	static class FriendCircleView {

		private View[] mLines;
		private View[] mPhotoBlocks;
		private ImageView[] mImageViews;
		private ImageView[] mImageViewsCover;

		private View mParent;

		/**
		 * The cell width is the screen width, minus six gaps of 2 dp and an 85 dp left column,
		 * divided by three. At density 2 on a 720 px screen that is (720 - 24 - 170) / 3 = 175 px;
		 * a single photo may then range from 87.5 px (0.5x) to 385 px (2.2x).
		 */
		public FriendCircleView(BaseActivity activity, View parent) {
			mActivity = activity;
			mParent = parent;
			int simpleGap = (int)(2 * DensityUtils.Density);
			mImageWidth = (DensityUtils.ScreenWidth - simpleGap * 3 * 2 - mLeftViewWidth) / 3;
			// mLeftViewWidth is a field initializer, so it is set before this constructor body
			// uses it.
			mMaxImageWidth = mImageWidth * 2.2f;
			mMaxImageHeight = mImageWidth * 2.2f;
			mMinImageWidth = mImageWidth * 0.5f;
			mMinImageHeight = mImageWidth * 0.5f;
			initPhotoBlocks();
		}

		private void initPhotoBlocks() {
			// Initialize lines
			mLines = new View[3];
			mLines[0] = mParent
					.findViewById(R.id.friend_circle_avatar_layout_page_line1);
			mLines[1] = mParent
					.findViewById(R.id.friend_circle_avatar_layout_page_line2);
			mLines[2] = mParent
					.findViewById(R.id.friend_circle_avatar_layout_page_line3);
			// Initialize photo blocks
			mImageViews = new ImageView[10];
			mImageViewsCover = new ImageView[10];
			mPhotoBlocks = new View[10];
			mPhotoBlocks[0] = mParent
					.findViewById(R.id.friend_circle_avatar_layout_block0);
			mPhotoBlocks[1] = mParent
					.findViewById(R.id.friend_circle_avatar_layout_block1);
			mPhotoBlocks[2] = mParent
					.findViewById(R.id.friend_circle_avatar_layout_block2);
			mPhotoBlocks[3] = mParent
					.findViewById(R.id.friend_circle_avatar_layout_block3);
			mPhotoBlocks[4] = mParent
					.findViewById(R.id.friend_circle_avatar_layout_block4);
			mPhotoBlocks[5] = mParent
					.findViewById(R.id.friend_circle_avatar_layout_block5);
			mPhotoBlocks[6] = mParent
					.findViewById(R.id.friend_circle_avatar_layout_block6);
			mPhotoBlocks[7] = mParent
					.findViewById(R.id.friend_circle_avatar_layout_block7);
			mPhotoBlocks[8] = mParent
					.findViewById(R.id.friend_circle_avatar_layout_block8);
			mPhotoBlocks[9] = mParent
					.findViewById(R.id.friend_circle_avatar_layout_block9);
			// set width and height
			for (int i = 1; i < mPhotoBlocks.length; i++) {
				setBlockWidthAndHeight(i);
			}
			// Inialize image views and covers
			for (int i = 0; i < mPhotoBlocks.length; i++) {
				mImageViews[i] = (ImageView) mPhotoBlocks[i]
						.findViewById(R.id.userphoto_avatar_rect_item_iv_avatar);
				mImageViewsCover[i] = (ImageView) mPhotoBlocks[i]
						.findViewById(R.id.userphoto_avatar_rect_item_iv_cover);
			}
		}

		private void setBlockWidthAndHeight(int index) {
			ImageView imageView = (ImageView) mPhotoBlocks[index]
					.findViewById(R.id.userphoto_avatar_rect_item_iv_avatar);
			android.view.ViewGroup.LayoutParams params1 = imageView
					.getLayoutParams();

			params1.width = mImageWidth;
			params1.height = mImageWidth;

			imageView.setLayoutParams(params1);
			
			View block = mPhotoBlocks[index];
			
			android.view.ViewGroup.LayoutParams params0 = block
					.getLayoutParams();

			params0.width = mImageWidth;
			params0.height = mImageWidth;
			block.setLayoutParams(params0);
			block.invalidate();
			imageView.invalidate();
		}

		/**
		 * Shows the block at blockIndex with photo number position and sets the click that opens
		 * the image browser. Single photos are sized from their bitmap, and grid photos use the
		 * fixed cell.
		 */
		private void showBlockPhoto(int blockIndex, final List<String> listPhotos, 
				final int position, boolean singlePhoto) {
			final View blockView = mPhotoBlocks[blockIndex];
			blockView.setVisibility(View.VISIBLE);

			ImageView imageCover = mImageViewsCover[blockIndex];
			final ImageView imageView = mImageViews[blockIndex];
			String photoUrl;
			// One photo is requested through getSizedDynamicImage with argument 0 and grid photos
			// with 3. The click handler below uses the same split for its thumbnail list.
			if (listPhotos.size() == 1) {
				photoUrl = mActivity.getSizedDynamicImage(listPhotos.get(position), 0);
			} else  {
				photoUrl = mActivity.getSizedDynamicImage(listPhotos.get(position), 3);
			}
			imageCover.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<String> listUrls = new ArrayList<String>();
					ArrayList<String> listThumbUrls = new ArrayList<String>();
					// A single photo uses the same URL for the full image and the thumbnail.
					// Several photos pass a full list, so the browser can page from the tapped
					// index.
					if (listPhotos.size() == 1) {
						String thumbUrl = mActivity.getSizedDynamicImage(
								listPhotos.get(0), 0);
						String url = thumbUrl;
						listUrls.add(url);
						listThumbUrls.add(thumbUrl);
					} else  {
						for (String photo : listPhotos) {
							String thumbUrl = mActivity.getSizedDynamicImage(photo, 3);
							String url = mActivity.getSizedDynamicImage(photo, 0);
							listUrls.add(url);
							listThumbUrls.add(thumbUrl);
						}
					}
					Intent intent = new Intent(mActivity, ImageBrowserActivity.class);
					intent.putExtra("image_type", "image_album");
					intent.putExtra("position", position);
					intent.putExtra("photoNumber", listUrls.size());
					intent.putExtra("photoNames", listUrls);
					intent.putExtra("photoThumbnail", listThumbUrls);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.zoom_enter, 0);
				}
			});
			if (!singlePhoto) {
				NetworkImageLoader.displayDuplexCache(photoUrl, imageView);
			} else {
				NetworkImageLoader.displayDuplexCacheWithoutSizing(null, photoUrl, imageView,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								// While loading, the single block falls back to a square cell
								// showing a placeholder. This also resets a size left over from a
								// recycled row.
								android.view.ViewGroup.LayoutParams params = blockView
										.getLayoutParams();
								params.height = mImageWidth;
								params.width = mImageWidth;
								blockView.setLayoutParams(params);
								params = imageView.getLayoutParams();
								params.height = mImageWidth;
								params.width = mImageWidth;
								imageView.setLayoutParams(params);
								blockView.invalidate();
								imageView.invalidate();
								imageView.setImageResource(R.drawable.ic_friends_sends_pictures_no);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// With the 2.2 and 0.5 factors, this gives a widest allowed ratio
								// of 4.4 and a narrowest of about 0.227. Images beyond those
								// limits are cropped to a fixed frame.
								float maxProportion = mMaxImageWidth / mMinImageHeight;
								float minProportion = mMinImageWidth / mMaxImageHeight;
								int width, height;
								boolean needCenterCrop = false;
								int actualWidth = loadedImage.getWidth();
								int actualHeight = loadedImage.getHeight();
								float actualProportion = (float) actualWidth / (float) actualHeight;
								// For example, a 1000x200 image has ratio 5, which is above 4.4.
								// It gets a 385x87 frame (at a 175 px cell) with centre crop.
								if (actualProportion > maxProportion) {
									needCenterCrop = true;
									width = (int) mMaxImageWidth;
									height = (int) mMinImageHeight;
								} else if (actualProportion < minProportion) {
									needCenterCrop = true;
									width = (int) mMinImageWidth;
									height = (int) mMaxImageHeight;
								} else {
									needCenterCrop = false;
									if (actualWidth > actualHeight) {
										if (actualWidth > mMaxImageWidth) {
											width = (int) mMaxImageWidth;
											height = (int) (actualHeight * mMaxImageWidth / actualWidth);
										} else if (actualHeight < mMinImageHeight) {
											height = (int) mMinImageHeight;
											width = (int) (actualWidth * mMinImageHeight / actualHeight);
										} else {
											width = actualWidth;
											height = actualHeight;
										}
									} else {
										if (actualHeight > mMaxImageHeight) {
											height = (int) mMaxImageHeight;
											width = (int) (actualWidth * mMaxImageHeight / actualHeight);
										} else if (actualWidth < mMinImageWidth) {
											width = (int) mMinImageWidth;
											height = (int) (actualHeight * mMinImageWidth / actualWidth);
										} else {
											width = actualWidth;
											height = actualHeight;
										}
									}
								}
								android.view.ViewGroup.LayoutParams params = blockView
										.getLayoutParams();
								params.height = height;
								params.width = width;
								blockView.setLayoutParams(params);
								params = imageView.getLayoutParams();
								params.height = height;
								params.width = width;
								imageView.setLayoutParams(params);
								if (needCenterCrop) {
									imageView.setScaleType(ScaleType.CENTER_CROP);
								} else {
									imageView.setScaleType(ScaleType.FIT_XY);
								}
								blockView.invalidate();
								imageView.invalidate();
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								
							}
						}, null);
			}
		}

		/**
		 * With block indexes given, photo i goes to block matrixBlock[i], and all other blocks are
		 * made invisible. Arrays.binarySearch needs the indexes in ascending order, as both
		 * callers pass them.
		 */
		private void showPhotoInMatrix(List<String> listPhotos,
				int... matrixBlock) {
			if (matrixBlock.length > 0) {
				for (int i = 0; i < matrixBlock.length
						&& i < listPhotos.size(); i++) {
					int block = matrixBlock[i];
					showBlockPhoto(block, listPhotos, i, (listPhotos.size() == 1));
				}
				for (int i = 0; i < mPhotoBlocks.length; i++) {
					if (Arrays.binarySearch(matrixBlock, i) < 0) {
						mPhotoBlocks[i].setVisibility(View.INVISIBLE);
					}
				}
			} else {
				// With no indexes, photos fill blocks 1 upward in order and the rest are hidden.
				// Blocks stop at 9, so photos beyond the ninth are not shown.
				for (int i = 1; i < mPhotoBlocks.length; i++) {
					if (i <= listPhotos.size()) {
						showBlockPhoto(i, listPhotos, i - 1, false);
					} else {
						mPhotoBlocks[i].setVisibility(View.INVISIBLE);
					}
				}
			}
			// Block 0 is hidden (GONE) unless exactly one block index was given, which is the
			// single-photo case.
			if (matrixBlock.length != 1) {
				mPhotoBlocks[0].setVisibility(View.GONE);
			}
		}

		/**
		 * Shows one row for 2-3 photos, two rows for 4-6 and three for 7 or more. For example, 4
		 * photos show rows 0 and 1, which holds the 2x2 layout.
		 */
		public void updateHolder(int size) {
			if (size > 6) {
				mLines[2].setVisibility(View.VISIBLE);
				mLines[1].setVisibility(View.VISIBLE);
				mLines[0].setVisibility(View.VISIBLE);
			} else if (size > 3) {
				mLines[2].setVisibility(View.GONE);
				mLines[1].setVisibility(View.VISIBLE);
				mLines[0].setVisibility(View.VISIBLE);
			} else if (size > 1) {
				mLines[2].setVisibility(View.GONE);
				mLines[1].setVisibility(View.GONE);
				mLines[0].setVisibility(View.VISIBLE);
			} else if (size <= 1) {
				mLines[2].setVisibility(View.GONE);
				mLines[1].setVisibility(View.GONE);
				mLines[0].setVisibility(View.GONE);
			} else if (size == 0) {
				mLines[2].setVisibility(View.GONE);
				mLines[1].setVisibility(View.GONE);
				mLines[0].setVisibility(View.GONE);
			}
			
			if (size != 1) {
				mPhotoBlocks[0].setVisibility(View.GONE);
			}
		}

		/**
		 * A null list counts as empty. One photo uses the single block 0, four use blocks 1, 2, 4
		 * and 5 as a 2x2 square, and any other count fills the grid in order.
		 */
		public void showPhotos(List<String> listPhotos) {
			if (listPhotos == null) {
				listPhotos = new ArrayList<String>();
			}
			int size = listPhotos.size();

			updateHolder(size);

			if (size == 1) {
				showPhotoInMatrix(listPhotos, 0);
			} else if (size == 4) {
				showPhotoInMatrix(listPhotos, 1, 2, 4, 5);
			} else {
				showPhotoInMatrix(listPhotos);
			}

			mLines[2].invalidate();
			mLines[1].invalidate();
			mLines[0].invalidate();
		}

		float mMaxImageWidth;
		float mMaxImageHeight;
		float mMinImageWidth;
		float mMinImageHeight;

		int mImageWidth;
		private int mLeftViewWidth = (int) (85 * DensityUtils.Density);
		BaseActivity mActivity;
	}

	/**
	 * Builds all comments into one text view. Each comment line reads "nickname: content", and its
	 * content span starts a reply or opens the long-press action.
	 */
	private void setComments(ViewHolder holder, DynamicContent dynamicContent, List<CommentContent> commentContents) {
		EmoticonsTextView view = holder.mCommentTextView;
		view.setText("");
		int i = 0;
		for (CommentContent commentContent : commentContents) {
			if (i++ > 0) {
				view.append("\n");
			}
			HandyClickableSpan span = getNicknameSpan(commentContent.getUid(),
					commentContent.getNickname());
			appendClickableText(view, commentContent.getNickname(), span);
			view.append(": ");
			span = getCommentContentSpan(holder, dynamicContent,
					commentContent.getUid(),
					commentContent.getId(),
					commentContent.getContent());
			appendClickableText(view, commentContent.getContent(), span);
			// reply comment
			List<CommentContent> replyComments = commentContent.getReply();
			if (replyComments != null && replyComments.size() > 0) {
				// A reply line reads "replier回复commenter: content". Both nicknames are clickable,
				// but the reply text is added as plain text.
				for (CommentContent reply : replyComments) {
					view.append("\n");
					span = getNicknameSpan(reply.getUid(), reply.getNickname());
					appendClickableText(view, reply.getNickname(), span);
					view.append("回复");
					span = getNicknameSpan(commentContent.getUid(), commentContent.getNickname());
					appendClickableText(view, commentContent.getNickname(), span);
					view.append(": ");
					view.append(reply.getContent());
				}
			}
		}
	}

	/**
	 * Joins praiser nicknames with commas as clickable spans. It also selects the praise control
	 * if the current user appears in the list.
	 */
	private void setPraisers(View viewLove, HandyTextView view, List<Praiser> praisers) {
		HandyClickableSpan span;
		view.setText("");
		int i = 0;
		for (Praiser praiser : praisers) {
			if (praiser.getUid() == ServiceClient.getUserId()) {
				viewLove.setSelected(true);
			}
			if (i++ > 0) {
				view.append(",");
			}
			span = getNicknameSpan(praiser.getUid(), praiser.getNickname());
			appendClickableText(view, praiser.getNickname(), span);
		}
	}

	private OnClickListener getGoToDynamicListener(final long uid, final String nickname) {
		// When a user's own feed is shown and the nickname matches the feed owner's or is empty,
		// the click opens the profile page. Any other click opens that user's feed.
		// getNicknameSpan applies the same rule.
		final OnClickListener listener = mIsUserDynamic
				&& (TextUtils.equals(mUserNickName, nickname) || TextUtils.isEmpty(nickname))
				? (new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, UserProfileActivity.class);
				intent.putExtra("uid", uid);
				intent.putExtra("nickName", nickname);
				mActivity.startActivity(intent);
			}
		}) : new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, FriendCircleActivity.class);
				intent.putExtra("isUserDynamic", true);
				intent.putExtra("uid", uid);
				mActivity.startActivity(intent);
			}
		};
		return listener;
	}

	/**
	 * Appends text to the view with the span attached, so a tap on that text reaches the span.
	 */
	public void appendClickableText(final HandyTextView view, String text, HandyClickableSpan span) {
		view.appendClickable(text, span);
	}

	private HandyClickableSpan getCommentContentSpan(final ViewHolder holder,
			final DynamicContent dynamic, final long userId,
			final long commentId, final String text) {
		Resources res = mContext.getResources();
		int black = res.getColor(R.color.black);
		int darkBlue = res.getColor(R.color.black);
		int backgroundColor = res.getColor(R.color.bg_friendcircle_comment);
		HandyClickableSpan span = new HandyClickableSpan(black, darkBlue, backgroundColor) {
			@Override
			public void onClick() {
				// Tapping a comment by someone else starts a reply to it. Tapping your own comment
				// does nothing.
				if (mCommentListener != null && userId != ServiceClient.getUserId()) {
					mCommentListener.onBeginComment(holder, dynamic, commentId);
				}
			}

			@Override
			public void onLongClick() {
				// The soft keyboard is hidden before the long-press action is reported, so it does
				// not cover whatever the listener shows.
				mActivity.hideSoftInput();
				if (mOnOperatingCommentListener != null) {
					// Only one's own comment may be deleted.
					mOnOperatingCommentListener.onOperatingComment(text, commentId, userId == ServiceClient.getUserId());
				}
			}

			@Override
			public void onClick(View widget) {
				
			}
		};
		return span;
	}

	private HandyClickableSpan getNicknameSpan(final long targetId, final String nickname) {
		Resources res = mContext.getResources();
		int blue = res.getColor(R.color.font_blue);
		int darkBlue = res.getColor(R.color.dark_blue);
		int backgroundColor = res.getColor(R.color.light_gray);
		// Nickname spans use blue text, a darker blue and a light gray background, so they look
		// different from comment text.
		HandyClickableSpan span = new HandyClickableSpan(blue, darkBlue, backgroundColor) {
			@Override
			public void onClick() {
				if (mIsUserDynamic && (TextUtils.equals(mUserNickName, nickname) || TextUtils.isEmpty(nickname))) {
					Intent intent = new Intent(mActivity, UserProfileActivity.class);
					intent.putExtra("uid", targetId);
					intent.putExtra("nickName", nickname);
					mActivity.startActivity(intent);
				} else {
					Intent intent = new Intent(mActivity, FriendCircleActivity.class);
					intent.putExtra("isUserDynamic", true);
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

	/**
	 * Writes the changed post back only if the local database already has a record with that post
	 * id. Otherwise nothing is stored.
	 */
	private void updateLocalDynamic(DynamicContent dynamic) {
		if (dynamic != null) {
			FriendCircle friendCricleDao = new FriendCircle();
			FriendCircle eventCircle = friendCricleDao
					.readByDynamicId(dynamic.getId());
			if (eventCircle != null) {
				eventCircle.createOrUpdateDynamic(dynamic, dynamic.isLocal);	
			}
		}
	}
}
