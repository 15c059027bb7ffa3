/*
 * Shows one user's photo wall as a grid and, on the user's own wall, lets them pick or shoot up to
 * nine photos to publish. The wall's URLs come from an ImageGalleryRequest and are kept in
 * mPhotos. updateUI derives parallel original and thumbnail lists from mPhotos and rebuilds the
 * grid adapter from the thumbnails. The camera button first asks the server for a dynamic id and
 * opens the picker at the same time. When photos come back, uploadPhotos publishes them under that
 * id only if it has arrived. It then puts their local file URLs at the front of the wall.
 */
package com.evlenix.papertape.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BasePhotoHandlingActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.GalleryImageAdapter;
import com.evlenix.papertape.android.entity.DynamicPrepareRequest;
import com.evlenix.papertape.android.entity.DynamicPrepareResponse;
import com.evlenix.papertape.android.entity.DynamicResponse;
import com.evlenix.papertape.android.entity.ImageGalleryRequest;
import com.evlenix.papertape.android.entity.ImageGalleryResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.dao.FriendCircle;
import com.evlenix.papertape.android.util.CompatibilityUtils;
import com.evlenix.papertape.android.util.PhotoUtils;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示人物照片墙
 */
public class ImageGalleryActivity extends BasePhotoHandlingActivity implements MainHeaderLayout.OnHeaderClickListener,
		AdapterView.OnItemClickListener {

	private MainHeaderLayout mHeaderLayout;
	private GridView mGvGallery;
	
	/**
	 * Cleared after the first successful load, so the empty-page view is set up only once.
	 */
	private boolean mIsFirstTime;		// 第一次读入的时候，需要设置各种状态
	/**
	 * Kept index-aligned with mThumbnailPhotos and mPhotos; both are rebuilt by each updateUI
	 * call.
	 */
	private ArrayList<String> mOriginalPhotos;
	private ArrayList<String> mThumbnailPhotos;
	/**
	 * Server album URLs, with any just-uploaded local file URLs inserted at the front.
	 */
	private List<String> mPhotos;
	private GalleryImageAdapter mGalleryAdapter;
	private List<String> mSelectedUploadPhotos;		// 从相册中/拍照获得后得到上传的图片文件路径列表
	private List<String> mTempPath;		//临时图片路径
	/**
	 * Owner of the wall, read from the "uid" extra; it is 0 when the extra is missing.
	 */
	private long mUserId;
	private final int UPLOAD_MAX_PHOTO_COUNT = 9;		//定义最多可上传 9 张照片
	
	/**
	 * Replaced on every camera click and filled in by prepareDynamicId once the server answers.
	 */
	private DynamicResponse.DynamicContent mDynamicContent = new DynamicResponse.DynamicContent();
	/**
	 * Stays 0 until prepareDynamicId succeeds; uploadPhotos refuses to upload while it is not
	 * positive.
	 */
	private long mDynamicId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagegallery);
		initViews();
		initEvents();
		// Runs after initViews because init sets the header title and loads data through the views
		// found there.
		init();
	}

	@Override
	protected void initViews() {
		// GridView
		PullToRefreshGridView pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.imagegallery_gv_gallery);
		mGvGallery = pullToRefreshGridView.getRefreshableView();
		
		// header
		mHeaderLayout = (MainHeaderLayout) findViewById(R.id.imagegallery_headerlayout);
	}

	@Override
	protected void initEvents() {
		mGvGallery.setOnItemClickListener(this);
		mHeaderLayout.setOnHeaderClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		if(mGalleryAdapter != null) {
			// Only the adapter from the latest updateUI call is reachable here.
			mGalleryAdapter.onDestroy();
		}
		super.onDestroy();
	}

	private void init() {
		mIsFirstTime = true;
		
		// 获取相关信息
		Intent intent = getIntent();
		mUserId = intent.getLongExtra("uid", 0L);
		String fromActivity = intent.getStringExtra("fromActivity");
		if (fromActivity == null) {
			fromActivity = "返回";
		}
		// 只有自己的照片墙才显示拍照按钮
		boolean isMine = mUserId == ServiceClient.getUserId();
		// The camera icon is passed as the header's right drawable only when the signed-in user
		// owns this wall; otherwise 0 is passed.
		int drawableRight = isMine ? R.drawable.ic_camera : 0;
		
		// 设置头部标题栏
		mHeaderLayout.setTitle(
			intent.getStringExtra("nickname"), 
			R.drawable.ic_back, fromActivity, drawableRight, null);

		mPhotos = new ArrayList<String>();
		mSelectedUploadPhotos = new ArrayList<String>();
		mTempPath = new ArrayList<String>();
		mEnableCrop = false;
		
		// Loads the album only after the lists above exist, since the success callback appends to
		// mPhotos.
		updateDatas();
	}

	
	@Override
	public void onBackPressed() {
		defaultFinish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImageBrowserActivity.class);
		intent.putExtra("image_type", "image_album");		//表明点击图片时打开的是图片列表
		
		ArrayList<String> photos = new ArrayList<String>();
		photos.addAll(this.mPhotos);
		intent.putExtra("position", position);		//当前选中的是哪个
		// The browser receives full-size and thumbnail lists of equal length, plus the tapped
		// index into them.
		intent.putExtra("photoNumber", mOriginalPhotos.size());	//共有多少张图片
		intent.putExtra("photoNames", mOriginalPhotos);		//原始图片名
		intent.putExtra("photoThumbnail", mThumbnailPhotos);		//缩略图名（压缩图）
		
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.zoom_enter, 0);
	}
	
	
	@Override
	public void onLeftClick() {
		onBackPressed();
	}

	// 点击照片墙拍照按钮开启拍照或选取照片界面
	@Override
	public void onRightClick() {
		// The id request runs asynchronously and the picker opens at once, so mDynamicId can still
		// be 0 when the picked photos come back.
		mDynamicId = 0;
		mDynamicContent = new DynamicResponse.DynamicContent();
		// Starts the request and the picker together; the id arrives through the callback, not
		// before selectPhoto returns.
		prepareDynamicId();		// 先向服务器申请上传所需的 dynamicId
		PhotoUtils.selectPhoto(this, false, this.UPLOAD_MAX_PHOTO_COUNT);
	}
	
	//-------------------------- 更新照片墙视图 --------------------------
	private void updateDatas() {
		ImageGalleryRequest request = new ImageGalleryRequest();
		request.setUid(mUserId);
		String loadingMessage = getResources().getString(R.string.prompt_loading);
		ServiceClient.requestServer(this, loadingMessage, request, ImageGalleryResponse.class,
				new ServiceClient.OnSimpleActionListener<ImageGalleryResponse>() {

					@Override
					public void onSuccess(ImageGalleryResponse responseDto) {
						List<String> album = responseDto.getAlbum();
						// A null album adds nothing and leaves the grid as it was.
						if (album != null) {
							mPhotos.addAll(album);
							updateUI();
						}
						
						if (mIsFirstTime) {
							mIsFirstTime = false;
							View emptyView = findViewById(R.id.imagegallery_empty_page);
							TextView textView = (TextView) emptyView.findViewById(R.id.listitem_empty_page_text);
							textView.setText("照片墙还没有照片");
							CompatibilityUtils.setAlpha(
									(ImageView) emptyView.findViewById(R.id.listitem_empty_page_image),
									0.15f);
							// Attached even when the album is empty, so an empty wall shows the
							// placeholder instead of a blank grid.
							mGvGallery.setEmptyView(emptyView);
						}
					}

					@Override
					public boolean onFailure(String errorMessage) {
						return false;
					}
				});
	}
	
	private void updateUI() {
		// 创建数据源
		// 【原始图片】【缩小后的图片】
		// 拍照后的图片也会置于此
		ArrayList<String> photos = new ArrayList<String>();
		photos.addAll(this.mPhotos);
		
		this.mOriginalPhotos = new ArrayList<String>();
		this.mThumbnailPhotos = new ArrayList<String>();
		// Each entry becomes one thumbnail, made by getSizedDynamicImage with size argument 4, and
		// one original, made with argument 0.
		for (String original : photos) {
			// 【缩小后的图片】thumbnail
			String thumbnail = getSizedDynamicImage(original, 4);
			// 【原始图片】original
			original = getSizedDynamicImage(original, 0);
			mOriginalPhotos.add(original);
			mThumbnailPhotos.add(thumbnail);
		}
		// A new adapter is built on each call, so the grid always reflects the whole current
		// mPhotos.
		mGalleryAdapter = new GalleryImageAdapter(this, this.mThumbnailPhotos, this.mGvGallery);
		mGvGallery.setAdapter(mGalleryAdapter);
	}
	//-------------------------- 更新照片墙视图 --------------------------
	
	//-------------------------- 上传图片的处理 --------------------------
	/**
	 * 拍照返回后执行该方法
	 * 
	 * @param cameraImagePath
	 * 			拍照图片的文件路径
	 */
	@Override
	protected void setCameraImagePath(String cameraImagePath) {
		// A camera shot replaces any earlier selection, so only this one image is uploaded.
		mSelectedUploadPhotos.clear();
		mSelectedUploadPhotos.add(cameraImagePath);
		uploadPhotos();
	}
	// 开启相册后的返回结果
	@Override
	protected void setCameraImagePathList(ArrayList<String> selectedPaths) {
		mSelectedUploadPhotos.clear();
		// 如果选照片超过 9 张，则执行去掉多余的操作
		if (selectedPaths.size() > this.UPLOAD_MAX_PHOTO_COUNT) {
			String msg = getResources().getString(R.string.prompt_dynamic_photo_overloading);
			if (msg != null) {
				showCustomToast(msg);
			}
			// Trims the caller's list in place from the end; with 12 paths, indices 11, 10 and 9
			// are removed, leaving the first nine.
			for (int index = selectedPaths.size() - 1; index >= 9; index--) {
				selectedPaths.remove(index);
			}
		}
		mSelectedUploadPhotos.addAll(selectedPaths);
		uploadPhotos();
	}
	
	/**
	 * 准备 dynamic 消息体，里面包含有 id 标识符的构造
	 */
	private void prepareDynamicId() {
		DynamicPrepareRequest request = new DynamicPrepareRequest();
		ServiceClient.requestServer(this, null, request, DynamicPrepareResponse.class,
			new ServiceClient.OnSimpleActionListener<DynamicPrepareResponse>() {

				// 访问服务器返回相应的参数
				@Override
				public void onSuccess(DynamicPrepareResponse responseDto) {
					// Writes into the mDynamicContent that existed when onRightClick started; a
					// later click replaces that object before this callback can run.
					mDynamicId = responseDto.getDynamicId();
					mDynamicContent.setId(mDynamicId);
					mDynamicContent.setCreateTime(System.currentTimeMillis());
					mDynamicContent.setUpdateTime(System.currentTimeMillis());
					mDynamicContent.setNickname(ServiceClient.getUserNickName());
					// 当前用户id 
					mDynamicContent.setUid(ServiceClient.getUserId());
				}

				@Override
				public boolean onFailure(String errorMessage) {
					return false;
				}
			});
	}
	
	private void uploadPhotos() {
		// If the server has not yet returned an id, the whole selection is dropped with a failure
		// toast.
		if (mDynamicId > 0) {
			if (mSelectedUploadPhotos.size() > 0) {
				// 【第一步】dynamic 消息体的数据配置
				mDynamicContent.setContent("分享照片");
				// Stores a copy, so later clearing of mSelectedUploadPhotos does not change the
				// published content.
				this.mDynamicContent.setPhotos(new ArrayList<String>(mSelectedUploadPhotos));
				FriendCircle dao = new FriendCircle();
				dao.createOrUpdateDynamic(this.mDynamicContent, true);
				// 【第二步】发布 dynamic 并上传图片
				BaseApplication.getInstance().publishDynamicContent(this.mDynamicContent);
				
				showCustomToast(R.string.prompt_dynamic_photo_uploading);
				// 【第三步】照片墙更新
				this.mTempPath.clear();
				for (String filePath : mSelectedUploadPhotos) {
					mTempPath.add(String.format("file://%s", filePath));	// 本地资源
				}
				// New photos go first, in selection order, ahead of the older wall photos.
				this.mPhotos.addAll(0, mTempPath);
				this.updateUI();
			}
			else {
				showCustomToast(R.string.prompt_dynamic_photo_empty);
			}
		} else {
			showCustomToast(R.string.prompt_dynamic_photo_fail);
		}
	}
	//-------------------------- 上传图片的处理 --------------------------
}
