/*
 * Lets the user choose an anonymous nickname and a numbered avatar, then submits both to the
 * server. On start, BarFlagUtils.showUserInfo fills the nickname and avatar views; when it returns
 * false, updateData fetches the current values from the server instead. mRandomNumber is the
 * selected avatar number, set from stored info, from the server reply or from the random button.
 * Submit sends it with the nickname, and only a reply that is not a duplicate stores them through
 * BarFlagUtils.setUserInfo and finishes with RESULT_OK.
 */
package com.evlenix.papertape.android.activity.postbar;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evlenix.papertape.android.BasePostBarActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.PostBarGetUserInfoRequest;
import com.evlenix.papertape.android.entity.PostBarGetUserInfoResponse;
import com.evlenix.papertape.android.entity.PostBarSetUserInfoRequest;
import com.evlenix.papertape.android.entity.PostBarSetUserInfoResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.BarFlagUtils;
import com.evlenix.papertape.android.util.EmojiUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.ClearableEditText;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import java.util.Random;

public class PostBarUserSettingActivity extends BasePostBarActivity
		implements View.OnClickListener, MainHeaderLayout.OnHeaderClickListener {
	/**
	 * Passed unchanged as the avatar index in updateData's fallback branch, while every other
	 * avatar number is shifted down by one first.
	 */
	public static final int DEFAULT_AVATARID = 108;

	private MainHeaderLayout mMhlHeader;
	private ImageView mIvAvatar;
	private ClearableEditText mCetNickname;
	private Button mBtnRandom;
	private Button mBtnSubmit;
	/**
	 * One-based avatar number, 0 until something sets it; submit refuses any value <= 0.
	 */
	private int mRandomNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BarFlagUtils.setTheme(this);
		setContentView(R.layout.activity_postbar_user_setting);
		// initViews must run first because initEvents and initValues use the view fields it
		// assigns.
		initViews();
		initEvents();
		initValues();
	}

	@Override
	protected void initViews() {
		mMhlHeader = (MainHeaderLayout) findViewById(R.id.postbar_user_setting_headerlayout);
		mIvAvatar = (ImageView) findViewById(R.id.postbar_user_setting_iv_avatar);
		mCetNickname = (ClearableEditText) findViewById(R.id.postbar_user_setting_cet_nickname);
		mBtnRandom = (Button) findViewById(R.id.postbar_user_setting_btn_random);
		mBtnSubmit = (Button) findViewById(R.id.postbar_user_setting_btn_submit);
	}

	@Override
	protected void initEvents() {
		mBtnRandom.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mMhlHeader.setOnHeaderClickListener(this);

	}

	private void initValues() {
		mMhlHeader.setTitle("设置马甲", R.drawable.ic_back_normal, "返回", 0, null);

		if (!BarFlagUtils.showUserInfo(mCetNickname, mIvAvatar)) {
			updateData();
		} else {
			// Adopting the stored avatar id lets a submit without pressing random keep the current
			// avatar.
			mRandomNumber = BarFlagUtils.getAvatarId();
		}

	}

	private void selectAvatar(int number) {
		// Avatar numbers are one-based and the avatar list is indexed from zero, so number 1 shows
		// entry 0.
		String anonymousAvatar = EmojiUtils.getInstace().getAnonymousAvatar(
				number - 1);
		NetworkImageLoader.displayMemoryCache(anonymousAvatar, mIvAvatar);
	}

	private void updateData() {
		PostBarGetUserInfoRequest request = new PostBarGetUserInfoRequest();
		ServiceClient.requestServer(this, "", request,
				PostBarGetUserInfoResponse.class,
				new ServiceClient.OnSimpleActionListener<PostBarGetUserInfoResponse>() {

					@Override
					public void onSuccess(PostBarGetUserInfoResponse responseDto) {
						// An avatar id above 0 means the server already has a choice. Otherwise
						// the default avatar and a hint are shown, and mRandomNumber stays 0, so
						// submit is refused until random is pressed.
						if (responseDto != null
								&& responseDto.getAvatarId() > 0) {
							int avatarId = responseDto.getAvatarId();
							String anonymousAvatar = EmojiUtils.getInstace()
									.getAnonymousAvatar(avatarId - 1);
							NetworkImageLoader.displayMemoryCache(
									anonymousAvatar, mIvAvatar);
							mRandomNumber = avatarId;
							mCetNickname.setText(responseDto.getFakeName());
						} else {
							String anonymousAvatar = EmojiUtils.getInstace()
									.getAnonymousAvatar(DEFAULT_AVATARID);
							NetworkImageLoader.displayMemoryCache(
									anonymousAvatar, mIvAvatar);
							mCetNickname.setHint("请设置你的马甲");
						}
					}

					@Override
					public boolean onFailure(String error) {
						return false;
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.postbar_user_setting_btn_random:
			// nextInt(150) yields 0..149, so the result is 1..150; a draw of 0 becomes avatar 1,
			// shown from list index 0.
			mRandomNumber = new Random().nextInt(150) + 1;
			selectAvatar(mRandomNumber);
			break;
		case R.id.postbar_user_setting_btn_submit:
			final String nickname = TextUtils.getText(mCetNickname);
			// The values are copied into finals so the callback can capture them, and a later
			// random press cannot change what gets stored.
			final int randomNumber = mRandomNumber;
			if (TextUtils.isEmpty(nickname) || randomNumber <= 0) {
				showCustomToast("马甲和头像不能为空");
				return;
			}
			PostBarSetUserInfoRequest request = new PostBarSetUserInfoRequest();
			request.setAvatarId(randomNumber);
			request.setFakeName(nickname);

			ServiceClient.requestServer(this, null, request,
					PostBarSetUserInfoResponse.class,
					new ServiceClient.OnSimpleActionListener<PostBarSetUserInfoResponse>() {

						@Override
						public void onSuccess(
								PostBarSetUserInfoResponse responseDto) {
							// A duplicated name leaves the screen open so another nickname can be
							// tried.
							if (responseDto.getIsDuplicated()) {
								showCustomToast("马甲已经被注册~");
							} else {
								BarFlagUtils.setUserInfo(nickname,
										randomNumber);
								showCustomToast("马甲设置成功");
								setResult(RESULT_OK);
								finish();
							}
						}

						@Override
						public boolean onFailure(String error) {
							return false;
						}
					});
			break;

		default:
			break;
		}

	}

	@Override
	public void onLeftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {

	}

}
