/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb): the account a platform holds on this
 * device, kept in SharedPreferences. exportData() gives it as a JSON object, importData() takes
 * such an object back, so an account saved on the server can be restored.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class PlatformDb {

	static final String KEY_USER_ID = "weibo";
	static final String KEY_USER_NAME = "nickname";
	static final String KEY_NAME = "name";
	static final String KEY_TOKEN = "token";
	static final String KEY_EXPIRES_IN = "expiresIn";
	static final String KEY_EXPIRES_TIME = "expiresTime";

	private final Platform mPlatform;
	private final SharedPreferences mPreferences;

	PlatformDb(Platform platform, Context context) {
		mPlatform = platform;
		mPreferences = context.getSharedPreferences("cn_sharesdk_weibodb_" + platform.getName(), Context.MODE_PRIVATE);
	}

	public String getUserId() {
		return mPreferences.getString(KEY_USER_ID, "");
	}

	public String getUserName() {
		return mPreferences.getString(KEY_USER_NAME, "");
	}

	public String getToken() {
		return mPreferences.getString(KEY_TOKEN, "");
	}

	String get(String key) {
		return mPreferences.getString(key, "");
	}

	/** A token and a user id are held, and the token has not expired (0 never expires). */
	boolean isValid() {
		if (getToken().length() == 0 || getUserId().length() == 0) {
			return false;
		}
		long expiresIn = parseLong(get(KEY_EXPIRES_IN));
		long expiresTime = parseLong(get(KEY_EXPIRES_TIME));
		return expiresIn == 0 || expiresTime + expiresIn * 1000 > System.currentTimeMillis();
	}

	void putAll(JSONObject account) {
		SharedPreferences.Editor editor = mPreferences.edit().clear();
		Iterator<String> keys = account.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			editor.putString(key, account.optString(key));
		}
		editor.commit();
	}

	/** The account as a JSON object, or "" when none is held. */
	public String exportData() {
		Map<String, ?> all = mPreferences.getAll();
		if (all.isEmpty()) {
			return "";
		}
		return new JSONObject(all).toString();
	}

	/** Replaces the account with the one in an exportData() string; other text leaves none. */
	public void importData(String data) {
		try {
			JSONObject account = new JSONObject(data);
			putAll(account);
			mPlatform.rememberAccount(account);
		} catch (Exception e) {
			removeAccount();
		}
	}

	public void removeAccount() {
		mPreferences.edit().clear().commit();
	}

	static long parseLong(String value) {
		try {
			return Long.parseLong(value);
		} catch (Exception e) {
			return 0;
		}
	}
}
