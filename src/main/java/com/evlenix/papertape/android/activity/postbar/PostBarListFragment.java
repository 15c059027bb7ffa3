/*
 * Shows a pull-to-refresh list of topics for the current bar flag and lets the user reply to one
 * inline, with text and up to three photos. updateData requests a page from the server and fills
 * mListTopic, which the adapter shares. On the near-by tab the rows come straight from the
 * response; on other tabs the response is written to the local PostBarTopic store and the page is
 * read back from it. A reply starts in onComment, which fetches a fresh post id through
 * preparePostBarId, and NotifyMessageChanged sends it only once that id is non-zero. EventBus
 * delete and publish events edit rows in place, and KeyboardListenHandler polls until the keyboard
 * is up, then scrolls the chosen row above the input bar.
 */
package com.evlenix.papertape.android.activity.postbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseFragment;
import com.evlenix.papertape.android.BasePostBarActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.ImageBrowserActivity;
import com.evlenix.papertape.android.adapter.PostBarListAdapter;
import com.evlenix.papertape.android.entity.BaseEntity;
import com.evlenix.papertape.android.entity.Message;
import com.evlenix.papertape.android.entity.PostBarListRequest;
import com.evlenix.papertape.android.entity.PostBarListResponse;
import com.evlenix.papertape.android.entity.PostBarPrepareRequest;
import com.evlenix.papertape.android.entity.PostBarPrepareResponse;
import com.evlenix.papertape.android.entity.PostBarRemoveTopicRequest;
import com.evlenix.papertape.android.entity.PostBarRemoveTopicResponse;
import com.evlenix.papertape.android.entity.PostBarTopicEntity;
import com.evlenix.papertape.android.event.postbarevent.PostBarPublishTopicEvent;
import com.evlenix.papertape.android.event.postbarevent.PostBarTopicDeleteEvent;
import com.evlenix.papertape.android.popupwindow.PostBarOptionPopupWindow;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.dao.PostBarTopic;
import com.evlenix.papertape.android.util.BarFlagUtils;
import com.evlenix.papertape.android.util.CompatibilityUtils;
import com.evlenix.papertape.android.util.DensityUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.PhotoUtils;
import com.evlenix.papertape.android.view.CustomEmojiInputLayout;
import com.evlenix.papertape.android.view.CustomEmojiLayout;
import com.evlenix.papertape.android.view.EmoticonsEditText;
import com.evlenix.papertape.android.view.INotifyInputModeChanged;
import com.evlenix.papertape.android.view.INotifyMessageChanged;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for every interface it implements; initEvents wires them to the
 * list, the input layout and the option popup, and the EventBus subscription lasts from onAttach
 * to onDetach.
 */
