/*
 * Lets the user pick one or several images from the media store, with a folder list that can be
 * toggled and a camera entry. getImages requests a media rescan, then on a background thread
 * groups JPEG, PNG and generic-image rows by bucket name. The same thread collects every path in
 * mAllPhotos, appends a camera placeholder, and maps image paths to thumbnail files that exist.
 * mHandler then runs updateUI on the main thread, which stores mAllPhotos as the all-pictures
 * album, builds the album list and binds both adapters. Single selection returns one path at once.
 * Multi-selection returns the adapter's paths from the header's right button, and a camera shot
 * returns its own path.
 */
package com.evlenix.papertape.android.activity.imagefactory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.ImageBrowserActivity;
import com.evlenix.papertape.android.adapter.ImageAlbumChildAdapter;
import com.evlenix.papertape.android.adapter.ImageAlbumDirectoryAdapter;
import com.evlenix.papertape.android.entity.ImageAlbumEntity;
import com.evlenix.papertape.android.util.PhotoUtils;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 描述: 文件目录下的所有图片显示
 */
@SuppressWarnings("deprecation")
public class ImageAlbumChildActivity extends BaseActivity implements ImageAlbumChildAdapter.OnPictureSelectedListener, MainHeaderLayout.OnHeaderClickListener, View.OnClickListener, ImageAlbumChildAdapter.OnTakePhotoListener, AdapterView.OnItemClickListener {

	/**
	 * Key under which mAllPhotos is stored in mMapAlbumGroup. subGroupOfImage uses it to find that
	 * album, put it first and mark it selected.
	 */
	private final String ALL_PICTURE_DIRECTORY = "所有图片";//所有图片分组名
	/**
	 * Limit used for single selection, and for multi-selection when the caller passes no
	 * selectedPhotosCount.
	 */
	private final int DEFAULT_PHOTO_COUNT = 1;//默认图片数目
	/**
	 * Appended once to mAllPhotos as the camera entry. Because of it, subGroupOfImage subtracts
	 * one from the all-pictures count and takes the cover from the next index.
	 */
	private final String CAMERA = "";//拍照项占位
	private static final int SCAN_OK = 1;// 图片扫描

	private GridView mGridViewChild;
	private ListView mListViewDirectory;//相册目录列表
	private Button mBtnPreview;//预览
	private Button mBtnDirectory;//全部图片展示区域
	private View mBlackCover;
	private MainHeaderLayout mHeaderLayout;

	/**
	 * Index in mListAlbumEntity of the highlighted album. It is set to 0 when the all-pictures
	 * album is placed first, and onItemClick clears the highlight at this index before moving it.
	 */
	private int mLastSelectedPosition;//上一次选中的相册位置
	private List<String> mAlbumChilds;//当前图片
	private List<String> mSelectedPaths;//已选择照片
	private int mSelectedPhotosCount;//可选择数目
	private boolean mIsSingleSelection;//是否为单张选择
	private String mCameraImagePath;//相机相片路径
	/**
	 * Filled by the scan thread. The all-pictures entry is added later in updateUI and is the same
	 * list object as mAllPhotos.
	 */
	private HashMap<String, List<String>> mMapAlbumGroup = new HashMap<>();//文件夹 - 图片列表
	private List<String> mAllPhotos = new ArrayList<>();//所有图片
	private List<ImageAlbumEntity> mListAlbumEntity = new ArrayList<>();//图片相册内容
	private ImageAlbumChildAdapter mChildAdapter;	
	private ImageAlbumDirectoryAdapter mDirectoryAdapter;

