/*
 * Drives phone-and-password login and logout. login validates the input and may run an update
 * check; loginPapertape then sends the request through ServiceClient. On success it stores the
 * credentials, resets the database, push service and socket state, and opens the what's-new screen
 * or the main tabs. The static IsLogining flag drops any login attempt made while one is in
 * flight, and each shown callback clears it. logout tears down contacts, database, socket and
 * notifications and returns to the welcome screen, wiping the saved session and password unless
 * forced.
 */
package com.evlenix.papertape.android.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.WelcomeActivity;
import com.evlenix.papertape.android.activity.WhatsNewActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.entity.LoginMobileRequest;
import com.evlenix.papertape.android.entity.LoginMobileResponse;
import com.evlenix.papertape.android.pbservice.PBPushService;
import com.evlenix.papertape.android.pbservice.SocketClient;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.dao.BaseDAO;
import com.evlenix.papertape.android.sqlite.dao.MyContact;
import com.evlenix.papertape.android.sqlite.dao.SocketConversation;
import com.evlenix.papertape.android.update.UpdateManager;

public class LoginUtils {

	/**
	 * Set only after input validation passes and cleared in the update or server callbacks; no
	 * lock guards it.
	 */
	private static boolean IsLogining = false;

	public static void login(final boolean ignoreUpdateCheck, final BaseActivity activity, final LoginMobileRequest request,
			final Class<?> cls, final boolean showToast, final OnAutoLoginListener listener) {
		// A call made while a login is pending returns at once, and its listener is never called.
		if (IsLogining) {
			return;
		}

		// An invalid phone number or an empty password fails through the listener (and a toast when
		// asked for) without touching the server or the update check.
		if (!TextUtils.matchPhone(request.getMobile()) || TextUtils.isEmpty(request.getPassword())) {
			if (showToast) {
				// The phone is checked again to choose the message: a valid phone means the
				// password was empty, and anything else is reported as a phone-number error.
				activity.showCustomToast(TextUtils.matchPhone(request.getMobile()) ? R.string.prompt_password_empty : R.string.prompt_phonenumber_error);
			}
			if (listener != null) {
				listener.onFailure();
			}
			return;
		}
		IsLogining = true;

		String prompt = null;
		if (showToast) {
			prompt = "正在登录, 请稍后...";
		}
		if (ignoreUpdateCheck) {
			loginPapertape(activity, request, cls, showToast, listener, prompt);
			// Cleared when the server replies, not when loginPapertape returns.
		} else {
			UpdateManager updateManager = new UpdateManager(activity);
			final String loginPrompt = prompt;
			// In this branch the flag is cleared inside the update callbacks, or when the server replies.
			updateManager.checkUpdateInfo(activity, prompt, new UpdateManager.CheckUpdateListener() {
				@Override
				public void onUpdateUnNeeded() {
					// Even when no update is needed, login goes ahead only if the stored
					// preferences mark this version as enabled; otherwise it fails the same way as
					// a needed update.
					if (!PreferencesManager.getInstance().getVersionEnabled()) {
						IsLogining = false;
						if (listener != null) {
							listener.onFailure();
						}
					} else {
						loginPapertape(activity, request, cls, showToast, listener, loginPrompt);
					}
				}

				@Override
				public void onUpdateNeeded() {
					IsLogining = false;
					if (listener != null) {
						listener.onFailure();
					}
				}
			});
		}
	}

	private static void loginPapertape(final BaseActivity activity, final LoginMobileRequest request, final Class<?> cls,
			final boolean showToast, final OnAutoLoginListener listener, String prompt) {
		ServiceClient.requestServer(activity, prompt, request, LoginMobileResponse.class, new ServiceClient.OnSimpleActionListener<LoginMobileResponse>() {
			@Override
			public void onSuccess(LoginMobileResponse responseDto) {
				IsLogining = false;
				// 保存当前用户信息
				PreferencesManager.getInstance().setUserInfo(request.getMobile(), request.getPassword(), responseDto.getSession_id());
				// Order here: release the database, stop the push service and reset conversations,
				// then prepare the socket for the new session.
				BaseDAO.releaseDB();

				BaseApplication.getInstance().startService(PBPushService.closeIntent(BaseApplication.getInstance()));
				SocketConversation.reset();

				SocketClient.prepareConnect();

				// Example: a stored last-login code of 5 and an installed code of 6 saves 6 and
				// shows WhatsNewActivity once; the next login sees 6 is not below 6 and opens
				// MainTabActivity. Both use request code 21.
				if (PreferencesManager.getInstance().getLastLoginVersionCode() < getCurrentVersionCode(activity)) {
					PreferencesManager.getInstance().setLastLoginVersionCode(getCurrentVersionCode(activity));
					activity.startActivityForResult(WhatsNewActivity.class, 21);
				} else {
					activity.startActivityForResult(MainTabActivity.class, 21);
				}
				activity.overridePendingTransition(R.anim.fade_in, 0);

				if (listener != null) {
					listener.onSuccess();
				}
			}

			@Override
			public boolean onFailure(final String errorMessage) {
				// The flag reset, dialog dismissal, toast and listener call are posted to the UI
				// thread, so IsLogining stays true until that runnable runs.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						IsLogining = false;
						activity.dismissLoadingDialog();
						if (showToast) {
							activity.showCustomToast(R.string.prompt_phone_or_password_error);
						}
						if (listener != null) {
							listener.onFailure();
						}
					}
				});
				return true;
			}
		});
	}

	public static interface OnAutoLoginListener {
		public void onSuccess();

		public void onFailure();
	}

	/**
	 * The forced value controls the credential wipe and is passed to the welcome screen as the
	 * "forced" extra.
	 */
	public static void exit(Context context, boolean forced) {
		logout(context, forced);
	}

	private static void logout(Context context, boolean forced) {
		ServerTimeUtils.PostBarActivityCount = 0;
		MyContact.release();
		BaseDAO.releaseDB();

		SocketClient.shutdownConnect();

		NotificationManager noticiationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		noticiationManager.cancelAll();

		// A forced exit keeps the session ID and password in preferences; a normal one blanks the
		// session in ServiceClient and preferences and clears the password stored for the saved
		// phone number.
		if (!forced) {
			ServiceClient.setSessionID("");
			PreferencesManager.getInstance().setSessionID("");
			PreferencesManager.getInstance().setPassword(PreferencesManager.getInstance().getPhoneNo(), "");
		}

		Intent intent = new Intent();
		intent.setClass(context, WelcomeActivity.class);
		// NEW_TASK lets this start from a non-activity context, and CLEAR_TOP removes activities
		// above an existing welcome screen in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.putExtra("forced", forced);
		context.startActivity(intent);
	}

	/**
	 * Returns the installed versionCode, or 0 if the package lookup throws.
	 */
	static int getCurrentVersionCode(Context context) {
		PackageInfo info;
		int code = 0;
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			code = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}
}
