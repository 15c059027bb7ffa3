/*
 * Tracks whether the board is in day or night mode and which identity the user posts under in
 * each. The mode flag lives in preferences and is set directly or from the server clock by
 * updateBarFlagByServerTime. Day mode reads the account avatar and nickname from ServiceClient.
 * Night mode uses an avatar id and nickname stored in preferences, which initUserInfo fetches from
 * the server when missing. setTheme, isInitialized and showUserInfo all read the flag first, so
 * the flag should be updated before they are called.
 */
package com.evlenix.papertape.android.util;

import android.text.format.Time;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.PostBarGetUserInfoRequest;
import com.evlenix.papertape.android.entity.PostBarGetUserInfoResponse;
import com.evlenix.papertape.android.service.ServiceClient;

public class BarFlagUtils {
	public static final boolean IS_ADMINISTRATOR = false;
	public static final int POSTBAR_DAY_TIME = 12;
	public static final int POSTBAR_NIGHT_TIME = 20;
	public static final int BAR_FLAG_DAY = 1;
	public static final int BAR_FLAG_NIGHT = 2;

	private static final String NO_AVATAR = "";
	private static final int NO_AVATAR_ID = 0;

	public static int getBarFlag() {
		return PreferencesManager.getInstance().getPostBarFlag();
	}

	/**
	 * Values other than BAR_FLAG_DAY and BAR_FLAG_NIGHT are ignored, leaving the stored flag
	 * unchanged.
	 */
	public static void setBarFlag(int flag) {
		if (flag == BAR_FLAG_NIGHT || flag == BAR_FLAG_DAY) {
			PreferencesManager.getInstance().setPostBarFlag(flag);
		}
	}

	/**
	 * In night mode a missing avatar id or nickname starts an asynchronous fetch. The theme is
	 * applied straight away, and the fetched values only reach preferences later, so this activity
	 * does not wait for them.
	 */
	public static void setTheme(BaseActivity activity) {
		if (BarFlagUtils.getBarFlag() == BarFlagUtils.BAR_FLAG_NIGHT) {
			activity.setTheme(R.style.PostBarNight);
			if (BarFlagUtils.getAvatarId() == NO_AVATAR_ID
					|| TextUtils.isEmpty(BarFlagUtils.getNickname())) {
				BarFlagUtils.initUserInfo(activity);
			}
		} else {
			activity.setTheme(R.style.PostBarDay);
		}
	}

	/**
	 * Day mode gives the account avatar; night mode gives an empty string, as night identities use
	 * an avatar id instead.
	 */
	public static String getAvatar() {
		if (getBarFlag() == BAR_FLAG_DAY) {
			return ServiceClient.getUserAvatar();
		}
		return NO_AVATAR;
	}

	public static int getAvatarId() {
		if (getBarFlag() == BAR_FLAG_NIGHT) {
			return PreferencesManager.getInstance().getPostBarAvatarId();
		}
		return NO_AVATAR_ID;
	}

	public static String getNickname() {
		if (getBarFlag() == BAR_FLAG_DAY) {
			return ServiceClient.getUserNickName();
		}
		return PreferencesManager.getInstance().getPostBarNickname();
	}

	/**
	 * Day mode always counts as initialized; night mode needs both a non-zero avatar id and a
	 * non-empty nickname.
	 */
	public static boolean isInitialized() {
		if (getBarFlag() == BAR_FLAG_NIGHT) {
			if (getAvatarId() == NO_AVATAR_ID
					|| TextUtils.isEmpty(getNickname())) {
				return false;
			}
		}
		return true;
	}

	public static void initUserInfo(final BaseActivity activity) {
		PostBarGetUserInfoRequest request = new PostBarGetUserInfoRequest();
		ServiceClient.requestServer(activity, "", request,
				PostBarGetUserInfoResponse.class,
				new ServiceClient.OnSimpleActionListener<PostBarGetUserInfoResponse>() {

					@Override
					public void onSuccess(PostBarGetUserInfoResponse responseDto) {
						// The avatar id is stored even when it is 0, while an empty nickname keeps
						// the previously stored one.
						if (responseDto != null) {
							int avatarId = responseDto.getAvatarId();
							String nickname = responseDto.getFakeName();
							PreferencesManager.getInstance().setPostBarAvatarId(
									avatarId);
							if (!TextUtils.isEmpty(nickname)) {
								PreferencesManager.getInstance()
										.setPostBarNickname(nickname);
							}
						}
					}

					@Override
					public boolean onFailure(String errorMessage) {
						return false;
					}
				});
	}

	public static void setUserInfo(String nickname, int avatarId) {
		PreferencesManager.getInstance().setPostBarAvatarId(avatarId);
		if (!TextUtils.isEmpty(nickname)) {
			PreferencesManager.getInstance().setPostBarNickname(nickname);
		}
	}

	/**
	 * Because getAvatarId returns 0 outside night mode, this returns false and leaves the views
	 * untouched in day mode. Stored avatar ids start at 1 and are shifted to a zero-based index,
	 * so id 1 selects avatar 0.
	 */
	public static boolean showUserInfo(TextView nickname, ImageView avatar) {
		if (BarFlagUtils.getAvatarId() == BarFlagUtils.NO_AVATAR_ID
				|| TextUtils.isEmpty(BarFlagUtils.getNickname())) {
			return false;
		}
		nickname.setText(BarFlagUtils.getNickname());
		String url = EmojiUtils.getInstace().getAnonymousAvatar(
				BarFlagUtils.getAvatarId() - 1);
		NetworkImageLoader.displayMemoryCache(url, avatar);
		return true;
	}

	/**
	 * Uses the hour of the server timestamp in the device's default time zone. Hours 12 to 19 give
	 * day and anything else gives night, so 19:59 is day while 20:00 or 03:00 is night. The flag
	 * is written directly, bypassing setBarFlag's check.
	 */
	public static void updateBarFlagByServerTime(long dateTime) {
		Time serverTime = new Time();
		serverTime.set(dateTime);
		if (serverTime.hour >= POSTBAR_DAY_TIME
				&& serverTime.hour < POSTBAR_NIGHT_TIME) {
			PreferencesManager.getInstance().setPostBarFlag(BAR_FLAG_DAY);
		} else {
			PreferencesManager.getInstance().setPostBarFlag(BAR_FLAG_NIGHT);

		}
	}
}
