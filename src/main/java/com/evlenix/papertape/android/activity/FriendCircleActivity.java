/*
 * Shows a scrollable feed of posts (dynamics) in one of three modes picked from the launching
 * intent: the signed-in user's friend circle, one user's own posts, or a single post fetched by
 * id. The owner's list is first filled from the local FriendCircle store. Pull-down then asks the
 * server for entries newer than the highest id and update time seen, and pull-up or reaching the
 * end asks for entries older than the tracked lower cursor. updateData merges each batch, moves
 * these bounds and keeps the list sorted newest id first. EventBus events and child-activity
 * results patch avatar, nickname, background, send status, unread count and deletions in place,
 * and the keyboard-handling members scroll the item being commented on to just above the input.
 */
package com.evlenix.papertape.android.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BasePhotoHandlingActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.FriendCircleListAdapter;
import com.evlenix.papertape.android.adapter.FriendCircleListAdapter.OnDeleteDynamicListener;
import com.evlenix.papertape.android.adapter.FriendCircleListAdapter.OnOperatingCommentListener;
import com.evlenix.papertape.android.entity.DynamicDeleteCommentRequest;
import com.evlenix.papertape.android.entity.DynamicDeleteCommentResponse;
import com.evlenix.papertape.android.entity.DynamicDeleteDynamicRequest;
import com.evlenix.papertape.android.entity.DynamicDeleteDynamicResponse;
import com.evlenix.papertape.android.entity.DynamicNewRequest;
import com.evlenix.papertape.android.entity.DynamicRequest;
import com.evlenix.papertape.android.entity.DynamicResponse;
import com.evlenix.papertape.android.entity.DynamicResponse.DynamicContent;
import com.evlenix.papertape.android.entity.FriendCircleUpdateBackgroundRequest;
import com.evlenix.papertape.android.entity.FriendCircleUpdateBackgroundResponse;
import com.evlenix.papertape.android.entity.GetDynamicByIdRequest;
import com.evlenix.papertape.android.entity.GetDynamicByIdResponse;
import com.evlenix.papertape.android.event.DynamicSendStatusEvent;
import com.evlenix.papertape.android.event.FriendCircleChangedEvent;
import com.evlenix.papertape.android.event.FriendCircleDeleteEvent;
import com.evlenix.papertape.android.event.UserInformationUpdateEvent;
import com.evlenix.papertape.android.popupwindow.DeleteDynamicPopupWindow;
import com.evlenix.papertape.android.popupwindow.DeleteDynamicPopupWindow.OnDismissDeleteDynamicListener;
import com.evlenix.papertape.android.popupwindow.OperatingCommentPopupWindow;
import com.evlenix.papertape.android.popupwindow.OperatingCommentPopupWindow.OnDismissOperatingCommentListener;
import com.evlenix.papertape.android.popupwindow.OperatingCommentPopupWindow.OperatingType;
import com.evlenix.papertape.android.popupwindow.UserSettingSetPhotoPopupWindow;
import com.evlenix.papertape.android.popupwindow.UserSettingSetPhotoPopupWindow.OnDismissDefaultBackground;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.service.ServiceClient.OnSimpleActionListener;
import com.evlenix.papertape.android.sqlite.dao.FriendCircle;
import com.evlenix.papertape.android.sqlite.dao.FriendCircleInfo;
import com.evlenix.papertape.android.util.CompatibilityUtils;
import com.evlenix.papertape.android.util.DensityUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.PhotoUtils;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.CustomEmojiInputLayout;
import com.evlenix.papertape.android.view.CustomEmojiLayout;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.INotifyInputModeChanged;
import com.evlenix.papertape.android.view.MainHeaderLayout;
import com.evlenix.papertape.android.view.MainHeaderLayout.OnHeaderLongClickListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FriendCircleActivity extends BasePhotoHandlingActivity implements MainHeaderLayout.OnHeaderClickListener, PullToRefreshBase.OnLastItemVisibleLoadMoreListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, OnDismissOperatingCommentListener, INotifyInputModeChanged, OnOperatingCommentListener,
		OnDeleteDynamicListener, OnDismissDeleteDynamicListener, OnHeaderLongClickListener, OnDismissDefaultBackground {
	/**
	 * Request codes that onActivityResult uses to tell a returning publish screen from the
	 * unread-change list.
	 */
	private static final int PUBLISH_DYNAMIC = 1;
	private static final int CHANGE_LIST = 2;
	private final int DEFAULT_BACKGROUND = R.drawable.bg_header_02;
	/**
	 * Only the first successful feed or single-post response sets the header background, so later
	 * pulls don't reload it.
	 */
	private boolean mFirstTimeLoadBackground = true;

	private MainHeaderLayout mHeader;

	private UserSettingSetPhotoPopupWindow mChangeHeaderPopupWindow;

	private PullToRefreshListView mPullRefreshListView;

	private View mFooterContainer;

	private HandyTextView mHtvFooterHint;

	private ListView mInnerListView;

	private CustomEmojiInputLayout mEmojiInputLayout;

	private CustomEmojiLayout mEmojiLayout;

	private FriendCircleListAdapter mFriendCircleAdapter;

	private ImageView mIvHeader;

	private HandyTextView mHtvUserName;

	private ImageView mIvAvatar;

	private ImageView mIvAvatarCover;

	private boolean mIsFriend;

	private boolean mIsBlacked;

	/**
	 * A value above 0 puts the screen in single-post mode: pulling is disabled and updateUI only
	 * ends the refresh animation.
	 */
	private long mDisplayDynamicId;

	private View mRoot;

	private OperatingCommentPopupWindow mOperatingCommentPopupWindow;

	/**
	 * Copied from onOperatingComment so that onDismissOperatingComment knows which comment to copy
	 * or delete once the popup closes.
	 */
	private String mCommentContent;

	private long mCommentId;

	private DeleteDynamicPopupWindow mDeleteDynamicPopupWindow;

	/**
	 * Root height taken at first window focus, before any keyboard shrinks the layout; keyboard
	 * and emoji offsets are measured from it.
	 */
	private int mRootHeight;

	private boolean mKeyboardIsUp;

	/**
	 * Height left above the soft keyboard, set by onKeyboardChanged as root height minus keyboard
	 * height.
	 */
	private int mScreenSpaceHeight;

	private KeyboardListenHandler mKeyboardListenHandler;

	private int mSelectedItemPosition;

	private int mSelectedItemHeight;

	private int mScreenMarginTop;

	/**
	 * Height of the comment input bar, 50 density-independent pixels converted to screen pixels.
	 */
	private int mEmojiInputHeight = (int) (50.0f * DensityUtils.Density);

	private long mUserId;

	private boolean mIsUserDynamic;

	private boolean mIsOwner;

	private View mViewUnreadContainer;

	private ImageView mIvUnreadAvatar;

	private HandyTextView mHtvUnreadCount;

	/**
	 * Server flag saying no older entries remain; it blocks automatic load-more and, with a list
	 * of exactly 8, shows the footer hint.
	 */
	private boolean mThatIsAll;

	private List<DynamicResponse.DynamicContent> mListContent = new ArrayList<DynamicResponse.DynamicContent>();

	/**
	 * Upper bounds sent with a pull-down request so the server returns only entries newer or
	 * updated since.
	 */
	private long mMaxDynamicId = 0;

	private long mMaxUpdateTime = 0;

	/**
	 * Lower cursor for load-more; it starts at Integer.MAX_VALUE so that the first id or update
	 * time seen always replaces it.
	 */
	private long mMinDynamicId = Integer.MAX_VALUE;

	private long mMinUpdateTime = Integer.MAX_VALUE;

	/**
	 * Position and id of the post chosen for deletion, held until the confirm popup is dismissed.
	 */
	private int mDeletePosition;

	private long mDeleteDynamicId;

	/**
	 * Set when a load-more came back empty, so onLastItemVisibleLoadMore stops asking again.
	 */
	private boolean mDynamicIsNull;

	private boolean mSingleDynamic = false;

	@SuppressLint("HandlerLeak")
	public class KeyboardListenHandler extends Handler {
		private final int INTERVAL = 50;
		/**
		 * Time budget for waiting on the keyboard: with 50 ms steps this gives about 40 checks
		 * before giving up.
		 */
		private final int MAX_DURATION = 2000;
		private final int POST_DELAY = 200;
		private boolean mEnabled;
		private int mHandlerPosition;
		private int mHandlerItemHeight;
		private int mDuration;

		public KeyboardListenHandler(int position, int itemHeight) {
			mHandlerPosition = position;
			mHandlerItemHeight = itemHeight;
			mDuration = 0;
		}

		/**
		 * Reuses the handler for a new selection and resets the elapsed time so the new wait gets
		 * the full budget.
		 */
		public void init(int position, int itemHeight) {
			mHandlerPosition = position;
			mHandlerItemHeight = itemHeight;
			mDuration = 0;
		}

		/**
		 * Sends the first check at once; later checks are only queued while the keyboard is still
		 * down.
		 */
		public void start() {
			mEnabled = true;
			sendMessage(obtainMessage());
		}

		/**
		 * Only clears the flag; a check already queued still runs but does nothing except add to
		 * the elapsed time.
		 */
		public void stop() {
			mEnabled = false;
		}

		@Override
		public void handleMessage(Message msg) {
			if (mEnabled && mDuration < MAX_DURATION) {
				if (mKeyboardIsUp) {
					// Free space above the keyboard minus top margin, item height and input bar;
					// e.g. 1100 - 100 - 300 - 75 = 625 px from the top.
					final int offset = mScreenSpaceHeight - mScreenMarginTop - mHandlerItemHeight - mEmojiInputHeight;
					// The scroll waits 200 ms so the list has re-laid out for the smaller window
					// before it is positioned.
					mRoot.postDelayed(new Runnable() {
						@Override
						public void run() {
							CompatibilityUtils.setSelectionFromTop(mInnerListView, mHandlerPosition, offset);
						}
					}, POST_DELAY);
				} else {
					sendMessageDelayed(obtainMessage(), INTERVAL);
				}
			}
			// Counted after every check, including the one that scrolled, so the budget runs out
			// even if stop is never called.
			mDuration += INTERVAL;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_circle);
		// Registered here and unregistered in onDestroy so the onEventMainThread handlers only run
		// while this activity lives.
		EventBus.getDefault().register(this);
		initViews();
		initEvents();
		// initValues comes last because it uses views found in initViews and sets the adapter
		// after the header and footer views are added.
		initValues();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initViews() {
		mRoot = findViewById(R.id.friend_circle_root_layout);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.friend_circle_ptlv_list);
		mInnerListView = mPullRefreshListView.getRefreshableView();
		mHeader = (MainHeaderLayout) findViewById(R.id.friend_circle_mhl_header);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Header (background, name, avatar, unread notice) and footer (hint text) become list
		// rows, so they scroll with the posts.
		View headerView = inflater.inflate(R.layout.include_friend_circle_head, mInnerListView, false);
		mInnerListView.addHeaderView(headerView);
		View footerView = inflater.inflate(R.layout.listitem_footer, mInnerListView, false);
		mFooterContainer = footerView.findViewById(R.id.listitem_footer_container);
		mHtvFooterHint = (HandyTextView) footerView.findViewById(R.id.listitem_footer_htv_text);
		mInnerListView.addFooterView(footerView);

		mEmojiInputLayout = (CustomEmojiInputLayout) findViewById(R.id.friend_circle_input);
		mEmojiLayout = (CustomEmojiLayout) mEmojiInputLayout.findViewById(R.id.custom_emotion_layout_emoji);

		mIvHeader = (ImageView) headerView.findViewById(R.id.friend_circle_header_iv_background);
		mHtvUserName = (HandyTextView) headerView.findViewById(R.id.friend_circle_htv_user_name);
		mIvAvatar = (ImageView) headerView.findViewById(R.id.friend_circle_riv_user_avatar);
		mIvAvatarCover = (ImageView) headerView.findViewById(R.id.friend_circle_iv_user_avatar_cover);

		mOperatingCommentPopupWindow = new OperatingCommentPopupWindow(this);

		mDeleteDynamicPopupWindow = new DeleteDynamicPopupWindow(this);

		mViewUnreadContainer = headerView.findViewById(R.id.friend_circle_rl_unread_container);

		mIvUnreadAvatar = (ImageView) headerView.findViewById(R.id.friend_circle_rciv_last_comment_avatar);

		mHtvUnreadCount = (HandyTextView) headerView.findViewById(R.id.friend_circle_htv_last_comment_count);

		mChangeHeaderPopupWindow = new UserSettingSetPhotoPopupWindow(this);

	}

	@Override
	protected void initEvents() {
		mViewUnreadContainer.setOnClickListener(this);
		mHeader.setOnHeaderClickListener(this);
		mHeader.setOnHeaderLongClickListener(this);
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnLastItemVisibleLoadMoreListener(this);
		mIvAvatarCover.setOnClickListener(this);
		// BOTH enables pull-down for newer entries and pull-up for older ones; single-post mode
		// turns it off again in initValues.
		mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView.hideLoadingView();
		registerKeyboardChangedEvent(mRoot);
		mOperatingCommentPopupWindow.setOnDismissOperatingCommentListener(this);
		mDeleteDynamicPopupWindow.setOnDismissDeleteDynamicListener(this);
		mEmojiInputLayout.setINotifyInputModeChanged(this);
	}

	private void initValues() {
		Intent intent = getIntent();
		// Intent extras: isUserDynamic picks a user's page over the friend circle and uid names
		// that user, who is the owner when it matches the signed-in id.
		mIsUserDynamic = intent.getBooleanExtra("isUserDynamic", false);
		mUserId = intent.getLongExtra("uid", 0);
		mIsOwner = (mUserId == (ServiceClient.getUserId()));
		mSingleDynamic = intent.getBooleanExtra("singleDynamic", false);
		// The background can be changed from the friend circle or from the owner's own page, never
		// from another user's page.
		if (mIsOwner || !mIsUserDynamic) {
			mIvHeader.setOnClickListener(this);
			mChangeHeaderPopupWindow.setOnDismissDefaultBackground(this);
		}

		if (mIsUserDynamic) {
			int rightIcon = 0;
			String leftTitle = "";
			if (getIntent().getBooleanExtra("fromSetting", false)) {
				leftTitle = "我";
			} else {
				leftTitle = "返回";
			}
			if (mIsOwner) {
				rightIcon = R.drawable.ic_camera;
			}
			mHeader.setTitle("个人动态", R.drawable.ic_back, leftTitle, rightIcon, null);
		} else {
			mHeader.setTitle("朋友圈", R.drawable.ic_back, "发现", R.drawable.ic_camera, null);
		}
		CompatibilityUtils.setAlpha(mHeader, 0.9f);
		mFriendCircleAdapter = new FriendCircleListAdapter(this, mListContent, mPullRefreshListView, mEmojiInputLayout);

		mPullRefreshListView.setAdapter(mFriendCircleAdapter);

		mDisplayDynamicId = intent.getLongExtra("selectDynamicId", 0);
		// Single-post mode: fetch that post, show it alone, and close the screen with a toast if
		// the server returns no post.
		if (mDisplayDynamicId > 0) {
			mPullRefreshListView.setMode(Mode.DISABLED);

			GetDynamicByIdRequest requestDto = new GetDynamicByIdRequest();
			requestDto.setUid(mUserId);
			requestDto.setId(mDisplayDynamicId);
			ServiceClient.requestServer(this, "", requestDto, GetDynamicByIdResponse.class, new OnSimpleActionListener<GetDynamicByIdResponse>() {
				@Override
				public boolean onFailure(String message) {
					return false;
				}

				@Override
				public void onSuccess(GetDynamicByIdResponse responseDto) {
					if (mFirstTimeLoadBackground) {
						mFirstTimeLoadBackground = false;
						updateHeader(responseDto.getBackground(), false);
					}

					if (!TextUtils.isEmpty(responseDto.getAvatar()) && !TextUtils.isEmpty(responseDto.getNickname())) {
						updateUserInfo(responseDto.getNickname(), responseDto.getAvatar());
					}

					mThatIsAll = responseDto.getThatIsAll();
					mIsFriend = responseDto.getIsFriend();
					mIsBlacked = responseDto.getIsBlacked();
					mFriendCircleAdapter.setFriend(mIsFriend);
					if (responseDto.getDynamic() != null) {
						mListContent.add(responseDto.getDynamic());
						mFriendCircleAdapter.notifyDataSetChanged();
					} else {
						showCustomToast("动态已被删除～");
						finish();
					}
				}
			});
		} else if (mIsOwner) {
			updateUserInfo(ServiceClient.getUserNickName(), ServiceClient.getUserAvatar());
			FriendCircle.StatisticOption statisticOption = new FriendCircle.StatisticOption();
			FriendCircle friendCircle = new FriendCircle();
			List<DynamicContent> listFromLocal = mIsUserDynamic ? friendCircle.getUserDynamic(mUserId, mIsOwner, statisticOption) : friendCircle.getFriendCircle(statisticOption);
			mMaxDynamicId = statisticOption.getMax_id();
			mMinDynamicId = statisticOption.getMin_id();
			mMaxUpdateTime = statisticOption.getMax_update_time();
			mMinUpdateTime = statisticOption.getMin_update_time();

			mListContent.addAll(listFromLocal);
		}

		mFriendCircleAdapter.notifyDataSetChanged();

		mFriendCircleAdapter.setOnOperatingCommentListener(this);
		mFriendCircleAdapter.setOnDeleteDynamicListener(this);
		mScreenMarginTop = getResources().getDimensionPixelSize(R.dimen.friend_circle_margin_top);
		// Runs in every mode: it loads newer entries, or in single-post mode just ends the refresh
		// state.
		updateUI(null, false);
		updateUnreadInfo();
	}

	/**
	 * Shows the unread-comment notice only to the owner and only for a count above 0, with the
	 * latest commenter's avatar and the count.
	 */
	private void updateUnreadInfo() {
		if (mIsOwner) {
			FriendCircleInfo friendCircleInfo = FriendCircleInfo.getInstance();
			int count = friendCircleInfo.getUnread_count();
			if (count > 0) {
				mViewUnreadContainer.setVisibility(View.VISIBLE);
				String avatarUrl = getSizedImage(friendCircleInfo.getExtra_avatar(), 1);
				NetworkImageLoader.displayMemoryCache(avatarUrl, mIvUnreadAvatar);
				mHtvUnreadCount.setText(String.valueOf(count) + "条新消息");
			} else {
				mViewUnreadContainer.setVisibility(View.GONE);
			}
		} else {
			mViewUnreadContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * For the owner, applies profile changes posted by any screen, including this one's own
	 * background upload.
	 */
	public void onEventMainThread(UserInformationUpdateEvent event) {
		if (mIsOwner) {
			String avatarNameOriginal = event.getAvatar();
			if (!TextUtils.isEmpty(avatarNameOriginal)) {
				final String avatarUrl = getSizedImage(avatarNameOriginal, 1);
				// The cached image is dropped first because a new avatar may keep the same URL and
				// would otherwise show the old picture.
				NetworkImageLoader.removeCache(avatarUrl);
				NetworkImageLoader.displayMemoryCache(avatarUrl, mIvAvatar, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						mFriendCircleAdapter.notifyDataSetChanged();
						mFriendCircleAdapter.setUserAvatarUrl(avatarUrl);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			}

			if (event.getNickname() != null) {
				mHtvUserName.setText(event.getNickname());
				mFriendCircleAdapter.setUserNickName(event.getNickname());
				mFriendCircleAdapter.notifyDataSetChanged();
			}
			// A null background means unchanged; an empty string, as posted after a reset, makes
			// updateHeader show the default image.
			String background = event.getDynamicBackground();
			if (background != null) {
				updateHeader(background, true);
			}
		}
	}

	/**
	 * Marks the matching post as sent (1) or failed (-1); the -1 mark later lets deletion skip the
	 * server.
	 */
	public void onEventMainThread(DynamicSendStatusEvent event) {
		if (mIsOwner) {
			for (DynamicContent dynamicContent : mListContent) {
				if (dynamicContent.getId() == event.mDynamicId) {
					if (event.mIsSuccessful) {
						dynamicContent.is_successful = 1;
					} else {
						showCustomToast(R.string.prompt_dynamic_publish_fail);
						dynamicContent.is_successful = -1;
					}
					mFriendCircleAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	public void onEventMainThread(FriendCircleChangedEvent event) {
		if (mIsOwner) {
			updateUnreadInfo();

			// Clears the stored publish avatar and saves the info, then fetches new entries only
			// when the event asks for a pull.
			event.mFriendCircleInfo.setPublish_avatar("");
			event.mFriendCircleInfo.update();
			if (event.mPull) {
				updateUI(null, false);
			}
		}
	}

	public void onEventMainThread(FriendCircleDeleteEvent event) {
		if (mIsOwner && mListContent != null) {
			long id = event.mDynamicId;
			int listSize = mListContent.size();
			for (int i = 0; i < listSize; i++) {
				// Only the first match is removed; breaking right away avoids using indices
				// shifted by the removal.
				if (mListContent.get(i).getId() == id) {
					mListContent.remove(i);
					break;
				}
			}

			mFriendCircleAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onKeyboardChanged(boolean showing, int height) {
		if (showing) {
			// For example, a root of 1800 px with a 700 px keyboard leaves 1100 px of space.
			mScreenSpaceHeight = mRootHeight - height;
			mKeyboardIsUp = true;
		} else {
			mKeyboardIsUp = false;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		updateUI(null, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		updateUI(null, true);
	}

	@Override
	public void onLastItemVisibleLoadMore() {
		// Automatic load-more stops once the server reported the end or the last load-more
		// returned nothing; a manual pull-up still tries.
		if (!mThatIsAll && !mDynamicIsNull) {
			updateUI(null, true);
		}
	}

	/**
	 * loadingText goes to the request as its progress text; loadMore picks the older-entries
	 * request over the newer-entries one.
	 */
	private void updateUI(String loadingText, final boolean loadMore) {
		if (mDisplayDynamicId > 0) {
			mPullRefreshListView.onRefreshComplete();
		} else {
			if (loadMore) {
				DynamicRequest requestDto = new DynamicRequest();
				requestDto.setUid(mUserId);
				// Older entries are requested below the lower cursor, which updateData keeps at
				// the oldest entry seen.
				requestDto.setMaxId(mMinDynamicId);
				requestDto.UpdateUrl(mIsUserDynamic ? "USER_DYNAMIC" : "FRIEND_DYNAMIC");
				ServiceClient.requestServer(this, loadingText, requestDto, DynamicResponse.class, new OnSimpleActionListener<DynamicResponse>() {
					@Override
					public boolean onFailure(String message) {
						return false;
					}

					@Override
					public void onFinish() {
						mPullRefreshListView.onRefreshComplete();
					}

					@Override
					public void onSuccess(DynamicResponse responseDto) {
						List<DynamicContent> listContent = responseDto.getDynamic();
						mThatIsAll = responseDto.getThatIsAll();
						mIsFriend = responseDto.getIsFriend();
						mIsBlacked = responseDto.getIsBlacked();
						mFriendCircleAdapter.setFriend(mIsFriend);
						if (listContent != null && listContent.size() > 0) {
							mDynamicIsNull = false;
							updateData(listContent, loadMore, false);
						} else {
							mDynamicIsNull = true;
						}

					}
				});
			} else {
				DynamicNewRequest requestDto = new DynamicNewRequest();
				requestDto.setUid(mUserId);
				// Newer entries are requested above the highest id and update time, so edited
				// older posts can also come back.
				requestDto.setMinId(mMaxDynamicId);
				requestDto.setUpdateTime(mMaxUpdateTime);
				requestDto.UpdateUrl(mIsUserDynamic ? "USER_DYNAMIC" : "FRIEND_DYNAMIC");
				ServiceClient.requestServer(this, loadingText, requestDto, DynamicResponse.class, new OnSimpleActionListener<DynamicResponse>() {
					@Override
					public boolean onFailure(String message) {
						return false;
					}

					@Override
					public void onSuccess(DynamicResponse responseDto) {
						if (mFirstTimeLoadBackground) {
							mFirstTimeLoadBackground = false;
							updateHeader(responseDto.getBackground(), false);
						}

						if (!TextUtils.isEmpty(responseDto.getAvatar()) && !TextUtils.isEmpty(responseDto.getNickname())) {
							updateUserInfo(responseDto.getNickname(), responseDto.getAvatar());
						}

						mThatIsAll = responseDto.getThatIsAll();
						mIsFriend = responseDto.getIsFriend();
						mIsBlacked = responseDto.getIsBlacked();
						mFriendCircleAdapter.setFriend(mIsFriend);
						List<DynamicContent> listContent = responseDto.getDynamic();
						// An empty reply, or a blacklisted viewer, adds nothing; the footer hint
						// appears only if the list is still empty.
						if (listContent == null || listContent.size() == 0 || mIsBlacked) {
							if (mListContent.size() == 0) {
								if (View.GONE == mFooterContainer.getVisibility()) {
									mFooterContainer.setVisibility(View.VISIBLE);
								}
								mHtvFooterHint.setText("还没有发表个人动态");
							}
						} else {
							updateData(listContent, loadMore, false);
						}
					}

					@Override
					public void onFinish() {
						mPullRefreshListView.onRefreshComplete();
					}
				});
			}
		}
	}

	/**
	 * An empty URL shows the bundled default image, and the owner's photo popup then hides its
	 * reset-to-default option since it would do nothing.
	 */
	private void updateHeader(String url, boolean isSelf) {
		if (TextUtils.isEmpty(url)) {
			mIvHeader.setVisibility(View.VISIBLE);
			mIvHeader.setImageResource(DEFAULT_BACKGROUND);
			if (mIsOwner) {
				mChangeHeaderPopupWindow.setDefaultButtonVisible(false);
			}
		} else {
			final String backgroundUrl = getSizedImage(url, 0);
			// The cache entry is removed so that a replaced background at the same URL is fetched
			// again.
			NetworkImageLoader.removeCache(backgroundUrl);
			NetworkImageLoader.displayMemoryCache(backgroundUrl, mIvHeader, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// The header stays hidden while loading so the old image isn't shown; failure
					// or cancel falls back to the default image.
					mIvHeader.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					mIvHeader.setImageResource(DEFAULT_BACKGROUND);
					mIvHeader.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					mIvHeader.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					mIvHeader.setImageResource(DEFAULT_BACKGROUND);
					mIvHeader.setVisibility(View.VISIBLE);
				}
			});

			if (mIsOwner) {
				mChangeHeaderPopupWindow.setDefaultButtonVisible(true);
			}
		}
	}

	/**
	 * Also hands name and avatar to the adapter, which uses them when drawing list rows.
	 */
	private void updateUserInfo(String userName, String userAvatar) {
		mHtvUserName.setText(userName);
		String avatarUrl = getSizedImage(userAvatar, 1);
		NetworkImageLoader.displayMemoryCache(avatarUrl, mIvAvatar);

		mFriendCircleAdapter.setUserAvatarUrl(avatarUrl);
		mFriendCircleAdapter.setUserNickName(userName);
		mFriendCircleAdapter.setUserDynamic(mIsUserDynamic);
	}

	/**
	 * After publishing, reads the new post from the local store and merges it as local data so it
	 * isn't written back to the store.
	 */
	private void updateLastLocalDynamicUI(long localDynamicId) {
		FriendCircle friendCircle = new FriendCircle();
		FriendCircle lastLocalFriendCircle = friendCircle.readByDynamicId(localDynamicId);
		if (lastLocalFriendCircle != null) {
			List<DynamicContent> listContent = new ArrayList<DynamicContent>();
			listContent.add(lastLocalFriendCircle.getDynamicContent());
			updateData(listContent, false, true);
		}
	}

	/**
	 * Merges a batch into mListContent, updates the cursors, re-sorts newest first and refreshes
	 * the list.
	 */
	private void updateData(final List<DynamicContent> listContent, final boolean loadMore, final boolean isLocalData) {
		if (mFooterContainer.getVisibility() == View.VISIBLE) {
			mFooterContainer.setVisibility(View.GONE);
		}
		// Walks from the end so that, if the store callback removes the current entry during the
		// loop, only already-visited indices shift.
		for (int i = listContent.size() - 1; i >= 0; i--) {
			final DynamicContent dynamicContent = listContent.get(i);
			if (mIsOwner && !isLocalData) {
				FriendCircle frienCircle = new FriendCircle();
				frienCircle.createOrUpdateDynamic(dynamicContent, isLocalData, new FriendCircle.OnUpdatedListener() {

					@Override
					public void onUpdated(FriendCircle friendCircle, boolean isNew) {
						// An entry already in the store replaces the equal one shown, found by
						// DynamicContent equality, and is dropped from the batch so it isn't added
						// twice.
						if (!isNew) {
							int position = mListContent.indexOf(dynamicContent);
							if (position >= 0) {
								mListContent.set(position, dynamicContent);
							}

							listContent.remove(dynamicContent);
						}
					}
				});
			}

			long dynamicId = dynamicContent.getId();
			if (dynamicContent.getId() > mMaxDynamicId) {
				mMaxDynamicId = dynamicContent.getId();
			}
			if (dynamicContent.getUpdateTime() > mMaxUpdateTime) {
				mMaxUpdateTime = dynamicContent.getUpdateTime();
			}
			// On the friend circle and the owner's page the cursor follows the oldest update time,
			// e.g. id 12 at time 500 beats id 10 at time 900; on another user's page it follows
			// the lowest id.
			if ((mIsOwner || !mIsUserDynamic)) {
				if (dynamicContent.getUpdateTime() < mMinUpdateTime)
				{
					mMinDynamicId = dynamicId;
					mMinUpdateTime = dynamicContent.getUpdateTime();
				}
			} else if (dynamicId < mMinDynamicId) {
				mMinDynamicId = dynamicId;
			}
		}
		if (loadMore) {
			mListContent.addAll(listContent);
		} else {
			// In single-post mode only the displayed post may enter the list; the reverse loop
			// keeps indices valid while removing.
			if (mDisplayDynamicId > 0) {
				for (int i = listContent.size() - 1; i >= 0; i--) {
					if (mDisplayDynamicId != listContent.get(i).getId()) {
						listContent.remove(i);
					}
				}
			}
			mListContent.addAll(0, listContent);
		}

		// Sorted by id descending; comparing rather than subtracting avoids overflow when turning
		// a long difference into an int.
		Collections.sort(mListContent, new Comparator<DynamicContent>() {
			@Override
			public int compare(DynamicContent dynamic1, DynamicContent dynamic2) {
				return dynamic1.getId() > dynamic2.getId() ? -1 : (dynamic1.getId() == dynamic2.getId() ? 0 : 1);
			}
		});

		// The footer hint appears only when the server reported the end and the list holds exactly
		// 8 entries.
		if (mThatIsAll && 8 == mListContent.size()) {
			if (View.GONE == mFooterContainer.getVisibility()) {
				mFooterContainer.setVisibility(View.VISIBLE);
			}
			mHtvFooterHint.setText("添加好友后可以查看剩下的动态");
		}
		mFriendCircleAdapter.notifyDataSetChanged();
	}

	public void selectDynamicSection(long selectedDynamicId) {
		for (int i = 0, size = mListContent.size(); i < size; i++) {
			DynamicContent dynamicContent = mListContent.get(i);
			if (dynamicContent.getId() == selectedDynamicId) {
				// List positions count the header rows too, so data index 2 behind one header
				// becomes list position 3.
				int position = i + mInnerListView.getHeaderViewsCount();
				CompatibilityUtils.setSelectionFromTop(mInnerListView, position, 0);
				break;
			}
		}
	}

	/**
	 * Called when a comment box opens for a list row; remembers the row for NotifyInputModeChanged
	 * and starts the keyboard wait.
	 */
	public void setSelectionFromTop(int position, int itemHeight) {
		mSelectedItemPosition = position;
		mSelectedItemHeight = itemHeight;
		if (mKeyboardListenHandler == null) {
			mKeyboardListenHandler = new KeyboardListenHandler(position, itemHeight);
		} else {
			// When the handler already exists, the row is selected at once, then the handler is
			// reset for the new target.
			mInnerListView.setSelection(position);
			mKeyboardListenHandler.init(position, itemHeight);
		}
		mKeyboardListenHandler.start();
	}

	public void removeDynamicFromList(long id) {
		for (DynamicContent entry : mListContent) {
			if (entry.getId() == id) {
				// Breaking right after removal stops the for-each before it can throw
				// ConcurrentModificationException.
				mListContent.remove(entry);
				break;
			}
		}
		mFriendCircleAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns true when an open emoji input was closed, so onBackPressed uses up that press
	 * instead of leaving.
	 */
	public boolean hideEmojiInput() {
		if (mEmojiInputLayout.isEmojiInputShown()) {
			mEmojiInputLayout.hideInputView();
			return true;
		}
		return false;
	}

	private void uploadBackground(final String cameraImagePath) {
		FriendCircleUpdateBackgroundRequest requestDto = new FriendCircleUpdateBackgroundRequest();
		// No path means reset: a null background is sent so the server clears the custom one.
		if (TextUtils.isEmpty(cameraImagePath)) {
			requestDto.setBackground(null);
		} else {
			requestDto.setBackground(PhotoUtils.getBitmapBytes(cameraImagePath, true));
		}

		ServiceClient.requestServer(this, "", requestDto, FriendCircleUpdateBackgroundResponse.class, new OnSimpleActionListener<FriendCircleUpdateBackgroundResponse>() {
			@Override
			public boolean onFailure(String message) {
				showCustomToast(message);
				return false;
			}

			@Override
			public void onSuccess(FriendCircleUpdateBackgroundResponse responseDto) {
				// Success is posted as an event so this screen and other subscribers update; an
				// empty result becomes "" so the default image is shown.
				UserInformationUpdateEvent event = new UserInformationUpdateEvent();
				if (TextUtils.isEmpty(responseDto.getBackground())) {
					event.setDynamicBackground("");
				} else {
					event.setDynamicBackground(responseDto.getBackground());
				}
				EventBus.getDefault().post(event);
				showCustomToast(R.string.prompt_photo_change_succeed);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_circle_header_iv_background:
			mChangeHeaderPopupWindow.setBtnText("设置背景");
			mChangeHeaderPopupWindow.showViewCenter(mRoot);
			break;
		case R.id.friend_circle_iv_user_avatar_cover:
			// The avatar opens the profile when on a user's page, and from the friend circle opens
			// the same user's own posts page.
			if (mIsUserDynamic) {
				Intent i = new Intent(this, UserProfileActivity.class);
				i.putExtra("uid", mUserId);
				startActivity(i);
			} else {
				Intent i = new Intent(this, FriendCircleActivity.class);
				i.putExtra("isUserDynamic", true);
				i.putExtra("uid", mUserId);
				startActivity(i);
			}
			break;

		case R.id.friend_circle_rl_unread_container:
			// Launched for a result so the unread notice is refreshed on return.
			startActivityForResult(FriendCircleChangeListActivity.class, CHANGE_LIST);
			break;

		default:
			break;
		}
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
		// Tap and long press of the right header button open the photo and text publish screens;
		// both return through PUBLISH_DYNAMIC.
		startActivityForResult(FriendCircleWriteDynamicActivity.class, PUBLISH_DYNAMIC);
	}

	@Override
	public void onLeftLongClick() {

	}

	@Override
	public void onRightLongClick() {
		startActivityForResult(FriendCircleWriteTextDynamicActivity.class, PUBLISH_DYNAMIC);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PUBLISH_DYNAMIC) {
			if (resultCode == RESULT_OK) {
				// The publish screen returns the local id of the new post; only a positive id is
				// shown at once.
				long localDynamicId = data.getLongExtra("dynamicId", 0);
				if (localDynamicId > 0) {
					updateLastLocalDynamicUI(localDynamicId);
				}
				// Passes success on to whoever launched this screen.
				setResult(RESULT_OK);
			}
		} else if (requestCode == CHANGE_LIST) {
			updateUnreadInfo();
		}
	}

	@Override
	public void onBackPressed() {
		if (!hideEmojiInput()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Captured once, on first focus, while the layout is still full height; later focus
		// changes with the keyboard up would give a smaller value.
		if (mRootHeight == 0) {
			mRootHeight = mRoot.getHeight();
		}
	}

	@Override
	public void onDismissOperatingComment(OperatingType operatingType) {
		// Runs when the comment popup closes: COPY puts the trimmed text on the clipboard, DELETE
		// removes the comment on the server first.
		if (operatingType == OperatingType.COPY) {
			if (!TextUtils.isEmpty(mCommentContent)) {
				ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cm.setText(mCommentContent.trim());
			}
		} else if (operatingType == OperatingType.DELETE) {
			DynamicDeleteCommentRequest requestDto = new DynamicDeleteCommentRequest();
			requestDto.setCommentId(mCommentId);
			ServiceClient.requestServer(this, null, requestDto, DynamicDeleteCommentResponse.class, new OnSimpleActionListener<DynamicDeleteCommentResponse>() {
				@Override
				public boolean onFailure(String message) {
					return false;
				}

				@Override
				public void onSuccess(DynamicDeleteCommentResponse responseDto) {
					// The comment leaves the dynamic holding it, and that dynamic's local copy.
					for (DynamicContent dynamicContent : mListContent) {
						// Only the first post that held the comment is changed; its local copy is
						// rewritten only if one exists.
						if (dynamicContent.removeComment(mCommentId)) {
							FriendCircle friendCircle = new FriendCircle().readByDynamicId(dynamicContent.getId());
							if (friendCircle != null) {
								friendCircle.createOrUpdateDynamic(dynamicContent, dynamicContent.isLocal);
							}
							break;
						}
					}
					mFriendCircleAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void NotifyInputModeChanged(int inputMode) {
		int offset = 0;

		// Mode 2 is the emoji panel, mode 3 the keyboard; any other mode leaves the scroll alone.
		if (inputMode == 2) {
			int emojiLayoutHeight = mEmojiLayout.getHeight();
			if (emojiLayoutHeight == 0) {
				// If the panel isn't laid out yet its height reads 0, so 250 density-independent
				// pixels is assumed instead.
				emojiLayoutHeight = (int) (250.0f * DensityUtils.Density);
			}
			// For example, a 1800 px root with a 600 px panel leaves 1200 px above it.
			offset = mRootHeight - emojiLayoutHeight;
		} else if (inputMode == 3) {
			offset = mScreenSpaceHeight;
		}

		if (offset != 0) {
			final int spaceHeight = offset;
			// Waits 500 ms for the panel or keyboard to settle, then puts the row's bottom above
			// the input: e.g. 1200 - 100 - 300 - 75 = 725 px.
			mRoot.postDelayed(new Runnable() {
				@Override
				public void run() {
					int offset = spaceHeight - mScreenMarginTop - mSelectedItemHeight - mEmojiInputHeight;
					CompatibilityUtils.setSelectionFromTop(mInnerListView, mSelectedItemPosition, offset);
				}
			}, 500);
		}
	}

	@Override
	public void onDeleteDynamic(long dynamicId, int position) {
		mDeletePosition = position;
		mDeleteDynamicId = dynamicId;
		mDeleteDynamicPopupWindow.showViewCenter(mRoot);
	}

	@Override
	public void onOperatingComment(String content, long commentId, boolean isDeletable) {
		mCommentContent = content;
		mCommentId = commentId;
		mOperatingCommentPopupWindow.setDeletable(isDeletable);
		mOperatingCommentPopupWindow.showViewCenter(mRoot);
	}

	@Override
	public void onDismissDeleteDynamic() {
		final FriendCircle friendCircle = new FriendCircle();
		FriendCircle entity = friendCircle.readByDynamicId(mDeleteDynamicId);
		// A post marked failed (-1) never reached the server, so it is removed from the store and
		// from the list by its saved position without a request.
		if (entity != null && entity.getIs_successful() == -1) {
			friendCircle.deleteByDynamicId(mDeleteDynamicId);
			mListContent.remove(mDeletePosition);
			mFriendCircleAdapter.notifyDataSetChanged();
		} else {
			DynamicDeleteDynamicRequest requestDto = new DynamicDeleteDynamicRequest();
			requestDto.setDynamicId(mDeleteDynamicId);
			ServiceClient.requestServer(this, null, requestDto, DynamicDeleteDynamicResponse.class, new OnSimpleActionListener<DynamicDeleteDynamicResponse>() {
				@Override
				public boolean onFailure(String message) {
					return false;
				}

				@Override
				public void onSuccess(DynamicDeleteDynamicResponse responseDto) {
					// A sent post is deleted on the server first; the local copy and list entry go
					// only after success, the list entry matched by id.
					friendCircle.deleteByDynamicId(mDeleteDynamicId);
					removeDynamicFromList(mDeleteDynamicId);
				}
			});
		}
	}

	@Override
	protected void setCameraImagePath(String path) {
		showCustomToast(R.string.prompt_photo_change_uploading);
		uploadBackground(path);
	}

	@Override
	public void onDismissDefaultBackground() {
		// Choosing the default background uploads no image, which resets it on the server.
		uploadBackground(null);
	}
}
