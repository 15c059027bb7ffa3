/*
 * Shows one post-bar topic with its paged floors and lets the user praise, report or delete it and
 * reply to it. onCreate runs initViews, initEvents and initValues in that order, and initValues
 * starts the first page load through updateData and fetches a reply id through preparePostBarId.
 * Floors come from the server page by page and are merged with pending floors from the
 * PostBarTopic store, which are kept at the tail of mListFloor. The shared input bar replies
 * either to the topic owner, with up to three photos published through BaseApplication, or to a
 * floor or comment through a text request, and mReplyToOwner picks the path. Keyboard and
 * input-mode callbacks, together with KeyboardListenHandler, scroll the replied item so it sits
 * above the input bar.
 */
package com.evlenix.papertape.android.activity.postbar;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BasePostBarActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.ImageBrowserActivity;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.adapter.PostBarFloorListAdapter;
import com.evlenix.papertape.android.entity.BaseEntity;
import com.evlenix.papertape.android.entity.Message;
import com.evlenix.papertape.android.entity.PostBarFloorEntity;
import com.evlenix.papertape.android.entity.PostBarPraiseRequest;
import com.evlenix.papertape.android.entity.PostBarPraiseResponse;
import com.evlenix.papertape.android.entity.PostBarPrepareRequest;
import com.evlenix.papertape.android.entity.PostBarPrepareResponse;
import com.evlenix.papertape.android.entity.PostBarRemoveFloorRequest;
import com.evlenix.papertape.android.entity.PostBarRemoveFloorResponse;
import com.evlenix.papertape.android.entity.PostBarRemoveTopicRequest;
import com.evlenix.papertape.android.entity.PostBarRemoveTopicResponse;
import com.evlenix.papertape.android.entity.PostBarReplyRequest;
import com.evlenix.papertape.android.entity.PostBarReplyResponse;
import com.evlenix.papertape.android.entity.PostBarTopicEntity;
import com.evlenix.papertape.android.entity.PostBarTopicInfoRequest;
import com.evlenix.papertape.android.entity.PostBarTopicInfoResponse;
import com.evlenix.papertape.android.entity.ReportRequest;
import com.evlenix.papertape.android.entity.ReportResponse;
import com.evlenix.papertape.android.event.postbarevent.PostBarAddFloorEvent;
import com.evlenix.papertape.android.event.postbarevent.PostBarFloorDeleteEvent;
import com.evlenix.papertape.android.event.postbarevent.PostBarTopicDeleteEvent;
import com.evlenix.papertape.android.popupwindow.PostBarOptionPopupWindow;
import com.evlenix.papertape.android.popupwindow.PostBarReportPopupWindow;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.dao.PostBarTopic;
import com.evlenix.papertape.android.util.BarFlagUtils;
import com.evlenix.papertape.android.util.CompatibilityUtils;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.DensityUtils;
import com.evlenix.papertape.android.util.DistanceUtils;
import com.evlenix.papertape.android.util.EmojiUtils;
import com.evlenix.papertape.android.util.GenderUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.PhotoUtils;
import com.evlenix.papertape.android.view.CustomEmojiInputLayout;
import com.evlenix.papertape.android.view.CustomEmojiLayout;
import com.evlenix.papertape.android.view.EmoticonsEditText;
import com.evlenix.papertape.android.view.EmoticonsTextView;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.INotifyInputModeChanged;
import com.evlenix.papertape.android.view.INotifyMessageChanged;
import com.evlenix.papertape.android.view.MainHeaderLayout;
import com.evlenix.papertape.android.view.PostBarPhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the listener for the adapter, list, header, popups and input bar at once, so
 * every callback works on the same fields below.
 */
