/*
 * Shows the signed-in user's profile summary and lets the user replace the avatar or header
 * background with a new photo. updateUI sends the device location to the server and fills the
 * name, gender, age, constellation, signature, avatar, background and album views from the reply.
 * A tap on the avatar cover or background records the tapped control's id and opens one shared
 * photo popup. The photo chosen there arrives in setCameraImagePath, which uploads it as avatar or
 * background according to that id. mIsChanged gathers successful edits so that leaving the screen
 * returns RESULT_OK to the caller.
 */
package com.evlenix.papertape.android.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evlenix.papertape.android.BasePhotoHandlingActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.ImageBrowserActivity;
import com.evlenix.papertape.android.entity.UserSettingBriefRequest;
import com.evlenix.papertape.android.entity.UserSettingBriefResponse;
import com.evlenix.papertape.android.entity.UserSettingUpdateAvatarRequest;
import com.evlenix.papertape.android.entity.UserSettingUpdateAvatarResponse;
import com.evlenix.papertape.android.entity.UserSettingUpdateBackgroundRequest;
import com.evlenix.papertape.android.entity.UserSettingUpdateBackgroundResponse;
import com.evlenix.papertape.android.popupwindow.UserSettingSetPhotoPopupWindow;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.GenderUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.PhotoUtils;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.RoundCornerImageView;
import com.evlenix.papertape.android.view.UserPhotosView;

import java.util.ArrayList;