@SuppressLint("ValidFragment") 
public class PostBarListFragment extends BaseFragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>,
																 AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleLoadMoreListener,
																 PostBarListAdapter.OnPostBarCommentListener, View.OnTouchListener, INotifyInputModeChanged,
																 INotifyMessageChanged, PostBarOptionPopupWindow.OnDismissOperatingListener,AdapterView.OnItemLongClickListener
{
	
	/**
	 * Root layout: its height is read as the space left above the keyboard, it posts the delayed
	 * scroll runnables, and it anchors the option popup.
	 */
	private View mRootView;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mActualListView;
	private CustomEmojiInputLayout mEmojiInputLayout;
	
	private View mViewPicture;
	private View mViewCamera;
	
	private PostBarListAdapter mAdapter;
	/**
	 * The adapter is given this same list instance, so every change below must be followed by
	 * notifyDataSetChanged to reach the screen.
	 */
	private List<PostBarTopicEntity> mListTopic;
	
	/**
	 * True while a list request is in flight; pull-down, pull-up and last-item loads all skip
	 * while it is set, and the request's onFinish clears it.
	 */
	private boolean mIsUpdatingData;
	/**
	 * Set when a load targets tab index 1; it decides whether server rows are used directly or
	 * routed through the local store, both in updateData and in onActivityResult.
	 */
	private boolean mIsNearBy;

	/**
	 * Keyboard geometry recorded by onKeyboardChanged: mScreenSpaceHeight is the root height with
	 * the keyboard up, and mRootHeight adds the keyboard height back, e.g. 900 px visible plus a
	 * 700 px keyboard gives 1600 px.
	 */
	private boolean mKeyboardIsUp;
	private int mScreenSpaceHeight;
	private int mRootHeight;
	
	/**
	 * Request code for the write-topic screen, checked in onActivityResult.
	 */
	private static final int PUBLISH_TOPIC = 1;
	/**
	 * List positions here include the ListView header count; mLastSelectedPosition starts at -1,
	 * so no row counts as previously chosen.
	 */
	private int mSelectedItemPosition;
	private int mSelectedItemHeight;
	private int mLastSelectedPosition = -1;
	
	private LinearLayout mLlSelectedPhotos;
	private HorizontalScrollView mHsvSelectedPhotos;
	/**
	 * Index 0 always holds the IC_ADD_PHOTO marker and real paths follow at 1 to 3, so a size of 4
	 * means the limit is reached; indexes match mListPhotoContainers, so one index addresses both
	 * a path and its view.
	 */
	private ArrayList<String> mListSelectedPhotos;
	private final int MAX_SELECTEDPHOTOS_COUNT = 3;
	/**
	 * Pool of inflated thumbnail views, grown lazily by getPhotoContainer; container 0 is the add
	 * tile, and removed thumbnails are moved to the end for reuse instead of being discarded.
	 */
	private List<View> mListPhotoContainers;
	private final String IC_ADD_PHOTO = "ADD_PHOTO";
	/**
	 * Dp sizes are turned into pixels with the screen density, e.g. density 2 gives 100 px for the
	 * input bar and 84 px for the nav bar; both feed the scroll offset formulas.
	 */
	private int mEmojiInputHeight = (int) (50 * DensityUtils.Density);
	private int mNavBarHeight = (int) (42 * DensityUtils.Density);
	
	private EmoticonsEditText mEetInput;
	private CustomEmojiLayout mEmojiLayout;
	
	/**
	 * Reply under construction; preparePostBarId sets its parent id, and NotifyMessageChanged
	 * fills in the rest before saving and publishing it.
	 */
	private PostBarTopicEntity mPostBarTopicEntity = new PostBarTopicEntity();
	private int mMainHeaderHeight;

	private KeyboardListenHandler mKeyboardListenHandler;
	private long mParentId;
	/**
	 * Next page to request, starting at 1; pull-down resets it to 1 and each successful load
	 * increments it.
	 */
	private int mPage = 1;
	/**
	 * Post id obtained for the pending reply; 0 means none is ready, and NotifyMessageChanged then
	 * refuses to send.
	 */
	private long mPostId;
	private PostBarOptionPopupWindow mOptionPopupWindow;
	/**
	 * Lets updateUI start the automatic refresh only once.
	 */
	private boolean mIsFirstClick = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout goes into the inherited mView before the base implementation builds
		// and returns the view.
		mView = inflater.inflate(R.layout.fragment_postbar_list, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Registering on attach and unregistering on detach limit the onEventMainThread handlers
		// below to the time the fragment is attached.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void initViews() 
	{
		mRootView = findViewById(R.id.postbar_list_rl_root);
		
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.postbar_list_plv_list);
		mActualListView = mPullToRefreshListView.getRefreshableView();
		
		mEmojiInputLayout = (CustomEmojiInputLayout) findViewById(R.id.postbar_list_ceil_input);
		mEmojiLayout = (CustomEmojiLayout) mEmojiInputLayout.findViewById(R.id.custom_emotion_layout_emoji);
		mEetInput = (EmoticonsEditText) mEmojiInputLayout.findViewById(R.id.custom_emotion_input_et_message_input);
		
		mViewPicture = mEmojiInputLayout.findViewById(R.id.message_plus_layout_picture);
		mViewCamera = mEmojiInputLayout.findViewById(R.id.message_plus_layout_camera);
		
		mLlSelectedPhotos = (LinearLayout) findViewById(R.id.postbar_list_ll_selectedphotos);
		mHsvSelectedPhotos = (HorizontalScrollView) findViewById(R.id.postbar_list_sv_seletedphotos);
		// One popup is created up front and reused for every long press.
		mOptionPopupWindow = new PostBarOptionPopupWindow(mContext);
	}

	@Override
	protected void initEvents() 
	{
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
		// page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.setOnLastItemVisibleLoadMoreListener(this);
		
		// Touches on the inner ListView collapse the reply input, see onTouch.
		mActualListView.setOnTouchListener(this);
		mActualListView.setOnItemLongClickListener(this);
		
		mViewPicture.setOnClickListener(this);
		mViewCamera.setOnClickListener(this);
		
		mEmojiInputLayout.setINotifyInputModeChanged(this);
		mEmojiInputLayout.setINotifyChanged(this);
		mOptionPopupWindow.setOnDismissOperatingListener(this);
	}

	@Override
	protected void init() 
	{
		mIsUpdatingData = false;
		mListTopic = new ArrayList<PostBarTopicEntity>();
		mAdapter = new PostBarListAdapter(this, mListTopic, mPullToRefreshListView);
		mPullToRefreshListView.setAdapter(mAdapter);
		mListSelectedPhotos = new ArrayList<String>();
		// Seeding the marker puts the add tile at index 0; showPlusPhoto then attaches container
		// 0, which also creates mListPhotoContainers for later code that indexes into it directly.
		mListSelectedPhotos.add(IC_ADD_PHOTO);
		showPlusPhoto();
		
		mMainHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_bar_height);
		
		// The host must be a PostBarActivity or this cast throws; its shared mIsConflicting flag
		// lets only a fragment that finds it false load at once, while one that finds it set loads
		// later through updateUI or a pull.
		if (((PostBarActivity) getActivity()).mIsConflicting == false)
		{
			((PostBarActivity) getActivity()).mIsConflicting = true;
			updateData(BarFlagUtils.getBarFlag());
		}
	}
	
	/**
	 * Loads page mPage for the given bar flag from the near-list or new-list URL, chosen by the
	 * host's current tab. On success it first deletes the locally stored topics that the server
	 * lists as invalid. Page 1 clears the list, and on the near-by tab unsent local topics go
	 * first. A null response or null post list leaves both the list and mPage unchanged.
	 */
	private void updateData(final int barFlag)
	{
		mIsUpdatingData = true;
		
		PostBarListRequest postBarListRequest = new PostBarListRequest();
		postBarListRequest.setBarFlag(barFlag);
		postBarListRequest.setLatitude(BaseApplication.getInstance().getLatitude());
		postBarListRequest.setLongitude(BaseApplication.getInstance().getLongitude());
		postBarListRequest.setPage(mPage);
		
		// 检查是否是附近话题
		if(((PostBarActivity) getActivity()).getCurrentIndex() == 1) // 附近话题
		{
			postBarListRequest.ServerUrl = PostBarListRequest.GET_NEAR_LIST_URL;
			mIsNearBy = true;
		}
		else // 最新话题
		{
			postBarListRequest.ServerUrl = PostBarListRequest.GET_NEW_LIST_URL;
		}
		
		ServiceClient.requestServer(this, null, postBarListRequest, 
									PostBarListResponse.class,
									new ServiceClient.OnSimpleActionListener<PostBarListResponse>() {

			@Override
			public void onSuccess(PostBarListResponse responseDto) 
			{
				if(responseDto != null && responseDto.getPostList() != null)
				{
					//删除无效的数据
					if(responseDto.getInvalidList() != null && responseDto.getInvalidList().size() > 0)
					{
						for(long postId : responseDto.getInvalidList())
						{
							PostBarTopic.deleteByPostId(postId);
						}
					}
					
					// Example: a pull-down sets mPage to 1, so the list is cleared and refilled
					// and mPage becomes 2; the next pull-up then appends page 2.
					if(mPage == 1)
					{
						mListTopic.clear();
						// 把未发送成功的topic放在列表的第一条
						if(mIsNearBy)
						{
							PostBarTopic model = new PostBarTopic();
							mListTopic.addAll(model.getUnsuccessfulTopicList(1,
																				 barFlag));
						}
					}
					if(mIsNearBy)
					{
						mListTopic.addAll(responseDto.getPostList());
					}
					else  
					{
						PostBarTopic model = new PostBarTopic();
						model.updateTopicList(responseDto.getPostList(),
												  barFlag);
						mListTopic.addAll(model.getPostBarTopicList(mPage, 
																	barFlag));
					}
					
					mAdapter.notifyDataSetChanged();
					// Incremented only after a usable result, so a request without one retries the
					// same page next time.
					mPage++;
				}
			}

			@Override
			public boolean onFailure(String errorMessage) { return false; }

			@Override
			public void onFinish()
			{
				// Stops the pull indicator and releases the in-flight guard.
				mPullToRefreshListView.onRefreshComplete();
				mIsUpdatingData = false;
			}
		});
	}
	
	/**
	 * Turns container 0 into the add tile: the add-picture image with its remove icon hidden, and
	 * clicks routed to onClick, which opens the picker for index 0.
	 */
	private void showPlusPhoto()
	{
		ImageView ivPhoto = (ImageView) getPhotoContainer(0).findViewById(R.id.postbar_topic_comment_selectedphoto_photo);
		ImageView ivDelete = (ImageView) getPhotoContainer(0).findViewById(R.id.postbar_topic_comment_selectedphoto_remove);
		mLlSelectedPhotos.addView(getPhotoContainer(0));
		ivPhoto.setImageResource(R.drawable.ic_add_picture);
		ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
		ivPhoto.setOnClickListener(this);
		ivDelete.setVisibility(View.GONE);
	}
	
	/**
	 * Shows an image in the container at position, which must equal its index in
	 * mListSelectedPhotos. The container is removed before being added again because a pooled view
	 * may still be attached. It is appended at the end of the strip, matching the order of the
	 * path list.
	 */
	private void showPhoto(String name, int position)
	{
		if (mHsvSelectedPhotos.getVisibility() == View.GONE)
		{
			mHsvSelectedPhotos.setVisibility(View.VISIBLE);
		}
		
		ImageView ivPhoto = (ImageView) getPhotoContainer(position).findViewById(R.id.postbar_topic_comment_selectedphoto_photo);
		ImageView ivDelete = (ImageView) getPhotoContainer(position).findViewById(R.id.postbar_topic_comment_selectedphoto_remove);
		try
		{//在容错的情况下remove掉当前的container
			mLlSelectedPhotos.removeView(getPhotoContainer(position));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		mLlSelectedPhotos.addView(getPhotoContainer(position));
		NetworkImageLoader.displayDuplexCache(name, ivPhoto);
		ivPhoto.setOnClickListener(this);
		ivDelete.setOnClickListener(this);
	}
	
	/**
	 * Returns the pooled view at index, inflating as many new views as needed to reach it; e.g.
	 * index 2 on an empty pool inflates three views. Views are inflated without being attached, so
	 * callers add them to the strip themselves.
	 */
	private View getPhotoContainer(int index)
	{
		if (mListPhotoContainers == null)
		{
			mListPhotoContainers = new ArrayList<View>();
		}
		
		while (mListPhotoContainers.size() <= index)
		{
			View view = getActivity().getLayoutInflater().inflate(R.layout.include_postbar_topic_comment_selectedphoto, mLlSelectedPhotos, false);
			mListPhotoContainers.add(view);		
		}
		
		return mListPhotoContainers.get(index);
	}
	
	/**
	 * Hides the input and the thumbnail strip and gives focus back to the list.
	 */
	private void hideInputView()
	{
		mEmojiInputLayout.hideInputView();
		mHsvSelectedPhotos.setVisibility(View.GONE);
		mActualListView.requestFocus();
	}
	
	
	public void setCameraImagePath(String cameraImagePath)
	{
		if (mListSelectedPhotos.size() >= 4)
		{
			showCustomToast("发送的图片不能超过3张");
		}
		else
		{
			String fileName = String.format("file://%s", cameraImagePath);
			mListSelectedPhotos.add(fileName);
			showPhoto(fileName, mListSelectedPhotos.size() - 1);
			if (mListSelectedPhotos.size() == 4)
			{
				mListPhotoContainers.get(0).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Adds images in order and stops with a toast at the first one over the limit, keeping those
	 * already added; e.g. with two photos held, a list of three adds the first and rejects the
	 * second.
	 */
	public void setCameraImagePathList(ArrayList<String> cameraImagePathList)
	{
		if (cameraImagePathList == null || cameraImagePathList.size() == 0)
		{
			return;
		}
		
		for (int i = 0; i < cameraImagePathList.size(); i ++)
		{
			if (mListSelectedPhotos.size() >= 4)
			{
				showCustomToast("发送的图片不能超过3张");
				return;
			}
			
			String fileName = String.format("file://%s", cameraImagePathList.get(i));
			mListSelectedPhotos.add(fileName);
			showPhoto(fileName, mListSelectedPhotos.size() - 1);
			if (mListSelectedPhotos.size() == 4)
			{
				mListPhotoContainers.get(0).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Clears mPostId first so that a reply sent before the response arrives is refused, then
	 * stores the id the server returns and records the parent on the reply entity.
	 */
	private void preparePostBarId(final long parentId)
	{
		mPostId = 0;
		PostBarPrepareRequest postBarPrepareRequest = new PostBarPrepareRequest();
		ServiceClient.requestServer(this, null, postBarPrepareRequest, 
									PostBarPrepareResponse.class,
									new ServiceClient.OnSimpleActionListener<PostBarPrepareResponse>() {
			
			@Override
			public void onSuccess(PostBarPrepareResponse responseDto)
			{
				mPostId = responseDto.getPostId();
				mPostBarTopicEntity.setParentId(parentId);
			}

			@Override
			public boolean onFailure(String errorMessage) { return false; }
		});
	}
	
	/**
	 * Resets the strip to the add tile alone; thumbnail containers stay in the pool for reuse, and
	 * the path list goes back to just the marker.
	 */
	private void initSelectedPhoto()
	{
		mLlSelectedPhotos.removeAllViews();
		mListPhotoContainers.get(0).setVisibility(View.VISIBLE);
		mLlSelectedPhotos.addView(mListPhotoContainers.get(0));
		mListSelectedPhotos.clear();
		mListSelectedPhotos.add(IC_ADD_PHOTO);
	}
	
	/**
	 * Ignores a null topic or one without a post id. The server request goes through
	 * BasePostBarActivity, with the post id narrowed to int as its first argument. On success the
	 * local copy is deleted and a delete event carries the post id; this method does not touch
	 * mListTopic itself.
	 */
	private void deleteTopic(final PostBarTopicEntity topic)
	{
		if(topic == null || topic.getPostId() == 0)
		{
			return;
		}
		int barFlag = topic.getBarFlag();
		PostBarRemoveTopicRequest pbrtr = new PostBarRemoveTopicRequest();
		pbrtr.setPostId(topic.getPostId());
		pbrtr.setBarFlag(barFlag);
		BasePostBarActivity.requestServer((int)topic.getPostId(), 
											  this, 
											  "", 
											  pbrtr,
											  PostBarRemoveTopicResponse.class, 
											  new ServiceClient.OnSimpleActionListener<PostBarRemoveTopicResponse>() {

					@Override
					public void onSuccess(PostBarRemoveTopicResponse responseDto) 
					{
						PostBarTopic.deleteByPostId(topic.getPostId());  // 删除sqlite里的帖子
						showCustomToast("已删除");
						PostBarTopicDeleteEvent.postDeleteEvent(topic.getPostId());
					}
			
					@Override
					public boolean onFailure(String errorMassage) { return false; }
				});
	}
	
	/**
	 * Removes the first row whose post id matches and then stops, so the index shift after remove
	 * never matters; a zero id or a list not yet created is ignored.
	 */
	public void onEventMainThread(PostBarTopicDeleteEvent event)
	{
		if(event == null || event.getPostId() == 0 || mListTopic == null)
		{
			return;
		}
		for(int i = 0; i < mListTopic.size(); i++)
		{
			if(mListTopic.get(i).getPostId() == event.getPostId())
			{
				mListTopic.remove(i);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Copies the send status of a published topic onto its row; a row with is_successful 1 can
	 * then be opened and long-pressed.
	 */
	public void onEventMainThread(PostBarPublishTopicEvent event)
	{
		if(event == null || event.getPostId() == 0 || mListTopic == null)
		{
			return;
		}
		for(PostBarTopicEntity entity : mListTopic)
		{
			if(entity.getPostId() == event.getPostId())
			{
				entity.is_successful = event.is_successful;
				mAdapter.notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * Handles taps on thumbnails, on their remove icons, and on the picture and camera entries of
	 * the input's plus panel.
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		// The pool index of the tapped view's parent container is also its index in
		// mListSelectedPhotos, with 0 being the add tile.
		case R.id.postbar_topic_comment_selectedphoto_photo:
		{
			// 点击图片
			int position = mListPhotoContainers.indexOf(view.getParent());
			if (position == 0)
			{
				// 插入图片
				PhotoUtils.selectPhoto(getActivity(), false, MAX_SELECTEDPHOTOS_COUNT);
			}
			else
			{
				// 查看大图
	        	Intent intent = new Intent(getActivity(), ImageBrowserActivity.class);
	        	intent.putExtra("image_type", "image_album");
	        	// The position passed to the browser counts the marker, e.g. tapping the second
	        	// photo passes 2 along with the whole list, marker included.
	        	intent.putExtra("position", position);
	        	intent.putExtra("photoNumber", mListSelectedPhotos.size());
	        	intent.putExtra("photoNames", mListSelectedPhotos);
	        	intent.putExtra("photoThumbnail", mListSelectedPhotos);
	        	startActivity(intent);
	        	getActivity().overridePendingTransition(R.anim.zoom_enter, 0);
			}
			break;
		}	
		
		case R.id.postbar_topic_comment_selectedphoto_remove:
		{
			// 删除图片
			int position = mListPhotoContainers.indexOf(view.getParent());
			// Index 0 is the add tile, which has no remove action.
			if (position != 0)
			{
				// Removing the container and the path at the same index keeps both lists aligned;
				// the container is then added back at the end of the pool for reuse.
				View removeContainer = mListPhotoContainers.remove(position);
				mListSelectedPhotos.remove(position);
				
				mLlSelectedPhotos.removeView(removeContainer);
				mListPhotoContainers.add(removeContainer);
				// Dropping from four entries to three opens a slot, so the add tile hidden at the
				// limit shows again.
				if (mListSelectedPhotos.size() == MAX_SELECTEDPHOTOS_COUNT)
				{
					mListPhotoContainers.get(0).setVisibility(View.VISIBLE);
				}
			}
			break;
		}	
		case R.id.message_plus_layout_picture:
		{// 插入图片
			// The picker is asked for up to three images; the three-photo limit is enforced when
			// the paths are added through setCameraImagePath or setCameraImagePathList.
			PhotoUtils.selectPhoto(getActivity(), false, 3);
			break;
		}	
		case R.id.message_plus_layout_camera:
		{// 相机拍照
			PhotoUtils.takePicture(getActivity());
			break;
		}	
		default:
			break;
		}
	}
	
	@Override
	public void onLeftClick()
	{
		getActivity().onBackPressed();
	}
	
	@Override
	public void onRightClick()
	{
		Intent intent = new Intent(getActivity(), PostBarWriteTopicActivity.class);
		// Started from the host activity, so the result reaches onActivityResult here only if the
		// activity passes it on.
		getActivity().startActivityForResult(intent, PUBLISH_TOPIC);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// After a successful publish, the near-by tab inserts the new topic at the top, read from
		// the local store by the returned post id; other tabs reload page 1 from the local store
		// rather than from the server.
		if (requestCode == PUBLISH_TOPIC && resultCode == Activity.RESULT_OK)
		{
			// 发布话题成功
			if(mIsNearBy)
			{
				long postId = data.getLongExtra("postId", 0);
				PostBarTopic model = new PostBarTopic();
				PostBarTopicEntity entity = model.getTopicByPostId(postId);
				mListTopic.add(0, entity);
				mAdapter.notifyDataSetChanged();
			}
			else 
			{
				mListTopic.clear();
				mPage = 1;
				PostBarTopic model = new PostBarTopic();
				mListTopic.addAll(model.getPostBarTopicList(mPage, 
															BarFlagUtils.getBarFlag()));
				mAdapter.notifyDataSetChanged();
			}
		}
		
	}
	
	@Override
	public void updateUI()
	{
		// fragment最开始的位置请求获取数据
		if(mIsFirstClick)
		{
			// Only the first call sets the list refreshing; later calls do nothing.
			mIsFirstClick = false;
			mPullToRefreshListView.setRefreshing();	
		}
	}
	
	public void onKeyboardChanged(boolean isShow, int height)
	{
		// Heights are captured only when the keyboard appears; on hide only the flag drops, and
		// the stored heights stay for NotifyInputModeChanged.
		if (isShow)
		{
			mScreenSpaceHeight = mRootView.getHeight();
			mRootHeight = mScreenSpaceHeight + height;
			mKeyboardIsUp = true;
		}
		else
		{
			mKeyboardIsUp = false;
		}
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Skipped while a request runs; resetting mPage before the request makes updateData clear
		// the list.
		if (mIsUpdatingData == false)
		{
			mPage = 1;
			updateData(BarFlagUtils.getBarFlag());
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		if (mIsUpdatingData == false)
		{
			// Pull-up and the last-item trigger both fetch mPage, which already points at the next
			// page.
			updateData(BarFlagUtils.getBarFlag());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// While the reply strip is open, a row tap only closes the input; otherwise only topics
		// marked as sent (is_successful 1) open.
		if (mHsvSelectedPhotos.getVisibility() == View.VISIBLE)
		{// 关闭input
			hideInputView();
		}
		else
		{
			PostBarTopicEntity topic = (PostBarTopicEntity) parent.getItemAtPosition(position);
			if (topic != null)
			{
				if(topic.is_successful == 1)
				{
					Intent intent = new Intent(getActivity(), PostBarTopicActivity.class);
					intent.putExtra("postId", topic.getPostId());
					startActivity(intent);
				}
				else
				{
					showCustomToast("帖子正在发送，别急～");
				}
			}
		}
	}

	@Override
	public void onLastItemVisibleLoadMore()
	{
		if (mIsUpdatingData == false)
		{
			updateData(BarFlagUtils.getBarFlag());
		}
	}
	
	
	/**
	 * Opens the reply input for a topic, first sending the user to settings if no bar identity
	 * exists. Pending photos are cleared when a different row is chosen and kept for the same row.
	 * The post id is prefetched, the row is measured and selected, and the keyboard handler is
	 * reused or created, then started so that it can scroll the row once the keyboard is up.
	 */
	@Override
	public void onComment(int position, PostBarTopicEntity topic) 
	{
		if(!BarFlagUtils.isInitialized())
		{
			showCustomToast("别着急，先给自己披一个马甲～");
			startActivity(PostBarUserSettingActivity.class);
			return;
		}
		
		mEetInput.setHint("回复 " + topic.getNickname() + "：");
		
		if (mLastSelectedPosition != position + mActualListView.getHeaderViewsCount() && mListSelectedPhotos != null && mListSelectedPhotos.size() > 1)
		{
			initSelectedPhoto();
		}
		mLastSelectedPosition = position + mActualListView.getHeaderViewsCount();
		
		mParentId = topic.getPostId();
		preparePostBarId(topic.getPostId());
		if (mListSelectedPhotos != null && mListSelectedPhotos.size() > 1)
		{
			mHsvSelectedPhotos.setVisibility(View.VISIBLE);
		}
		mEmojiInputLayout.setVisibility(View.VISIBLE);
		// 计算当前点击位置
		int firstVisible = mActualListView.getFirstVisiblePosition();
		// position是adapter中的index，要加上header的偏移量
		View selectedView = mActualListView.getChildAt(position - firstVisible + mActualListView.getHeaderViewsCount());
		
		// Example for the child index above: position 5, first visible position 3 and one header
		// give child 3.
		mSelectedItemPosition = position + mActualListView.getHeaderViewsCount();
		mSelectedItemHeight = selectedView.getHeight();
		// When hideEmojiMediaView reports true, focus goes back to the input layout before the
		// input view is shown.
		if(mEmojiInputLayout.hideEmojiMediaView())
		{
			mEmojiInputLayout.requestFocus();
		}
		mEmojiInputLayout.showInputView();
		if (mKeyboardListenHandler == null)
		{
			mActualListView.setSelection(mSelectedItemPosition);
			mKeyboardListenHandler = new KeyboardListenHandler(mSelectedItemPosition, mSelectedItemHeight);
		}
		else
		{
			mActualListView.setSelection(mSelectedItemPosition);
			mKeyboardListenHandler.init(mSelectedItemPosition, mSelectedItemHeight);
		}
		mKeyboardListenHandler.start();
	}
	

	/**
	 * Polls the keyboard state every INTERVAL ms for up to MAX_DURATION ms, at most 40 checks.
	 * Once mKeyboardIsUp is seen, it stops re-posting and scrolls the chosen row after POST_DELAY
	 * ms; if the keyboard never appears, polling simply ends. init resets the position, height and
	 * elapsed time, so one handler serves every reply.
	 */
	@SuppressLint("HandlerLeak")
	public class KeyboardListenHandler extends Handler
	{
		private final int INTERVAL = 50;
		private final int MAX_DURATION = 2000;
		private final int POST_DELAY = 200;
		
		private boolean mEnabled;
		
		private int mHandlerPosition;
		private int mHandlerItemHeight;
		
		private int mDuration;
		
		public KeyboardListenHandler(int position, int itemHeight)
		{
			mHandlerPosition = position;
			mHandlerItemHeight = itemHeight;
			mDuration = 0;
		}
		
		public void init(int position, int itemHeight)
		{
			mHandlerPosition = position;
			mHandlerItemHeight = itemHeight;
			mDuration = 0;
		}
		
		public void start()
		{
			mEnabled = true;
			// The first check runs as soon as this message is handled, with no delay.
			sendMessage(obtainMessage());
		}
		
		public void stop()
		{
			mEnabled = false;
		}

		
		// 轮询键盘是否弹出，弹出后把选中的item滚动到输入框上方
		@Override
		public void handleMessage(android.os.Message msg) 
		{
			if (mEnabled && mDuration < MAX_DURATION)
			{
				if (mKeyboardIsUp)
				{
					// Offset of the row's top from the list top, e.g. 900 px of space, a 150 px
					// row, a 100 px input bar, a 96 px header and an 84 px nav bar give 900 - 150
					// - 100 - 96 + 84 = 638 px.
					final int offset = mScreenSpaceHeight - mHandlerItemHeight - mEmojiInputHeight - mMainHeaderHeight + mNavBarHeight;
					
					mRootView.postDelayed(new Runnable() {
						
						@Override
						public void run()
						{
							CompatibilityUtils.setSelectionFromTop(mActualListView, mHandlerPosition, offset); 
						}
					}, POST_DELAY);
				}
				else
				{
					sendMessageDelayed(obtainMessage(), INTERVAL);
				}
			}
			// Elapsed time grows on every message, including the one that saw the keyboard, so the
			// 2000 ms cap bounds the loop.
			mDuration += INTERVAL;
		}
	}

	@Override
	public boolean onTouch(View touchView, MotionEvent motionEvent) 
	{
		// A finger going down on the list closes the reply input; returning false leaves scrolling
		// and clicks to the list.
		if (touchView.getId() == mActualListView.getId() && motionEvent.getAction() == MotionEvent.ACTION_DOWN)
		{
			mEmojiInputLayout.setVisibility(View.GONE);
			hideInputView();
		}
		return false;
	}

	/**
	 * Re-scrolls the selected row when the input mode changes. Mode 2 takes the full root height
	 * minus the emoji panel, falling back to 250 dp while the panel has no height yet. Mode 3 uses
	 * the space left above the keyboard, and other modes leave the list alone. Example:
	 * mRootHeight 1600 and an unmeasured panel at density 2 give 1600 - 500 = 1100 px. The scroll
	 * runs 500 ms later, using the keyboard handler's offset formula.
	 */
	@Override
	public void NotifyInputModeChanged(int inputMode) 
	{
		int spaceHeight = 0;
		
		if (inputMode == 2)
		{
			int emojiHeight = mEmojiLayout.getHeight();
			if(emojiHeight == 0)
			{
				emojiHeight = (int) (250 *DensityUtils.Density);
			}
			spaceHeight = mRootHeight - emojiHeight;
		}
		else if (inputMode == 3)
		{
			spaceHeight = mScreenSpaceHeight;
		}
		
		if (spaceHeight != 0)
		{
			final int finalSpaceHeight = spaceHeight;
			mRootView.postDelayed(new Runnable() {
				
				@Override
				public void run() 
				{
					int offset = finalSpaceHeight - mSelectedItemHeight - mEmojiInputHeight - mMainHeaderHeight + mNavBarHeight; 
					CompatibilityUtils.setSelectionFromTop(mActualListView, mSelectedItemPosition, offset);
				}
			}, 500);
		}
		
	}

	@Override
	public void NotifyMessageChanged(Message message) 
	{// 使用这个回调同时还做了回帖的逻辑
		if(mPostId != 0 )
		{
			String editString = message.getContent();
			ArrayList<String> subPhotos = new ArrayList<String>();
			if (mListSelectedPhotos != null && mListSelectedPhotos.size() > 0)
			{
				int startIndex = 0;
				if (mListSelectedPhotos.get(0).equals(IC_ADD_PHOTO))
				{
					startIndex = 1;
				}
				
				for (int i = startIndex; i < mListSelectedPhotos.size(); i ++)
				{
					subPhotos.add(mListSelectedPhotos.get(i).replace("file://", ""));
				}
			}
			if (TextUtils.isEmpty(editString) == false || subPhotos.size() > 0)
			{
				if (TextUtils.isEmpty(editString))
				{
					mPostBarTopicEntity.setContent("回复图片");
				}
				else
				{
					mPostBarTopicEntity.setContent(editString);
				}
				
				mPostBarTopicEntity.setPhotos(subPhotos);
				mPostBarTopicEntity.setPostId(mPostId);
				mPostBarTopicEntity.setCreateTime(System.currentTimeMillis());
				mPostBarTopicEntity.setUpdateTime(System.currentTimeMillis());
				mPostBarTopicEntity.setNickname(BarFlagUtils.getNickname());
				mPostBarTopicEntity.setBarFlag(BarFlagUtils.getBarFlag());
				mPostBarTopicEntity.setAvatar(BarFlagUtils.getAvatar());
				mPostBarTopicEntity.setAvatarId(BarFlagUtils.getAvatarId());
				mPostBarTopicEntity.setLongitude(BaseApplication.getInstance().getLongitude());
				mPostBarTopicEntity.setLatitude(BaseApplication.getInstance().getLatitude());
				mPostBarTopicEntity.setUserId(ServiceClient.getUserId());
				PostBarTopic model = new PostBarTopic();
				model.createOrUpdateTopic(mPostBarTopicEntity, true, null);
				BaseApplication.getInstance().publishPostBarTopic(mPostBarTopicEntity);
				showCustomToast("评论成功");
				initSelectedPhoto();	
				hideInputView();
				mEmojiInputLayout.setVisibility(View.GONE);
			}
		}
		else  // 没有拿到postId，不能发送帖子，清掉已选内容并收起输入框
		{
			// Without a post id, the reply entity is replaced and the photo selection cleared, so
			// the user starts over.
			showCustomToast("评论失败，请重试");
			mPostBarTopicEntity = new PostBarTopicEntity();
			initSelectedPhoto();
			hideInputView();
		}
	}


	@Override
	public void onDismissOperating(PostBarOptionPopupWindow.OperatingType type, BaseEntity data) 
	{
		// Data is cast to a topic. Copy puts the trimmed content on the clipboard and skips empty
		// content; delete goes through deleteTopic.
		PostBarTopicEntity entity = (PostBarTopicEntity) data;
		if(entity != null)
		{
			if(type == PostBarOptionPopupWindow.OperatingType.COPY)
			{// 复制
				if (TextUtils.isEmpty(entity.getContent()) == false)
				{
					ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(entity.getContent().trim());
				}
			}
			else if(type == PostBarOptionPopupWindow.OperatingType.DELETE)
			{
				deleteTopic(entity);
			}
		}
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Unsent topics get a toast instead of the menu; delete is offered only when the topic's
		// user id equals the current ServiceClient user id.
		PostBarTopicEntity entity = (PostBarTopicEntity) parent.getItemAtPosition(position);
		if (entity == null)
		{
			return false;
		}
		if(entity.is_successful == 1)
		{
			if (entity != null)
			{
				if(entity.getUserId() == ServiceClient.getUserId()) // 判断是不是自己发的帖子，也就是userId
				{
					mOptionPopupWindow.setDeletable(true);
				}
				else
				{
					mOptionPopupWindow.setDeletable(false);
				}
				
				mOptionPopupWindow.showViewCenter(mRootView, entity);
			}
		}
		else
		{
			showCustomToast("帖子正在发送，别急～");
		}
		
		// Consumes the long press, so no row click (opening the topic) follows it.
		return true;
	}

	
}