public class PostBarTopicActivity extends BasePostBarActivity implements PostBarFloorListAdapter.OnCommentListener,
View.OnTouchListener, View.OnClickListener, PostBarReportPopupWindow.OnDismissReportListener,
MainHeaderLayout.OnHeaderClickListener, INotifyInputModeChanged, INotifyMessageChanged,
PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener,
PullToRefreshBase.OnLastItemVisibleLoadMoreListener,
AdapterView.OnItemLongClickListener, PostBarOptionPopupWindow.OnDismissOperatingListener {
	/**
	 * Root of the layout: keyboard changes are registered on it, its height is the basis for the
	 * free-space arithmetic, and delayed scrolls are posted on it and popups centred over it.
	 */
	private View mRootView;
	private MainHeaderLayout mHeaderLayout;
	private CustomEmojiLayout mEmojiLayout;
	private CustomEmojiInputLayout mEmojiInputLayout;
	private EmoticonsEditText mEetInput; // 聚焦时显示的输入框
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mActualListView;

	private LinearLayout mLlSelectedPhotos;
	private HorizontalScrollView mHsvSelectedPhotos;

	/**
	 * Inflated once and added as the inner list's header; updateHeader looks up its child views on
	 * every bind.
	 */
	private View mHeader;
	private HandyTextView mHtvHeaderPraise;
	private PostBarPhotoView mPbpvHeaderPhotosLine1;
	private PostBarPhotoView mPbpvHeaderPhotosLine2;
	private PostBarPhotoView mPbpvHeaderPhotosLine3;
	private HandyTextView mHtvHeaderComment;

	private ArrayList<String> mListSelectedPhotos;
	/**
	 * Containers kept in the same index order as mListSelectedPhotos, so a click handler finds its
	 * photo from the index of the clicked view's parent here; index 0 is the add button.
	 * getPhotoContainer creates them lazily, and removal recycles them instead of discarding them.
	 */
	private List<View> mListPhotoContainers;

	/**
	 * Adapter data: the server floors for the pages loaded so far, followed by locally stored
	 * floors that have not finished uploading (floor number 0).
	 */
	private List<PostBarFloorEntity> mListFloor;
	private PostBarFloorListAdapter mAdapter;
	private PostBarReportPopupWindow mReportPopupWindow;
	private PostBarOptionPopupWindow mOptionPopupWindow;
	private int mPraiserCount; // 赞的数量
	private int mCommentCount; // 评论的数量
	/**
	 * Next page to request. It starts at 1, is reset to 1 on pull-down, and is incremented only
	 * after a response that carries a floor list.
	 */
	private int mPage; // 加载更多的读取页数
	/**
	 * Set at the start of updateData and cleared in its onFinish callback, so pull-up, pull-down
	 * and the last-item trigger all skip while a request is outstanding.
	 */
	private boolean mIsUpdatingData; // 是否正在更新数据（防止重复读取网络数据）
	/**
	 * Set to true in updateHeader when the topic's user id equals the signed-in id; nothing here
	 * sets it back to false.
	 */
	private boolean mIsOwner; // 是否为帖子拥有者（在不同楼层长按都可删除楼层）

	/**
	 * Read from the postId intent extra and 0 when the extra is absent; with 0, praise sends
	 * nothing and a reply to the owner ends with a retry toast.
	 */
	private long mParentId; // 当前帖子id
	private PostBarTopicEntity mParentPost; // 当前帖子
	/**
	 * Filled in NotifyMessageChanged and replaced by a fresh instance after each send or refused
	 * attempt, so the same object is not published twice.
	 */
	private PostBarTopicEntity mPostBarTopicEntity; // 新发送的帖子对象
	private View mViewPicture;
	private View mViewCamera;
	/**
	 * Server-issued id for the next reply to the topic owner, fetched by preparePostBarId. It is
	 * reset to 0 once used and then fetched again, and 0 means no id is available yet.
	 */
	private long mPreparePostId; // 评论id
	/**
	 * Used together with mSelectedItemPosition in the scroll offset computed by
	 * NotifyInputModeChanged and KeyboardListenHandler.
	 */
	private int mSelectedItemHeight; // 选中的Item的高度（用于滚动到适当的位置）
	/**
	 * A ListView position, that is the adapter data index plus the header count.
	 */
	private int mSelectedItemPosition; // 选中的Item的位置
	/**
	 * Id of the replier being answered, or 0 when the reply goes to a floor itself rather than to
	 * one of its comments.
	 */
	private long mReplyToCuid; // 回复的人的ID
	private boolean mReplyToOwner = true; // 是否回复楼主
	private PostBarFloorEntity.Comment mReplyComment; // 回复楼层时的评论
	private int mReplyToPosition; // 回复楼层的位置
	private KeyboardListenHandler mKeyboardListenHandler; // 键盘跟随HANDLER

	/**
	 * Also passed to PhotoUtils.selectPhoto as the picker limit.
	 */
	private final int MAX_SELECTEDPHOTOS_COUNT = 3; // 选择的最大图片数目
	/**
	 * Placeholder kept at index 0 of mListSelectedPhotos and compared with equals when the paths
	 * to send are collected.
	 */
	private final String IC_ADD_PHOTO = "ADD_PHOTO";
	/**
	 * Root height minus the system keyboard height, recorded by onKeyboardChanged when the
	 * keyboard shows; 0 until then.
	 */
	private int mScreenSpaceHeight; // 屏幕可用高度
	/**
	 * Captured once, on the first window focus change, because the root has no height before
	 * layout.
	 */
	private int mRootHeight; // 屏幕高度
	/**
	 * Fixed 50dp converted to pixels with the density known when the activity object is created.
	 */
	private int mEmojiInputHeight = (int) (50 * DensityUtils.Density); // 底部EMOJI输入框高度
	private int mMainHeaderHeight; // 顶部header高度
	/**
	 * Position of the item last replied to; when comment() sees a different position while photos
	 * are chosen, those photos are cleared.
	 */
	private int mLastSelectedPosition = -1; // 上次点击评论时的Item Position（用户没有选择照片但是又想评论)
	/**
	 * Written by onKeyboardChanged and polled by KeyboardListenHandler.
	 */
	private boolean mKeyboardIsUp;


	/**
	 * The theme is applied before setContentView so that the inflated layout and the styled
	 * attribute read in initValues use it. initViews must find the views before initEvents
	 * attaches listeners, and initValues needs both because it fills the adapter and starts the
	 * first network load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BarFlagUtils.setTheme(this);
		setContentView(R.layout.activity_postbar_topic);// 加载XML文件
		initViews(); // 初始化控件
		initEvents(); // 初始化事件

		initValues(); // 初始化其他一些值
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void initViews() {
		mRootView = findViewById(R.id.postbar_topic_root);
		mHeaderLayout = (MainHeaderLayout) findViewById(R.id.postbar_topic_mhl_header);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.postbar_topic_plv_list);
		mActualListView = mPullToRefreshListView.getRefreshableView();
		mEmojiInputLayout = (CustomEmojiInputLayout) findViewById(R.id.postbar_topic_ceil_input);

		mEmojiLayout = (CustomEmojiLayout) mEmojiInputLayout
				.findViewById(R.id.custom_emotion_layout_emoji);
		mEetInput = (EmoticonsEditText) mEmojiInputLayout
				.findViewById(R.id.custom_emotion_input_et_message_input);
		mViewPicture = mEmojiInputLayout
				.findViewById(R.id.message_plus_layout_picture);
		mViewCamera = mEmojiInputLayout
				.findViewById(R.id.message_plus_layout_camera);

		mLlSelectedPhotos = (LinearLayout) findViewById(R.id.postbar_topic_ll_selectedphotos);
		mHsvSelectedPhotos = (HorizontalScrollView) findViewById(R.id.postbar_topic_sv_seletedphotos);

		mHeader = getLayoutInflater().inflate(
				R.layout.include_postbar_topic_header, mActualListView, false);
		mActualListView.addHeaderView(mHeader);
		mHtvHeaderPraise = (HandyTextView) mHeader
				.findViewById(R.id.postbar_topic_header_htv_praise);
		mHtvHeaderComment = (HandyTextView) mHeader
				.findViewById(R.id.postbar_topic_header_htv_comment);
		mPbpvHeaderPhotosLine1 = (PostBarPhotoView) mHeader
				.findViewById(R.id.postbar_topic_header_ll_photos_line1);
		mPbpvHeaderPhotosLine2 = (PostBarPhotoView) mHeader
				.findViewById(R.id.postbar_topic_header_ll_photos_line2);
		mPbpvHeaderPhotosLine3 = (PostBarPhotoView) mHeader
				.findViewById(R.id.postbar_topic_header_ll_photos_line3);

		// 初始化举报弹出菜单
		mReportPopupWindow = new PostBarReportPopupWindow(this);

		// 初始化长按楼层弹出式菜单
		mOptionPopupWindow = new PostBarOptionPopupWindow(this);
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.setOnHeaderClickListener(this);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.setOnLastItemVisibleLoadMoreListener(this);
		mActualListView.setOnTouchListener(this);
		mActualListView.setOnItemLongClickListener(this);
		mViewPicture.setOnClickListener(this);
		mViewCamera.setOnClickListener(this);
		mHtvHeaderPraise.setOnClickListener(this);
		mHtvHeaderComment.setOnClickListener(this);
		registerKeyboardChangedEvent(mRootView);
		mReportPopupWindow.setOnDismissReportListener(this);
		mEmojiInputLayout.setINotifyInputModeChanged(this);
		mEmojiInputLayout.setINotifyChanged(this);
		mOptionPopupWindow.setOnDismissOperatingListener(this);
	}

	/** 初始化其他一些值 */
	private void initValues() {
		mEnableCrop = false;
		mIsUpdatingData = false;
		mPage = 1;

		mParentId = getIntent().getLongExtra("postId", 0);
		mPostBarTopicEntity = new PostBarTopicEntity();// 新发送的帖子对象

		// 获取主题资源
		TypedArray typedArray = obtainStyledAttributes(R.styleable.PostBar);
		// Reads the resource id at index 32 of the PostBar styleable from the current theme. A
		// result of 0 means the theme gives none and the default title stays; the array is
		// recycled right after the read.
		int res = typedArray.getResourceId(32, 0);
		typedArray.recycle();
		String title = "贴吧";
		if (res != 0) {
			title = getResources().getString(res);
		}

		mHeaderLayout.setTitle(title, R.drawable.ic_back, "返回", R.drawable.ic_more,
				"");
		mEetInput.setHint("回复 楼主：");
	
		// 初始化帖子列表
		mListFloor = new ArrayList<PostBarFloorEntity>();
		// The adapter is built over mListFloor; code in this class changes mListFloor and then
		// calls notifyDataSetChanged rather than handing new data to the adapter.
		mAdapter = new PostBarFloorListAdapter(this, mListFloor,
				mPullToRefreshListView, mParentId, mRootView);
		// BOTH turns on pull-down (reload from page 1) and pull-up (next page) through the
		// OnRefreshListener2 callbacks.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setAdapter(mAdapter);
		mAdapter.setOnCommentListener(this);

		// 选择的图片显示以及相应的删除
		mListSelectedPhotos = new ArrayList<String>();
		// Seeds the add marker at index 0 before showPlusPhoto builds container 0 for it.
		mListSelectedPhotos.add(IC_ADD_PHOTO);
		showPlusPhoto();

		mMainHeaderHeight = getResources().getDimensionPixelSize(
				R.dimen.header_bar_height);

		// The first page load and the reply id request are sent one after the other, and neither
		// waits for the other's response.
		updateData(BarFlagUtils.getBarFlag());

		preparePostBarId();
	}

	/** 更新帖子信息 */
	private void updateData(final int barFlag) {
		mIsUpdatingData = true;

		PostBarTopicInfoRequest request = new PostBarTopicInfoRequest();
		request.setBarFlag(barFlag);
		request.setPage(mPage);
		request.setLatitude(BaseApplication.getInstance().getLatitude());
		request.setLongitude(BaseApplication.getInstance().getLongitude());
		request.setParentId(mParentId);
		ServiceClient.requestServer(this, null, request,
				PostBarTopicInfoResponse.class,
				new ServiceClient.OnSimpleActionListener<PostBarTopicInfoResponse>() {

					@Override
					public void onSuccess(PostBarTopicInfoResponse responseDto) {
						if (responseDto != null) {
							// A deleted post shows a toast and finishes the activity.
							if(responseDto.getIsInvalidPost()) {
								showCustomToast("该帖已被删除～");
								finish();
							}
							if (responseDto.getParentPost() != null) {
								updateHeader(responseDto.getParentPost());
							}
							if (responseDto.getFloorList() != null) {
								final PostBarTopic dao = new PostBarTopic();
								dao.updateFloorList(responseDto.getFloorList(),
										barFlag);

								// 移除列表末尾未上传成功的楼层
								removeUnSuccessfulFloor(mListFloor);

								mListFloor.addAll(responseDto.getFloorList());
								List<PostBarFloorEntity> listFloor = dao
										.getUnSuccessfulFloorList(mParentId,
												mPage, barFlag);
								mListFloor.addAll(listFloor);
								mAdapter.notifyDataSetChanged();
								mPage++;
							}
						}
					}

					@Override
					public boolean onFailure(String errorMessage) {
						return false;
					}

					// The in-flight flag is cleared here rather than in onSuccess, so clearing it
					// does not depend on a successful response.
					@Override
					public void onFinish() {
						mPullToRefreshListView.onRefreshComplete();
						mIsUpdatingData = false;
					}
				});
	}

	/** 更新赞、回复信息、楼主信息 */
	private void updateHeader(PostBarTopicEntity topic) {
		mParentPost = topic;
		// mIsOwner only ever becomes true here; after that, a long press offers deletion on every
		// floor.
		if (topic.getUserId() == ServiceClient.getUserId()) {
			mIsOwner = true;
		}
		mCommentCount = topic.getFloorCount();
		mPraiserCount = topic.getPraiserCount();

		// 昵称
		HandyTextView htv = (HandyTextView) mHeader
				.findViewById(R.id.postbar_topic_header_htv_nickname);
		htv.setText(topic.getNickname());
		int barFlag = BarFlagUtils.getBarFlag();
		if (barFlag == 1) {
			htv.setTag(topic);
			htv.setOnClickListener(this);
		}

		// 内容
		EmoticonsTextView etv = (EmoticonsTextView) mHeader
				.findViewById(R.id.postbar_topic_header_htv_content);
		etv.setText(topic.getContent());

		// 距离 · 时间
		HandyTextView dataView = (HandyTextView) mHeader
				.findViewById(R.id.postbar_topic_header_htv_data);
		if (barFlag == 1) {
			String dataText = new StringBuilder()
					.append(DistanceUtils.getStringDistance(topic
							.getDistance()))
					.append(" · ")
					.append(DateUtils.getStringDynamicTime((topic
							.getCreateTime()))).toString();
			dataView.setText(dataText);
		} else {
			String dataText = DateUtils.getStringDynamicTime((topic
					.getCreateTime()));
			dataView.setText(dataText);
		}

		// 楼主删除按钮
		TextView deleteView = (TextView) mHeader
				.findViewById(R.id.postbar_topic_header_tv_delete);
		if (topic.getUserId() == ServiceClient.getUserId()) {
			deleteView.setVisibility(View.VISIBLE);
			deleteView.setTag(topic);
			deleteView.setOnClickListener(this);
		} else {
			deleteView.setVisibility(View.GONE);
		}

		// 评论数
		if (topic.getFloorCount() == 0) {
			mHtvHeaderComment.setText("");
		} else {
			mHtvHeaderComment.setText(topic.getFloorCount() + "");
		}

		// 赞数
		if (topic.getPraiserCount() == 0) {
			mHtvHeaderPraise.setText("");
		} else {
			mHtvHeaderPraise.setText(topic.getPraiserCount() + "");
		}
		// An already praised topic loses its click listener, so praise() is not sent again from
		// this header.
		if (topic.getIsPraised()) {
			mHtvHeaderPraise.setSelected(true);
			mHtvHeaderPraise.setOnClickListener(null);
		} else {
			mHtvHeaderPraise.setSelected(false);
		}

		// 头像
		ImageView avatarView = (ImageView) mHeader
				.findViewById(R.id.postbar_topic_header_iv_avatar);
		if (barFlag == 1) {
			String url = getSizedImage(topic.getAvatar(), 2);
			NetworkImageLoader.displayMemoryCache(url, avatarView);
		} else {
			// avatarId 0 means no anonymous avatar, and the view keeps whatever image it had.
			// Otherwise the id is shifted down by one before getAnonymousAvatar is called, so
			// avatarId 3 becomes index 2.
			if(topic.getAvatarId() != 0) {
				String url = EmojiUtils.getInstace().getAnonymousAvatar(
						topic.getAvatarId() - 1);
				NetworkImageLoader.displayMemoryCache(url, avatarView);

			}
		}

		// 性别
		ImageView genderView = (ImageView) mHeader
				.findViewById(R.id.postbar_topic_header_iv_gender);
		if (barFlag == 1) {
			GenderUtils.setImageGender(genderView, topic.getGender());
		} else {
			genderView.setVisibility(View.GONE);
		}

		// 图片
		setTopicPhotos(topic.getPhotos());

		// 信息初始化后加上点击头像监听
		if (barFlag == 1) {
			// The tag is set before the listener is attached, so onClick finds the topic in the
			// tag.
			avatarView.setTag(topic);
			avatarView.setOnClickListener(this);
		}
	}

	/** 移除列表末尾未上传成功的楼层 */
	private void removeUnSuccessfulFloor(List<PostBarFloorEntity> floorList) {
		if (floorList != null && floorList.size() > 0) {
			for (int i = floorList.size() - 1; i >= 0; i--) {
				if (floorList.get(i).getFloor() == 0) {
					floorList.remove(i);
				} else {
					break;
				}
			}
		}
	}

	/** 显示帖子图片 */
	private void setTopicPhotos(List<String> photos) {
		if (photos != null && photos.size() > 0) {
			mPbpvHeaderPhotosLine1
					.setPhotos(photos, 0, getActivity(), true);
			if (photos.size() > 3) {
				mPbpvHeaderPhotosLine2.setPhotos(photos, 3, getActivity(), true);
				if (photos.size() > 6) {
					mPbpvHeaderPhotosLine3.setPhotos(photos, 6, getActivity(), true);
				}
			}
		}
	}

	/** 隐藏键盘 删除输入框缓存 */
	private void hideInputView() {
		// 如果选择了照片则清空
		if (mListSelectedPhotos != null && mListSelectedPhotos.size() > 1) {
			initSelectedPhoto();
		}

		// Focus moves to the list once the input is hidden, taking it away from the edit box.
		mEmojiInputLayout.hideInputView();
		mHsvSelectedPhotos.setVisibility(View.GONE);
		mActualListView.requestFocus();
	}

	private PostBarTopicActivity getActivity() {
		return this;
	}

	/** 显示添加图片的按钮 */
	private void showPlusPhoto() {
		ImageView imageView = (ImageView) getPhotoContainer(0).findViewById(
				R.id.postbar_topic_comment_selectedphoto_photo);
		ImageView removeBtn = (ImageView) getPhotoContainer(0).findViewById(
				R.id.postbar_topic_comment_selectedphoto_remove);
		mLlSelectedPhotos.addView(getPhotoContainer(0));
		imageView.setImageResource(R.drawable.ic_add_picture);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(this);
		removeBtn.setVisibility(View.GONE);
	}

	/** 显示添加图片的方法 */
	private void showPhoto(String path, int position) {
		if (mHsvSelectedPhotos.getVisibility() == View.GONE) {
			mHsvSelectedPhotos.setVisibility(View.VISIBLE);
		}
		ImageView imageView = (ImageView) getPhotoContainer(position)
				.findViewById(R.id.postbar_topic_comment_selectedphoto_photo);
		ImageView removeBtn = (ImageView) getPhotoContainer(position)
				.findViewById(R.id.postbar_topic_comment_selectedphoto_remove);

		// 先删除再添加
		try {
			mLlSelectedPhotos.removeView(getPhotoContainer(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		mLlSelectedPhotos.addView(getPhotoContainer(position));

		// 图片
		NetworkImageLoader.displayDuplexCache(path, imageView);

		// 绑定事件
		imageView.setOnClickListener(this);
		removeBtn.setOnClickListener(this);
	}

	/**
	 * Inflates containers up to position on demand, so asking for index 3 on an empty list
	 * inflates four views; later calls return the cached view. The views are inflated without
	 * being attached.
	 */
	private View getPhotoContainer(int position) {
		if (mListPhotoContainers == null) {
			mListPhotoContainers = new ArrayList<View>();
		}

		while (mListPhotoContainers.size() <= position) {
			View view = getLayoutInflater().inflate(
					R.layout.include_postbar_topic_comment_selectedphoto,
					mLlSelectedPhotos, false);
			mListPhotoContainers.add(view);
		}
		return mListPhotoContainers.get(position);
	}

	@Override
	protected void setCameraImagePath(String cameraImagePath) {
		if (mListSelectedPhotos.size() >= MAX_SELECTEDPHOTOS_COUNT + 1) { // 加一是因为mList中有一个加号
			showCustomToast("发送的图片不能超过3张");
		} else {
			cameraImagePath = String.format("file://%s", cameraImagePath);
			mListSelectedPhotos.add(cameraImagePath);
			showPhoto(cameraImagePath, mListSelectedPhotos.size() - 1);

			if (mListSelectedPhotos.size() == MAX_SELECTEDPHOTOS_COUNT + 1) {
				mListPhotoContainers.get(0).setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void setCameraImagePathList(ArrayList<String> selectedPaths) {
		if (selectedPaths != null && selectedPaths.size() != 0) {
			for (int i = 0; i < selectedPaths.size(); i++) {
				if (mListSelectedPhotos.size() >= MAX_SELECTEDPHOTOS_COUNT + 1) {
					showCustomToast("发送的图片不能超过3张");
					return;
				} else {
					String path = String.format("file://%s",
							selectedPaths.get(i));
					mListSelectedPhotos.add(path);
					showPhoto(path, mListSelectedPhotos.size() - 1);

					if (mListSelectedPhotos.size() == MAX_SELECTEDPHOTOS_COUNT + 1) {
						mListPhotoContainers.get(0).setVisibility(View.GONE);
					}
				}
			}
		} else {
			return;
		}
	}

	/**
	 * 跟评
	 */
	private void comment() {
		if (mLastSelectedPosition != mSelectedItemPosition
				&& mListSelectedPhotos != null
				&& mListSelectedPhotos.size() > 1) {
			initSelectedPhoto();
		}

		mLastSelectedPosition = mSelectedItemPosition;

		if (mListSelectedPhotos.size() > 1) {
			mHsvSelectedPhotos.setVisibility(View.VISIBLE);
		}
		// When hideEmojiMediaView returns true, focus moves to the input layout before
		// showInputView runs.
		if (mEmojiInputLayout.hideEmojiMediaView()) {
			mEmojiInputLayout.requestFocus();
		}
		mEmojiInputLayout.showInputView();

		// 中断实例，重新创建
		if (mKeyboardListenHandler == null) {
			mActualListView.setSelection(mSelectedItemPosition);
			mKeyboardListenHandler = new KeyboardListenHandler(
					mSelectedItemPosition, mSelectedItemHeight);
		} else {
			mActualListView.setSelection(mSelectedItemPosition);
			mKeyboardListenHandler.init(mSelectedItemPosition,
					mSelectedItemHeight);
		}
		mKeyboardListenHandler.start();
	}

	/**
	 * 赞
	 */
	private void praise() {
		if (mParentId != 0) {
			PostBarPraiseRequest request = new PostBarPraiseRequest();
			request.setBarFlag(BarFlagUtils.getBarFlag());
			request.setPostId(mParentId);
			requestServer(mHtvHeaderPraise.getId(), this, "", request,
					PostBarPraiseResponse.class,
					new ServiceClient.OnSimpleActionListener<PostBarPraiseResponse>() {
						@Override
						public void onSuccess(PostBarPraiseResponse responseDto) {
							mHtvHeaderPraise.setSelected(true);
							mPraiserCount += 1;
							mHtvHeaderPraise.setText(mPraiserCount + "");
							mHtvHeaderPraise.setOnClickListener(null);
						}

						@Override
						public boolean onFailure(String errorMessage) {

							return false;
						}
					});
		}
	}

	/** prepare get postBar postID */
	private void preparePostBarId() {
		PostBarPrepareRequest request = new PostBarPrepareRequest();
		ServiceClient.requestServer(this, null, request,
				PostBarPrepareResponse.class,
				new ServiceClient.OnSimpleActionListener<PostBarPrepareResponse>() {
					@Override
					public void onSuccess(
							PostBarPrepareResponse responseDto) {
						mPreparePostId = responseDto.getPostId();
					}

					@Override
					public boolean onFailure(String errorMessage) {
						return false;
					}
				});
	}

	/** 清空发布帖子输入框已经选择的图片 */
	private void initSelectedPhoto() {
		mLlSelectedPhotos.removeAllViews();
		mListPhotoContainers.get(0).setVisibility(View.VISIBLE);
		mLlSelectedPhotos.addView(mListPhotoContainers.get(0));
		mListSelectedPhotos.clear();
		mListSelectedPhotos.add(IC_ADD_PHOTO);
	}

	/** 删除楼层 */
	private void deleteFloor(final PostBarFloorEntity floor) {
		if (floor != null && floor.getPostId() != 0) {
			PostBarRemoveFloorRequest request = new PostBarRemoveFloorRequest();
			request.setBarFlag(floor.getBarFlag());
			request.setFloorId(floor.getPostId());
			BasePostBarActivity.requestServer((int) floor.getPostId(), this,
					"", request, PostBarRemoveFloorResponse.class,
					new ServiceClient.OnSimpleActionListener<PostBarRemoveFloorResponse>() {
						@Override
						public void onSuccess(
								PostBarRemoveFloorResponse responseDto) {
							PostBarTopic.deleteByPostId(floor.getPostId());
							showCustomToast("已删除");
							PostBarFloorDeleteEvent.postDeleteEvent(floor
									.getPostId());
						}

						@Override
						public boolean onFailure(String errorMessage) {
							return false;
						}
					});
		}
	}

	/** 删除帖子 */
	private void deleteTopic(final PostBarTopicEntity topic) {
		if (topic != null && topic.getUserId() != 0) {
			int barFlag = BarFlagUtils.getBarFlag();
			PostBarRemoveTopicRequest request = new PostBarRemoveTopicRequest();
			request.setPostId(topic.getPostId());
			request.setBarFlag(barFlag);
			BasePostBarActivity.requestServer((int) topic.getPostId(), this,
					"", request, PostBarRemoveTopicResponse.class,
					new ServiceClient.OnSimpleActionListener<PostBarRemoveTopicResponse>() {
						@Override
						public void onSuccess(
								PostBarRemoveTopicResponse responseDto) {
							PostBarTopic.deleteByPostId(topic.getPostId());
							PostBarTopicDeleteEvent.postDeleteEvent(topic
									.getPostId());
							showCustomToast("已删除");
							finish();
						}

						@Override
						public boolean onFailure(String errorMessage) {
							return false;
						}
					});
		}
	}

	/**
	 * 添加评论的状态回调
	 */
	public void onEventMainThread(PostBarAddFloorEvent event) {
		if (event != null && event.getPostId() != 0 && mListFloor != null) {
			for (PostBarFloorEntity floor : mListFloor) {
				if (floor.getPostId() == event.getPostId()) {
					floor.is_successful = event.is_successful;
					mAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * 删除楼层
	 */
	public void onEventMainThread(PostBarFloorDeleteEvent event) {
		if (event != null && event.getPostId() != 0 && mListFloor != null) {
			for (int i = 0; i < mListFloor.size(); i++) {
				if (mListFloor.get(i).getPostId() == event.getPostId()) {
					mListFloor.remove(i);
					mAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	@Override
	public void onComment(int position, PostBarFloorEntity.Comment replyComment) {
		if (!BarFlagUtils.isInitialized()) {
			showCustomToast("别着急，先给自己抛一个马甲～");
			startActivity(PostBarUserSettingActivity.class);
			return;
		}

		mReplyToOwner = false;
		mReplyComment = replyComment;
		mReplyToPosition = position;

		if (replyComment == null) {
			PostBarFloorEntity floor = mAdapter.getItem(position);
			if (floor != null) {
				mEetInput.setHint("回复 " + floor.getNickname() + "：");
			} else {
				mEetInput.setHint("回复：");
			}
			mReplyToCuid = 0;
		} else {
			mEetInput.setHint("回复 " + replyComment.getReplierName() + "：");
			mReplyToCuid = replyComment.getReplier();
		}

		// 根据第一个可见位置找到被评论条目的View
		int firstVisibleIndex = mActualListView.getFirstVisiblePosition();
		View view = mActualListView.getChildAt(position - firstVisibleIndex
				+ mActualListView.getHeaderViewsCount());

		mSelectedItemPosition = position + mActualListView.getHeaderViewsCount(); // 需要加上头部的数量
		mSelectedItemHeight = view.getHeight();

		comment();
	}

	@Override
	protected void onKeyboardChanged(boolean isShown, int keyboardHeight) {
		if (isShown) { // 满足push弹出键盘时，可用空间已经确定不变
			mScreenSpaceHeight = mRootHeight - keyboardHeight;
			mKeyboardIsUp = true;
		} else {
			mKeyboardIsUp = false;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == mActualListView.getId()
				&& event.getAction() == MotionEvent.ACTION_DOWN) {
			hideInputView();
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.postbar_topic_comment_selectedphoto_photo: // 图片或加号
			// The clicked view's parent is its container, and the container's index in
			// mListPhotoContainers is the photo's index in mListSelectedPhotos; 0 is the add
			// button.
			int position = mListPhotoContainers.indexOf(view.getParent());
			if (position == 0) {
				PhotoUtils.selectPhoto(this, false, MAX_SELECTEDPHOTOS_COUNT);
			} else {
				Intent intent = new Intent(this, ImageBrowserActivity.class);
				intent.putExtra("image_type", "image_album");
				intent.putExtra("position", position);
				// The browser receives the list with the add marker at index 0, and position is
				// the tapped photo's index in that list.
				intent.putExtra("photoNumber", mListSelectedPhotos.size());
				intent.putExtra("photoNames", mListSelectedPhotos);
				intent.putExtra("photoThumbnail", mListSelectedPhotos);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, 0);
			}
			break;
		case R.id.postbar_topic_comment_selectedphoto_remove: // 删除图片
			// Both lists stay aligned: the container is taken out at the photo's index and
			// appended at the end for reuse. Example: containers [add, a, b, c] with a removed
			// become [add, b, c, a] and photos become [marker, b, c]; size 3 then shows the add
			// button again.
			position = mListPhotoContainers.indexOf(view.getParent());
			if (position != 0) {
				View container = mListPhotoContainers.remove(position);
				mListSelectedPhotos.remove(position);
				mLlSelectedPhotos.removeView(container);
				mListPhotoContainers.add(container);
				if (mListSelectedPhotos.size() == 3) {
					mListPhotoContainers.get(0).setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.postbar_topic_header_iv_avatar: // 头像
		case R.id.postbar_topic_header_htv_nickname: // 昵称
			PostBarTopicEntity topic = (PostBarTopicEntity) view.getTag();
			if (topic != null && topic.getUserId() != 0) {
				Intent intent = new Intent(this, UserProfileActivity.class);
				intent.putExtra("uid", topic.getUserId());
				startActivity(intent);
			}
			break;
		case R.id.postbar_topic_header_tv_delete: // 楼主删除按键
			topic = (PostBarTopicEntity) view.getTag();
			deleteTopic(topic);
			break;
		case R.id.postbar_topic_header_htv_comment: // 评论帖子
			if (!BarFlagUtils.isInitialized()) {
				showCustomToast("别着急，先给自己抛一个马甲～");
				startActivity(PostBarUserSettingActivity.class);
				return;
			}

			// A reply to the owner always starts with an empty photo selection and a fresh id
			// request.
			initSelectedPhoto(); // 清空发布帖子输入框已经选择的图片

			// 回复楼主
			mEetInput.setHint("回复 楼主：");
			mReplyToOwner = true;

			preparePostBarId();

			mSelectedItemPosition = 1; // 帖子头部的位置
			mSelectedItemHeight = mHeader.getHeight();
			comment();
			break;
		case R.id.postbar_topic_header_htv_praise: // 赞
			praise();
			break;
		case R.id.message_plus_layout_picture: // 输入框+号图片选择器
			// Photos are allowed only in replies to the topic owner; floor replies go through
			// PostBarReplyRequest, which is given text only.
			if (mReplyToOwner) {
				PhotoUtils.selectPhoto(this, false, MAX_SELECTEDPHOTOS_COUNT);
			} else {
				showCustomToast("回复楼层不能发图片");
			}
			break;
		case R.id.message_plus_layout_camera: // 输入框+号拍照
			if (mReplyToOwner) {
				PhotoUtils.takePicture(this);
			} else {
				showCustomToast("回复楼层不能发图片");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (mRootHeight == 0) {
			mRootHeight = mRootView.getHeight();
		}
	}

	@Override
	public void onDismissReport() {
		// 举报楼主
		if (mParentPost != null) {
			ReportRequest request = new ReportRequest();
			request.setBadManId(mParentPost.getUserId());
			ServiceClient.requestServer(this, null, request, ReportResponse.class,
					new ServiceClient.OnSimpleActionListener<ReportResponse>() {
						@Override
						public void onSuccess(ReportResponse responseDto) {
							showCustomToast(R.string.prompt_report);
						}

						@Override
						public boolean onFailure(String errorMessage) {
							return false;
						}
					});
		}
	}

	@Override
	public void onLeftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {
		mReportPopupWindow.showViewCenter(mRootView);

	}

	@Override
	public void NotifyInputModeChanged(int inputmode) {
		// 3 is computer keyboard
		// 2 is custom keyboard
		int spaceHeight = 0;
		if (inputmode == 2) {
			int emojiKeyboardHeight = mEmojiLayout.getHeight();
			if (emojiKeyboardHeight == 0) {
				emojiKeyboardHeight = (int) (250 * DensityUtils.Density); // 250:估值
			}
			spaceHeight = mRootHeight - emojiKeyboardHeight;
		} else if (inputmode == 3) {
			spaceHeight = mScreenSpaceHeight;
		}

		// A space of 0, as with mode 3 before any keyboard was seen or with any other mode, skips
		// the scroll.
		if (spaceHeight != 0) {
			final int keyboardHeight = spaceHeight;
			mRootView.postDelayed(new Runnable() {
				@Override
				public void run() {
					int dstOffset = keyboardHeight - mSelectedItemHeight
							- mEmojiInputHeight - mMainHeaderHeight;
					CompatibilityUtils.setSelectionFromTop(mActualListView,
							mSelectedItemPosition, dstOffset);
				}
			}, 500);
		}
	}

	@Override
	public void NotifyMessageChanged(Message message) {
		if (!BarFlagUtils.isInitialized()) {
			showCustomToast("别着急，先给自己抛一个马甲～");
			startActivity(PostBarUserSettingActivity.class);
			return;
		}

		if (mReplyToOwner) { // 评论楼主
			// Without a prepared id or a topic id nothing is sent; the state is reset and a new id
			// is requested so the next attempt can go through.
			if (mPreparePostId == 0 || mParentId == 0) {
				showCustomToast("评论失败，请重试");

				// 重新获取POST ID
				mPreparePostId = 0;
				preparePostBarId();

				mPostBarTopicEntity = new PostBarTopicEntity();

				hideInputView();
				initSelectedPhoto();

				return;
			}

			String content = message.getContent();
			ArrayList<String> photos = new ArrayList<String>();
			if (mListSelectedPhotos != null && mListSelectedPhotos.size() > 0) {
				int start = 0;
				if (mListSelectedPhotos.get(0).equals(IC_ADD_PHOTO)) {
					start = 1;
				}
				for (int i = start; i < mListSelectedPhotos.size(); i++) {
					photos.add(mListSelectedPhotos.get(i).replace("file://", ""));
				}
			}
			// A message with neither text nor photos is dropped without a toast, and photos alone
			// are sent with the fixed reply-picture text.
			if (!TextUtils.isEmpty(content) || photos.size() > 0) {
				if (TextUtils.isEmpty(content)) {
					mPostBarTopicEntity.setContent("回复图片");
				} else {
					mPostBarTopicEntity.setContent(content);
				}
				mPostBarTopicEntity.setPhotos(photos);
				mPostBarTopicEntity.setPostId(mPreparePostId);
				mPostBarTopicEntity.setCreateTime(System.currentTimeMillis());
				mPostBarTopicEntity.setUpdateTime(System.currentTimeMillis());
				mPostBarTopicEntity.setNickname(BarFlagUtils.getNickname());
				mPostBarTopicEntity.setBarFlag(BarFlagUtils.getBarFlag());
				mPostBarTopicEntity.setParentId(mParentId);
				mPostBarTopicEntity.setAvatar(BarFlagUtils.getAvatar());
				mPostBarTopicEntity.setAvatarId(BarFlagUtils.getAvatarId());
				mPostBarTopicEntity.setLongitude(BaseApplication.getInstance()
						.getLongitude());
				mPostBarTopicEntity.setLatitude(BaseApplication.getInstance().getLatitude());
				mPostBarTopicEntity.setUserId(ServiceClient.getUserId());

				// 首先保存到数据库
				PostBarTopic topic = new PostBarTopic();
				topic.createOrUpdateTopic(mPostBarTopicEntity, true, null);
				// 接着发布
				BaseApplication.getInstance().publishPostBarTopic(
						mPostBarTopicEntity);

				mCommentCount += 1;
				showCustomToast("评论成功");

				// Each prepared id is used once; clearing it before the new request means a send
				// that comes before the new id arrives is refused.
				mPreparePostId = 0;
				preparePostBarId();

				mPostBarTopicEntity = new PostBarTopicEntity();

				hideInputView();
				initSelectedPhoto();

				// Rebuilds the list tail from the store so the pending floor just saved shows up
				// at the end, the same merge that updateData uses.
				removeUnSuccessfulFloor(mListFloor);
				PostBarTopic dao = new PostBarTopic();
				List<PostBarFloorEntity> listFloor = dao
						.getUnSuccessfulFloorList(mParentId, mPage,
								BarFlagUtils.getBarFlag());
				mListFloor.addAll(listFloor);
				mAdapter.notifyDataSetChanged();

				mHtvHeaderComment.setText(String.valueOf(mCommentCount));
			}
		} else { // 回复楼层
			// Turns the ListView position back into an index into mListFloor.
			int position = mSelectedItemPosition
					- mActualListView.getHeaderViewsCount();
			// floor is final, so the callback updates the floor chosen at send time even if the
			// selection changes before the answer.
			final PostBarFloorEntity floor = mListFloor.get(position);
			final PostBarFloorEntity.Comment replyComment = mReplyComment;
			final String content = message.getContent();
			PostBarReplyRequest request = new PostBarReplyRequest();
			request.setBarFlag(BarFlagUtils.getBarFlag());
			request.setContent(content);
			request.setPostId(floor.getPostId());
			request.setTo(mReplyToCuid);
			ServiceClient.requestServer(this, null, request,
					PostBarReplyResponse.class,
					new ServiceClient.OnSimpleActionListener<PostBarReplyResponse>() {
						@Override
						public void onSuccess(PostBarReplyResponse responseDto) {
							showCustomToast("评论成功");

							PostBarFloorEntity.Comment comment = new PostBarFloorEntity.Comment();
							comment.setId(responseDto.getId());
							comment.setContent(content);
							comment.setReplierName(BarFlagUtils.getNickname());
							comment.setReplier(ServiceClient.getUserId());
							// The callback uses the reply target captured when the request
							// was sent.
							if (replyComment != null) {
								comment.setTo(replyComment.getReplier());
								comment.setToName(replyComment.getReplierName());
							}

							// 更新回复列表
							floor.getReplyList().add(comment);
							// 更新回复数量
							int count = floor.getReplyCount();
							floor.setReplyCount(count + 1);
							// 更新UI
							int index = mListFloor.indexOf(floor);
							if (index >= 0) {
								mAdapter.updateView(index);
							}

							// 更新缓存的数据库
							PostBarTopic dao = new PostBarTopic();
							dao.updateFloorItem(floor,
									BarFlagUtils.getBarFlag());

							hideInputView();
						}

						@Override
						public boolean onFailure(String errorMessage) {
							showCustomToast("评论失败");
							return false;
						}
					});
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!mIsUpdatingData) {
			mListFloor.clear();
			mAdapter.notifyDataSetChanged();
			mPage = 1;
			updateData(BarFlagUtils.getBarFlag());
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!mIsUpdatingData) {
			updateData(BarFlagUtils.getBarFlag());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onLastItemVisibleLoadMore() {
		if (!mIsUpdatingData) {
			updateData(BarFlagUtils.getBarFlag());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		PostBarFloorEntity floor = (PostBarFloorEntity) parent
				.getItemAtPosition(position);

		if (floor != null) {
			if (floor.is_successful == 1) {
				if (floor != null) {
					if (floor.getCuid() == ServiceClient.getUserId()
							|| mIsOwner) {
						mOptionPopupWindow.setDeletable(true);
					} else {
						mOptionPopupWindow.setDeletable(false);
					}

					mOptionPopupWindow.showViewCenter(mRootView, floor);
				}
			} else {
				showCustomToast("评论正在发送，别急～");
			}
		}
		return true;
	}

	@Override
	public void onDismissOperating(PostBarOptionPopupWindow.OperatingType operatingType,
			BaseEntity entity) {
		PostBarFloorEntity floor = (PostBarFloorEntity) entity;
		if (floor != null) {
			if (operatingType == PostBarOptionPopupWindow.OperatingType.COPY) { // 复制
				if (!TextUtils.isEmpty(floor.getContent())) {
					// Copies the trimmed floor text to the clipboard; empty content is skipped.
					ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(floor.getContent().trim());
				}
			} else if (operatingType == PostBarOptionPopupWindow.OperatingType.DELETE) { // 删除
				deleteFloor(floor);
			}
		}
	}

	/**
	 * Polls every 50 ms on the thread that created it, for at most 2000 ms (40 checks), until the
	 * keyboard is reported up, then after 200 ms scrolls the selected item just above the input
	 * bar. Polling ends after the first successful check because no further message is sent.
	 */
	@SuppressLint("HandlerLeak")
	public class KeyboardListenHandler extends Handler {
		private final int INTERVAL = 50;
		private final int MAX_DURATION = 2000;
		private final int POST_DELAY = 200;

		private boolean mEnabled;

		/** 经过的时间 */
		private int mDuration;

		/** 选中的条目的位置 */
		private int mHandlerPosition;

		/** 选中的条目的高度 */
		private int mHandlerItemHeight;

		public KeyboardListenHandler(int selectedItemPosition,
				int selectedItemHeight) {
			mHandlerPosition = selectedItemPosition;
			mHandlerItemHeight = selectedItemHeight;
			mDuration = 0;
		}

		/**
		 * Retargets the reused handler and restarts its time budget; start() must follow to begin
		 * polling.
		 */
		public void init(int selectedItemPosition, int selectedItemHeight) {
			mHandlerPosition = selectedItemPosition;
			mHandlerItemHeight = selectedItemHeight;
			mDuration = 0;
		}

		/**
		 * Enables polling and queues the first check.
		 */
		public void start() {
			mEnabled = true;
			sendMessage(obtainMessage());
		}

		/**
		 * Only clears the flag; a message already queued then runs without rescheduling.
		 */
		public void stop() {
			mEnabled = false;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// mDuration grows by INTERVAL on every message, so after 40 polls it reaches 2000 and
			// rescheduling stops.
			if (mEnabled && mDuration < MAX_DURATION) {
				if (mKeyboardIsUp) { // 成功监听到Keyboard弹出
					// Offset from the top that puts the item's bottom edge at the top of the input
					// bar: space above the keyboard minus the item, input bar and title bar
					// heights. Example: 1100 − 300 − 150 − 144 = 506.
					final int dstOffset = mScreenSpaceHeight
							- mHandlerItemHeight - mEmojiInputHeight
							- mMainHeaderHeight;
					mRootView.postDelayed(new Runnable() {
						@Override
						public void run() {
							CompatibilityUtils.setSelectionFromTop(
									mActualListView, mHandlerPosition, dstOffset);
						}
					}, POST_DELAY);
				} else {
					sendMessageDelayed(obtainMessage(), INTERVAL); // 继续监听Keyboard是否弹出
				}
			}
			mDuration += INTERVAL;
		}
	}

}
