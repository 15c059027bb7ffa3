/*
 * Shows the device's JPEG and PNG images grouped into folders and passes the tapped folder to
 * ImageAlbumChildActivity. getImages checks that external storage is mounted, shows a loading
 * dialog and queries MediaStore on a background thread, filling mMapAlbumGroup with paths keyed by
 * folder name. The thread then posts SCAN_OK, and mHandler builds mListAlbumEntity and binds the
 * grid on the main thread. Whatever the child screen returns is passed straight back to this
 * screen's caller, and this screen then closes.
 */
package com.evlenix.papertape.android.activity.imagefactory;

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
import android.widget.GridView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.ImageAlbumGroupAdapter;
import com.evlenix.papertape.android.entity.ImageAlbumEntity;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述: 
 * 相册选择
 */
@SuppressWarnings("deprecation")
public class ImageAlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener, MainHeaderLayout.OnHeaderClickListener {
	
	/**
	 * mHandler acts only on this message code, which the scan thread sends once after its query.
	 */
	private static final int SCAN_OK = 1;// 图片扫描
	private static final int REQUEST_CODE = 10;// 请求码
	
	private MainHeaderLayout mHeaderLayout;// 页头大布局
	private GridView mGridViewGroup;// gridview
	
	/**
	 * Written only by the scan thread and read after SCAN_OK. Every value is an ArrayList created
	 * during the scan, which the cast in onItemClick relies on.
	 */
	private HashMap<String, List<String>> mMapAlbumGroup = new HashMap<>();// 相册
	/**
	 * Grid positions index into this list, so it must stay the same list that was given to the
	 * adapter.
	 */
	private List<ImageAlbumEntity> mListAlbumEntity = new ArrayList<>();// 图片分组
	private ImageAlbumGroupAdapter mGroupAdater;// 适配器
	
	/**
	 * Created without a looper while the activity is built, so handleMessage runs on the main
	 * thread, where views may be touched.
	 */
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCAN_OK://图片扫描
				dismissLoadingDialog();
				mListAlbumEntity = subGroupOfImage(mMapAlbumGroup);//加载相册名称以及最新图片
				mGroupAdater = new ImageAlbumGroupAdapter(mApplication, ImageAlbumActivity.this, mListAlbumEntity, mGridViewGroup);
				mGridViewGroup.setAdapter(mGroupAdater);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_album);
		//初始化控件
		initViews();
		//初始化监听事件
		initEvents();
		//初始化
		init();
	}


	@Override
	protected void initViews() {

		//页头
		mHeaderLayout = (MainHeaderLayout) findViewById(R.id.image_album_mhl_header);

		//gridview
		mGridViewGroup = (GridView) findViewById(R.id.image_album_gridview);
	}

	@Override
	protected void initEvents() {
		//gridview单击事件
		mGridViewGroup.setOnItemClickListener(this);
		
		//页头点击事件
		mHeaderLayout.setOnHeaderClickListener(this);
	}
	

	/**
	 * 初始化
	 */
	private void init() {
		
		//页头文字显示
		mHeaderLayout.setTitle("相册", R.drawable.ic_back, "返回", 0, null);
		
		//获取相册照片
		getImages();
	}


	private void openDefaultDirectory() {
	}


	//相册图片分组gridview点击事件
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		
		//图片分组下所有图片
		List<String> childList = mMapAlbumGroup.get(mListAlbumEntity.get(position).getFolderName());
		
		//启动图片分组下所有图片
		Intent intent = new Intent(this, ImageAlbumChildActivity.class);
		// The tapped position gives an album entity, and its folder name keys back into
		// mMapAlbumGroup to get that folder's full path list.
		intent.putStringArrayListExtra("albumChilds",(ArrayList<String>) childList);
		
		//获取选中的照片路径集合
		ArrayList<String> selectedPaths = getIntent().getStringArrayListExtra("selectedPaths");
		intent.putStringArrayListExtra("selectedPaths", selectedPaths);
		
		//是否为单选,默认为单张选择
		boolean isSingleSelection = getIntent().getBooleanExtra("isSingleSelection",true);
		// Selection extras are forwarded as received. If the caller sent none, the child gets
		// single selection and a limit of 1 from the defaults read here.
		intent.putExtra("isSingleSelection",isSingleSelection);
		intent.putExtra("selectedPhotosCount", getIntent().getIntExtra("selectedPhotosCount", 1));
		
		//启动
		startActivityForResult(intent,REQUEST_CODE);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the album screen are handled. RESULT_OK passes the child's data on,
		// any other code is relayed without data, and both cases close this picker.
		if(requestCode == REQUEST_CODE){
			if(resultCode == Activity.RESULT_OK){
				setResult(Activity.RESULT_OK,data);
				finish();
			}else{
				setResult(resultCode);
				finish();
			}
		}
	}


	/**
	 * 获取指定图片路径下的所有图片
	 */
	private void getImages() {

		//判断外部存储设备是否挂载
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			// With no mounted storage no scan starts and no loading dialog appears, so the grid is
			// left without an adapter.
			showCustomToast(R.string.prompt_no_sdcard);//手机无内存卡
			return;
		}
		
		//加载提示框
		showLoadingDialog(R.string.prompt_loading);
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = ImageAlbumActivity.this.getContentResolver();
				
				//只查询jpeg和png的图片
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or " //文件MIME类型
						+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[]{"image/jpeg","image/png"}, MediaStore.Images.Media.DATE_MODIFIED);//根据日期排序
				// Rows arrive in ascending DATE_MODIFIED order, so each folder's list runs from
				// oldest to newest.
				while(mCursor.moveToNext()){
					//获取图片的路径
					String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
					//获取该图片的父目录
					String parentName = new File(path).getParentFile().getName();
					
					//分开加入集合
					if(!mMapAlbumGroup.containsKey(parentName)){
						// Keys are the folder's own name only, so same-named folders at different
						// paths share one group.
						List<String> chileList = new ArrayList<>();
						chileList.add(path);
						mMapAlbumGroup.put(parentName, chileList);
					}else{
						mMapAlbumGroup.get(parentName).add(path);
					}
				}
				
				mCursor.close();
				//通知Handler扫描完成
				mHandler.sendEmptyMessage(SCAN_OK);
			}
		}).start();
	}
	
	/**
	 * 相册名称分组
	 * @param mGruopMap
	 * @return List<ImageAlbumEntity>
	 */
	private List<ImageAlbumEntity> subGroupOfImage(HashMap<String, List<String>> mGruopMap){
		
		List<ImageAlbumEntity> list;
		if(mGruopMap.size() == 0){
			list =  new ArrayList<>();
		}else{
			list =  new ArrayList<>();
			// Albums come out in HashMap iteration order, not sorted by name or date.
			Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry<String, List<String>> entry = it.next();
				ImageAlbumEntity imageEntity = new ImageAlbumEntity();
				
				String key = entry.getKey();
				List<String> value = entry.getValue();
				imageEntity.setFolderName(key);//文件目录名
				imageEntity.setImageCounts(value.size());//照片数目
				// A group is only created together with its first path, so index 0 always exists.
				// Under the ascending order it is the folder's least recently modified image.
				imageEntity.setTopImagePath(value.get(0));//首张图片路径
				
				list.add(imageEntity);
			}
		}
		
		return list;
	}
	

	//点击页头
	@Override
	public void onLeftClick() {
		// No setResult is called, so the caller receives RESULT_CANCELED.
		finish();//返回
	}

	@Override
	public void onRightClick() {
		
	}

}