public class UserSettingBriefActivity extends BasePhotoHandlingActivity implements
		UserPhotosView.onPagerPhotoItemClickListener, View.OnClickListener {
	/**
	 * Request code 0xFF (255) for the detail-edit screen; onActivityResult checks for it before
	 * reloading.
	 */
	private final int REQUEST_CODE = 0xFF;
	private ImageView mIvBack;
	private UserPhotosView mUpvPhotos;

	private HandyTextView mHtvSignature;
	private HandyTextView mHtvUserName;
	private RoundCornerImageView mRcivGender;
	private HandyTextView mHtvAge;
	private HandyTextView mHtvConstellation;

	private ImageView mIvAvatar;
	private ImageView mIvAvatarCover;
	private ImageView mIvBackground;
	private HandyTextView mHtvDistance;
	private HandyTextView mHtvTimespan;

	private Button mBtnEdit;
	
	/**
	 * One popup serves both the avatar and the background, so its own result cannot tell which
	 * image to replace.
	 */
	private UserSettingSetPhotoPopupWindow mChangeHeaderPopupWindow;

	/**
	 * Set by onClick before the popup opens; setCameraImagePath reads it to route the chosen
	 * photo.
	 */
	private int mLastClickCtrlId;
	/**
	 * True after an avatar upload succeeds or the detail screen returns RESULT_OK; onBackPressed
	 * turns it into the result code.
	 */
	private boolean mIsChanged = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting_brief);

		// initEvents attaches listeners to the views that initViews looks up, so the views must be
		// found first.
		initViews();
		initEvents();
		initValues();
	}

	@Override
	protected void initViews() {
		mChangeHeaderPopupWindow = new UserSettingSetPhotoPopupWindow(this);
		mHtvSignature = (HandyTextView) findViewById(R.id.userprofile_htv_signature);

		mIvBack = (ImageView) findViewById(R.id.user_setting_iv_back);
		mBtnEdit = (Button)findViewById(R.id.user_setting_foot_btn_edit);

		mIvAvatar = (ImageView) findViewById(R.id.userprofile_riv_user_avatar);
		mIvAvatarCover = (ImageView) findViewById(R.id.userprofile_iv_user_avatar_cover);
		mIvBackground = (ImageView) findViewById(R.id.userprofile_header_iv_background);

		mHtvUserName = (HandyTextView) findViewById(R.id.userprofile_htv_user_name);
		mRcivGender = (RoundCornerImageView) findViewById(R.id.userprofile_rriv_gender);
		mHtvAge = (HandyTextView) findViewById(R.id.userprofile_htv_age);
		mHtvConstellation = (HandyTextView) findViewById(R.id.userprofile_htv_constellation);
		mHtvDistance = (HandyTextView) findViewById(R.id.userprofile_htv_distance);
		mHtvTimespan = (HandyTextView) findViewById(R.id.userprofile_htv_timespan);
		mUpvPhotos = (UserPhotosView) findViewById(R.id.user_setting_upv_photos);
	}

	@Override
	protected void initEvents() {
		mBtnEdit.setOnClickListener(this);
		mUpvPhotos.setOnPagerPhotoItemClickListener(this);
		mIvAvatarCover.setOnClickListener(this);
		mIvBackground.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
	}

	private void initValues() {
		updateUI();
	}

	/**
	 * Also called again after the detail screen reports an edit, so every field is overwritten
	 * from the latest server reply.
	 */
	private void updateUI() {
		UserSettingBriefRequest requestDto = new UserSettingBriefRequest();
		// The location comes from the application object and is sent with the request.
		requestDto.setLatitude(mApplication.getLatitude());
		requestDto.setLongitude(mApplication.getLongitude());
		ServiceClient.requestServer(this, getString(R.string.loading_text), requestDto, UserSettingBriefResponse.class,
				new ServiceClient.OnSimpleActionListener<UserSettingBriefResponse>() {

			@Override
			public void onSuccess(UserSettingBriefResponse responseDto) {
				mHtvUserName.setText(responseDto.getNickName());
				GenderUtils.setImageGender(mRcivGender, responseDto.getGender());
				String displayAge = DateUtils.getDisplayAge(responseDto.getBirthday());
				mHtvAge.setText(displayAge);
				mHtvConstellation.setText(DateUtils.getConstellation(responseDto.getBirthday()));
				mHtvSignature.setText(responseDto.getSignature());

				// The avatar and album are loaded with size argument 1 and the background with 0,
				// both through getSizedImage.
				NetworkImageLoader.displayMemoryCache(getSizedImage(responseDto.getUavatar(), 1), mIvAvatar);
				// An empty or missing background name falls back to the bundled default header
				// image.
				if (!TextUtils.isEmpty(responseDto.getBackground())) {
					NetworkImageLoader.displayMemoryCache(getSizedImage(responseDto.getBackground(), 0), mIvBackground);
				} else {
					mIvBackground.setImageResource(R.drawable.bg_header_03);
				}
				mUpvPhotos.setPhotos(getSizedImage(responseDto.getAlbum(), 1));
			}

			@Override
			public boolean onFailure(String errorMessage) {
				return false;
			}
		});
	}

	/**
	 * Opens the image browser at the tapped page; the list it passes comes from
	 * PhotoUtils.getPhotoList(true), not from the album the server returned.
	 */
	@Override
	public void onItemClick(View v, int position) {
		Intent intent = new Intent(this, ImageBrowserActivity.class);
		intent.putExtra("image_type", "image_album");
		ArrayList<String> photoList = PhotoUtils.getPhotoList(true);
		intent.putExtra("position", position);
		intent.putExtra("photoNumber", photoList.size());
		intent.putExtra("photoNames", photoList);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, 0);
	}

	@Override
	protected void setCameraImagePath(String cameraImagePath) {
		// The popup is closed before the upload starts, whichever control was tapped.
		mChangeHeaderPopupWindow.dismiss();
		
		switch (mLastClickCtrlId) {
		case R.id.userprofile_iv_user_avatar_cover: // 头像
			UserSettingUpdateAvatarRequest requestAvatar = new UserSettingUpdateAvatarRequest();
			// The photo at mCameraImagePath is sent as raw bitmap bytes in the request.
			requestAvatar.setUavatar(PhotoUtils.getBitmapBytes(mCameraImagePath));
			ServiceClient.requestServer(this, null, requestAvatar, UserSettingUpdateAvatarResponse.class, new ServiceClient.OnSimpleActionListener<UserSettingUpdateAvatarResponse>() {

				@Override
				public void onSuccess(UserSettingUpdateAvatarResponse responseDto) {
					// Only the avatar branch sets mIsChanged; a new background alone leaves the
					// result code unchanged.
					mIsChanged = true;
					// 获取缓存的图片路径, this is uri path
					String uri = getSizedImage(responseDto.getHead(), 1);
					// The cached entry for this URI is removed first, so the new picture is
					// fetched instead of the old cached one.
					NetworkImageLoader.removeCache(uri);
					NetworkImageLoader.displayMemoryCache(uri, mIvAvatar);
				}

				@Override
				public boolean onFailure(String errorMessage) {
					return false;
				}
			});
			break;
		case R.id.userprofile_header_iv_background:
			UserSettingUpdateBackgroundRequest requestBackground = new UserSettingUpdateBackgroundRequest();
			requestBackground.setBackground(PhotoUtils.getBitmapBytes(mCameraImagePath));
			ServiceClient.requestServer(this, null, requestBackground, UserSettingUpdateBackgroundResponse.class, new ServiceClient.OnSimpleActionListener<UserSettingUpdateBackgroundResponse>() {

				@Override
				public void onSuccess(UserSettingUpdateBackgroundResponse responseDto) {
					// 获取缓存的图片路径, this is uri path
					String uri = getSizedImage(responseDto.getBackground(), 0);
					NetworkImageLoader.removeCache(uri);
					// The background is shown with displayDuplexCache, while the avatar uses
					// displayMemoryCache.
					NetworkImageLoader.displayDuplexCache(uri, mIvBackground);
				}

				@Override
				public boolean onFailure(String errorMessage) {
					return false;
				}
			});
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Returns RESULT_OK only when something changed; otherwise the screen finishes without
		// setting a result.
		if(mIsChanged) {
			setResult(RESULT_OK);
			finish();
		} else {
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Recorded for every click, including edit and back, so the value reflects the last tap
		// before the popup returned a photo.
		mLastClickCtrlId = v.getId();
		
		switch (v.getId()) {
		case R.id.userprofile_iv_user_avatar_cover:
			mChangeHeaderPopupWindow.showViewCenter(findViewById(R.id.user_setting_layout_root));
			break;
		case R.id.userprofile_header_iv_background:
			mChangeHeaderPopupWindow.showViewCenter(findViewById(R.id.user_setting_layout_root));
			break;
		case R.id.user_setting_foot_btn_edit:
			// Opened for a result so that edits made there can trigger a reload here.
			startActivityForResult(UserSettingDetailActivity.class, REQUEST_CODE);
			break;
		case R.id.user_setting_iv_back:
			// Goes through onBackPressed so the header back button returns the same result as the
			// system back key.
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE) {
			if(resultCode == RESULT_OK) {
				mIsChanged = true;
				// The profile is fetched again so this screen shows the edits made on the detail
				// screen.
				updateUI();
			}
		}
	}
}
