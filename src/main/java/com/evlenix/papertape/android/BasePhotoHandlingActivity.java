/*
 * Routes photo results from onActivityResult to subclass hooks: a single path ends in
 * setCameraImagePath, a multi-select list in setCameraImagePathList. Album and camera results may
 * first go through crop, and album results through a filter, as chosen by mEnableCrop and
 * mEnableFilter. Those steps return as separate request codes, at which point the gallery is
 * updated and the final path is delivered. mCameraImagePath always holds the latest path.
 */
package com.evlenix.papertape.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evlenix.papertape.android.util.PhotoUtils;
import com.soundcloud.android.crop.Crop;

import java.util.ArrayList;

public abstract  class BasePhotoHandlingActivity extends BaseActivity {
	protected String mCameraImagePath = null;

	/**
	 * Crop wins over filter for album picks; camera shots go through crop or nothing.
	 */
	protected boolean mEnableCrop = true;
	protected boolean mEnableFilter = false;


	protected abstract void setCameraImagePath(String cameraImagePath);

	protected void setCameraImagePathList(ArrayList<String> selectedPaths)
	{

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case PhotoUtils.REQUEST_ALBUM:

			// 相册
			if (data != null && data.getExtras() != null
					&& resultCode == RESULT_OK) {
				// A "path" extra means single selection; without it the "selectedPaths" list is
				// used.
				String path = data.getExtras().getString("path");
				if (path == null) {
					ArrayList<String> selectedPaths = data.getExtras()
							.getStringArrayList("selectedPaths");//多选模式

					if (selectedPaths != null) {
						setCameraImagePathList(selectedPaths);
					}
				} else {
					mCameraImagePath = path;
					// 如果可以剪切
					if (mEnableCrop) {
						PhotoUtils.cropPhoto(this, mCameraImagePath);
					} else {
						// 如果可以过滤
						if (mEnableFilter) {
							PhotoUtils.fliterPhoto(this, mCameraImagePath);
						} else {
							PhotoUtils.updateGalleryPhoto(this, mCameraImagePath); // 更新图库
							setCameraImagePath(mCameraImagePath);
						}
					}

				}//单选模式 
			}
			break;

		case PhotoUtils.REQUEST_CAMERA: // 拍照
			if (resultCode == RESULT_OK) {
				// The camera result carries no path in data; it comes from the static
				// PhotoUtils.CameraImagePath.
				mCameraImagePath = PhotoUtils.CameraImagePath;
				if (mCameraImagePath != null) { 
					if (mEnableCrop) {
						PhotoUtils.cropPhoto(this, mCameraImagePath);
					} else {
						PhotoUtils.updateGalleryPhoto(this, mCameraImagePath); // 更新图库
						setCameraImagePath(mCameraImagePath);
					}
				}
			}
			break;
		case Crop.REQUEST_CROP: // 剪切完图片成功之后
			if (resultCode == RESULT_OK) {
				// The crop output comes back as a URI, and only its path part is kept.
				Uri uri = Crop.getOutput(data);
				if (uri != null) {
					mCameraImagePath = uri.getPath();
					PhotoUtils.updateGalleryPhoto(this, mCameraImagePath); // 更新图库
					setCameraImagePath(mCameraImagePath);
				}
			}
			break;
			
		case PhotoUtils.REQUEST_FILTER:
			if (resultCode == RESULT_OK) {
				String imagePath = data.getStringExtra("path");
				if (imagePath != null) {
					mCameraImagePath = imagePath;
					PhotoUtils.updateGalleryPhoto(this, mCameraImagePath); // 更新图库
					setCameraImagePath(mCameraImagePath);
				}
			}
			break;
			
		// Handled the same way as a filter result.
		case 23:
			if (resultCode == RESULT_OK) {
				String imagePath = data.getStringExtra("path");
				if (imagePath != null) {
					mCameraImagePath = imagePath;
					PhotoUtils.updateGalleryPhoto(this, mCameraImagePath); // 更新图库
					setCameraImagePath(mCameraImagePath);
				}
			}
			break;
		}
	}

}