	/**
	 * Filled by the first query and used only to turn thumbnail rows, which carry image ids, back
	 * into image paths.
	 */
	private HashMap<Integer, String> mMapLocalPhoto = new HashMap<>();//ImageId - 图片路径
	/**
	 * Holds only images whose thumbnail file existed at scan time, and is handed to the child
	 * adapter.
	 */
	private HashMap<String, String> mMapThumbnails = new HashMap<>();//图片路径 - 图片缩略图

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCAN_OK://图片扫描
				// Runs on the main thread, where the handler was created; the scan thread only
				// posts SCAN_OK.
				updateUI();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_album_child);
		//初始化控件
		initViews();
		//初始化事件
		initEvents();
		//初始化
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//释放缓存
		NativeImageLoader.release();
	}

	@Override
	protected void initViews() {
		//页头
		mHeaderLayout = (MainHeaderLayout) findViewById(R.id.image_album_child_mhl_header);
		//选择的某个相册下的所有图片
		mGridViewChild = (GridView) findViewById(R.id.image_album_child_gridview); 
		//相册目录列表
		mListViewDirectory = (ListView) findViewById(R.id.image_album_child_directory_list);
		//黑边
		mBlackCover = findViewById(R.id.image_album_child_black_cover);
		//预览
		mBtnPreview = (Button) findViewById(R.id.album_child_foot_btn_preview);
		//全部图片展示区域
		mBtnDirectory = (Button) findViewById(R.id.album_child_foot_btn_directory);
	}

	@Override
	protected void initEvents() {
		//页头监听事件
		mHeaderLayout.setOnHeaderClickListener(this);
		//预览监听事件
		mBtnPreview.setOnClickListener(this);
		//全部图片展示区域展示所有图片文件夹监听事件
		mBtnDirectory.setOnClickListener(this);
		//相册目录列表监听事件
		mListViewDirectory.setOnItemClickListener(this);
		//黑边
		mBlackCover.setOnClickListener(this);

	}

	/**
	 * 初始化
	 */
	private void init() {

		//获取相册中所有图片
		getImages();
		
		//设置页头
		mHeaderLayout.setTitle("相册", R.drawable.ic_back, "返回", 0, "完成");
	}

	/**
	 * 更新内容
	 */
	private void updateUI() {

		//所有图片保存在"所有图片"分组下
		mMapAlbumGroup.put(ALL_PICTURE_DIRECTORY, mAllPhotos);

		//根据文件目录分组所有图片
		//当前mListAlbumEntity为一个图片分组列表，里面保存着所有的图片文件夹
		mListAlbumEntity = subGroupOfImage(mMapAlbumGroup);

		//获取所有的图片
		mAlbumChilds = new ArrayList<>();
		// Copied rather than shared, so the clear and addAll in onItemClick change only the grid's
		// list. subGroupOfImage has already reversed the source, so the copy starts with the
		// camera entry, followed by images from newest to oldest.
		mAlbumChilds.addAll(mMapAlbumGroup.get(ALL_PICTURE_DIRECTORY));

		//获取传递参数：已选择的照片,和是否是单选
		mSelectedPaths = getIntent().getStringArrayListExtra("selectedPaths");
		// Defaults to multi-selection here, while ImageAlbumActivity puts this extra on every
		// launch it makes.
		mIsSingleSelection = getIntent().getBooleanExtra("isSingleSelection", false);

		//设置可选择图片的数量
		if(mIsSingleSelection){
			// Example: single selection forces a limit of 1 even if the caller passed 9.
			// Multi-selection with no count extra also gets 1.
			mSelectedPhotosCount = DEFAULT_PHOTO_COUNT;//设置默认值为1
		}else{
			mSelectedPhotosCount = getIntent().getIntExtra("selectedPhotosCount",DEFAULT_PHOTO_COUNT);//如果是多选获取选择的数量，默认为1
		}

		//预览是否可供点击,如果为单选为边灰色，否则为可点击
		if(mIsSingleSelection){
			// Preview is disabled for single selection because a pick closes the screen at once in
			// onPictureSelected.
			mBtnPreview.setEnabled(false);
		}else{
			mBtnPreview.setEnabled(true);
		}

		//设置可点击图片的适配器
		mChildAdapter = new ImageAlbumChildAdapter(this, mAlbumChilds, mSelectedPaths, mGridViewChild, 
				mIsSingleSelection, mMapThumbnails, mSelectedPhotosCount);
		mGridViewChild.setAdapter(mChildAdapter);
		// Selection changes and camera taps in the grid reach onPictureSelected and onTakePhoto
		// through these listeners.
		mChildAdapter.setOnPictureSelected(this);
		mChildAdapter.setOnTakePhotoListener(this);

		//相册目录列表适配器
		mDirectoryAdapter = new ImageAlbumDirectoryAdapter(mApplication, this, mListAlbumEntity, mListViewDirectory);
		mListViewDirectory.setAdapter(mDirectoryAdapter);
	}

	/**
	 * 获取指定图片路径下的所有图片
	 */
	@SuppressWarnings("deprecation")
	private void getImages() {

		//判断外部存储设备是否挂载
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			showCustomToast(R.string.prompt_no_sdcard);//手机无内存卡,直接弹出提示，不走子线程
			return;
		}

		PhotoUtils.updateAllScan(this);//更新【媒体库】所有内容

		//启动子线程读取相册
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;//默认媒体库
				Uri thumbnailsUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;//图片缩略图库
				ContentResolver contentResolver = ImageAlbumChildActivity.this.getContentResolver();//ContentResolver对象：通过resolver读取媒体库

				//查询图片的类型(查找media数据库中png和jpg的图片)
				String[] projection = {MediaStore.Images.Media.DATA,MediaStore.Images.Media.BUCKET_DISPLAY_NAME,MediaStore.Images.Media.MIME_TYPE,MediaStore.Images.Media._ID };
				// The projections fix the column order, and the indexed getString/getInt calls
				// below depend on it. Images: 0 path, 1 bucket name, 2 MIME type, 3 id.
				// Thumbnails: 0 file path, 1 image id.
				String[] tProjection = {MediaStore.Images.Thumbnails.DATA	, MediaStore.Images.Thumbnails.IMAGE_ID};
				String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?";
				// Rows typed as the generic image MIME value are also returned, then filtered by
				// file extension below.
				String[] selectionArgs = { "image/jpeg",  //查找media数据库中png和jpg的图片
						"image/png",
				"image/*" };
				//开始查找
				Cursor cursor = contentResolver.query(imageUri, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED);
				//判断是否获取所有图片的路径
				if (cursor != null && cursor.moveToFirst()) {
					//循环保存所有获取图片路径
					do{
						String path = cursor.getString(0);//cursor_data[0]是图片的地址,即DATA
						String parentName = cursor.getString(1);//cursor_data[1]是图片的文件夹名称,即BUCKET_DISPLAY_NAME
						String mimeType = cursor.getString(2);
						int imageId = cursor.getInt(3);
						if(TextUtils.equals(mimeType, "image/*")){
							// A continue inside the do-while jumps to the moveToNext condition, so
							// the loop still advances past the skipped row.
							if(path.length() < 4){
								continue;//避免读取其他文件
							}
							// Example: a path ending in .JPG lower-cases to .jpg and is kept. A
							// path ending in .jpeg gives "jpeg", and one ending in .gif gives
							// ".gif", so both are skipped.
							String ext = path.substring(path.length() - 4).toLowerCase(Locale.US);
							if(!TextUtils.equals(ext, ".jpg") && !TextUtils.equals(ext, ".png")){
								continue;//避免读取非图片文件
							}
						}
						// Recorded only for rows that passed the filter, so thumbnails can match
						// only images that were kept.
						mMapLocalPhoto.put(imageId,path);//寄存该路径，后面要匹配缩略图

						//保存一个图片分组
						if(mMapAlbumGroup.containsKey(parentName)){//如果分组已存在，则将图片路径追加
							// Grouped by BUCKET_DISPLAY_NAME. Within each group, paths keep the
							// query's ascending modification order until subGroupOfImage reverses
							// them.
							mMapAlbumGroup.get(parentName).add(path);
						}else{
							List<String> childList = new ArrayList<>();//如果分组不存在,新建列表
							childList.add(path);
							mMapAlbumGroup.put(parentName, childList);
						}
						//每次都要加入mAllPhotos，手机所有图片
						mAllPhotos.add(path);
					}while(cursor.moveToNext());
				}//文件遍历结束
				// The cursor is checked for null before closing. The camera placeholder added next
				// is appended even when no image rows were read, so mAllPhotos is never empty.
				if(cursor != null){
					cursor.close();
				}
				//在末尾插入拍照占位项
				mAllPhotos.add(CAMERA);

				//读取图片缩略图库 
				cursor = contentResolver.query(thumbnailsUri, tProjection, null, null, null);
				// Thumbnail rows are read unfiltered and joined to kept images through their image
				// id.
				if (cursor != null && cursor.moveToFirst()) {
					//循环保存所有获取图片路径
					do{
						String thumbPath = cursor.getString(0);//缩略图下的地址
						int imageId = cursor.getInt(1);//获取图片ID
						// A thumbnail is kept only if its id belongs to a kept image and its path
						// is non-empty and exists on disk. A later row for the same image
						// overwrites an earlier one.
						if(mMapLocalPhoto.containsKey(imageId) && //在键值对里面，获取原始图片路径
								!TextUtils.isEmpty(thumbPath) &&  new File(thumbPath).exists()){//判断是否存在
							//两者皆存在，则以图片路径为键，以其缩略图为值，存入mThumbnails;
							String path = mMapLocalPhoto.get(imageId);
							mMapThumbnails.put(path, thumbPath);
						}
					}while(cursor.moveToNext());
				}//文件遍历结束
				if(cursor != null){
					cursor.close();
				}

				//通知Handler扫描完成
				mHandler.sendEmptyMessage(SCAN_OK);
			}
		}).start();
	}

	/**
	 * 图片目录分组。
	 * 将HashMap中按文件夹分组的图片转换为相册列表
	 * @param mGruopMap
	 * @return List<ImageAlbumEntity>
	 */
	private List<ImageAlbumEntity> subGroupOfImage(HashMap<String, List<String>> mGruopMap){

		List<ImageAlbumEntity> list;
		// updateUI always adds the all-pictures entry before calling this, so the empty branch is
		// not reached from there.
		if(mGruopMap.size() == 0){
			list = new ArrayList<>();
		}else{
			list = new ArrayList<>();
			// Albums other than all-pictures follow in HashMap iteration order.
			Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();
			while(it.hasNext()){
				//每次都加入一个新的分组
				Map.Entry<String, List<String>> entry = it.next();//保存每次迭代之后的键值对对象的数据
				ImageAlbumEntity imageEntity = new ImageAlbumEntity();

				String key = entry.getKey();//文件夹名称
				List<String> value = entry.getValue();// 该文件夹下的所有图片

				// Reverses the stored list in place, so the lists in mMapAlbumGroup, including
				// mAllPhotos, stay newest first for later album taps.
				Collections.reverse(value);//由于按修改时间升序添加，反转后最新的在前

				//ImageAlbumEntity(分组) - 存入文件名 - 图片数量 - 最顶图像(最新图片)
				imageEntity.setFolderName(key);
				imageEntity.setImageCounts(value.size());
				// Every group holds at least one path, and the all-pictures list always holds the
				// placeholder, so index 0 exists.
				imageEntity.setTopImagePath(value.get(0));

				// Example: with 5 images the all-pictures list has 6 entries, with the placeholder
				// first after reversal. The count becomes 5 and the cover is index 1, the newest
				// image. With no images the count becomes 0 and the cover stays at index 0.
				if(ALL_PICTURE_DIRECTORY.equals(key)){//把"所有图片"放在第一个位置；
					imageEntity.setSelected(true);
					//去除拍照项的计数
					if(imageEntity.getImageCounts() > 0){
						imageEntity.setImageCounts(imageEntity.getImageCounts() - 1);
					}

					if(value.size() > 1){
						imageEntity.setTopImagePath(value.get(1));//所有图片专用封面
					}
					mLastSelectedPosition = 0;

					// Inserted at index 0 so it comes first wherever the HashMap yields it, which
					// matches mLastSelectedPosition 0.
					list.add(0, imageEntity);
				}else{
					list.add(imageEntity);
				}
			}
		}
		return list;
	}

	/**
	 * 切换相册目录列表的显示
	 */
	public void selectDirectory(){
		// The album list and the black cover are shown and hidden together, so the list's
		// visibility alone decides the toggle.
		if(mListViewDirectory.getVisibility() == View.GONE){
			showDirectory();
		}else{
			hideDirectory();
		}
	}
	/**
	 * 显示图片列表
	 */
	public void showDirectory(){
		mListViewDirectory.setVisibility(View.VISIBLE);
		mBlackCover.setVisibility(View.VISIBLE);
	}
	/**
	 * 隐藏图片列表
	 */
	public void hideDirectory(){
		mListViewDirectory.setVisibility(View.GONE);
		mBlackCover.setVisibility(View.GONE);
	}


	@Override
	public void onPictureSelected(int position) {

		// The adapter holds the selection; this listener reads its current paths after each
		// change.
		ArrayList<String> selectedPaths = mChildAdapter.getSelectedPaths();

		for(String path : selectedPaths){
			if(TextUtils.isEmpty(path)){
			}
		}

		int size = selectedPaths.size();

		// Single selection returns the first selected path as the "path" extra and closes. An
		// empty selection does nothing.
		if(mIsSingleSelection){
			if(size > 0){
				//单选直接返回
				Intent intent = new Intent();
				intent.putExtra("path", selectedPaths.get(0));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}else{
			// Example: with 2 selected and a limit of 9 the button reads 预览(2/9); with none
			// selected it goes back to the plain label.
			if(size > 0){
				//多选显示照片数目
				mBtnPreview.setText("预览(" + size + "/" +  mSelectedPhotosCount + ")");
			}else{
				mBtnPreview.setText("预览");
			}
		}
	}

	/**
	 * 拍照
	 */
	@Override
	public void onTakePhoto() {
		PhotoUtils.takePicture(this);//开始拍照
	}


	/**
	 * 完成选择
	 */
	private void confirmSelected(){
		Intent intent = new Intent();
		// Before the scan finishes the adapter is null, so an empty list is returned instead of
		// selected paths.
		if(mChildAdapter != null){
			intent.putStringArrayListExtra("selectedPaths",mChildAdapter.getSelectedPaths());
		}else{
			intent.putStringArrayListExtra("selectedPaths",new ArrayList<String>());
		}
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
		confirmSelected();//完成选择
	}

	@Override
	public void onBackPressed() {
		// Back closes an open album list first, and leaves the activity only when the list is
		// hidden.
		if(mListViewDirectory.getVisibility() == View.VISIBLE){
			hideDirectory();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_album_child_black_cover://空白处触发隐藏图片列表活动
			hideDirectory();
			break;
		case R.id.album_child_foot_btn_directory://点击全部图片触发显示图片列表
			selectDirectory();
			break;
		case R.id.album_child_foot_btn_preview://预览
			//将被ImageBrowserActivity需要的路径添加上file://
			ArrayList<String> photoList;
			if(mChildAdapter != null){
				photoList = mChildAdapter.getSelectedPaths();
			}else{
				photoList = new ArrayList<>();
			}
			for (int i = 0; i < photoList.size(); i++) {
				String imagePath = String.format("file://%s", photoList.get(i));
				photoList.set(i, imagePath);
			}

			// Nothing opens when no photo is selected; otherwise the browser starts at position 0
			// with the whole list.
			if(photoList.size() > 0){
				Intent intent = new Intent(this, ImageBrowserActivity.class);
				intent.putExtra("image_type", "image_album");
				intent.putExtra("position", 0);
				intent.putExtra("photoNumber", photoList.size());
				intent.putExtra("photoNames", photoList);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, 0);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		//获取当前点击的相册
		ImageAlbumEntity album = mListAlbumEntity.get(position);
		//清空将要填入当前相册的所有图片
		mAlbumChilds.clear();
		mChildAdapter.notifyDataSetChanged();

		//获取当前所点击的相册名称
		String directoryName = album.getFolderName();
		//由最上层分组获取当前所点击的相册的内容
		List<String> pictureList = mMapAlbumGroup.get(directoryName);
		// A folder name with no group leaves the grid empty. The listeners are set again after
		// each refill.
		if(pictureList != null){
			mAlbumChilds.addAll(pictureList);//更新为所点击的相册 的所有内容
			mChildAdapter.notifyDataSetChanged();
			mChildAdapter.setOnPictureSelected(this);
			mChildAdapter.setOnTakePhotoListener(this);
		}

		//将最后一次选中列表置为未选中状态，当前选中的设置为选中；
		mListAlbumEntity.get(mLastSelectedPosition).setSelected(false);
		// Only the previously stored index is cleared. Positions match because the album list
		// adapter was built on mListAlbumEntity.
		album.setSelected(true);
		//更新上一次选中位置；
		mLastSelectedPosition = position;

		//通知列表更新ui
		mDirectoryAdapter.notifyDataSetChanged();

		//隐藏图片列表
		hideDirectory();

		//跳到最顶部
		mGridViewChild.post(new Runnable() {

			@Override
			public void run() {
				// Posted, so the focus and scroll reset run on a later main-thread turn, after
				// this click handling and the data change.
				mGridViewChild.requestFocus();
				mGridViewChild.setSelection(0);
			}
		});

		//更新按钮为文件名
		mBtnDirectory.setText(directoryName);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		//拍照返回
		case PhotoUtils.REQUEST_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				// The path is read from PhotoUtils' static field. A null path, or any result other
				// than OK, leaves this screen open.
				mCameraImagePath = PhotoUtils.CameraImagePath;
				if (mCameraImagePath != null) {
					Intent intent = new Intent();
					intent.putExtra("path", mCameraImagePath);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		break;
		default:
			break;
		}
	}
}
