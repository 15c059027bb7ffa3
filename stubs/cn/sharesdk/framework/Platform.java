/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.Platform): a social platform as seen from this
 * device. No outside service is reached. authorize() opens an account on the platform and keeps
 * it in the platform's db; share() posts a status as that account; showUser() and getTimeLine()
 * answer from the accounts and statuses the platform holds; customerProtocol() answers the API
 * requests the app makes (catalogue searches from a small data file, a user's statuses).
 * Results reach the PlatformActionListener: those of share() on the main thread, the others on a
 * worker thread, as network answers do.
 */
package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	static final int ACTION_TIMELINE = 7;
	static final int ACTION_USER_INFOR = 8;
	static final int ACTION_SHARE = 9;
	/** customerProtocol results carry this above the caller's 16-bit action. */
	static final int ACTION_CUSTOMER = 0x10000;

	/** An account lasts 30 days from its authorization. */
	private static final long EXPIRES_IN_SECONDS = 30L * 24 * 3600;

	/** What to share. */
	public static class ShareParams {
		String text, title, titleUrl, url, imageUrl, imagePath, comment, address;
		int shareType;

		public void setText(String text) {
			this.text = text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		/** 4 shares a web page. */
		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public void setAddress(String address) {
			this.address = address;
		}
	}

	private static final ExecutorService sWorker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ShareSDK");
			thread.setDaemon(true);
			return thread;
		}
	});

	protected final Context mContext;
	private final PlatformDb mDb;
	/** Every account this platform knows on this device, and the statuses posted by each. */
	private final SharedPreferences mAccounts;
	private PlatformActionListener mListener;

	protected Platform(Context context) {
		mContext = context;
		mDb = new PlatformDb(this, context);
		mAccounts = context.getSharedPreferences("cn_sharesdk_accounts_" + getName(), Context.MODE_PRIVATE);
	}

	static Platform create(Context context, String name) {
		if (cn.sharesdk.sina.weibo.SinaWeibo.NAME.equals(name)) {
			return new cn.sharesdk.sina.weibo.SinaWeibo(context);
		} else if (cn.sharesdk.tencent.weibo.TencentWeibo.NAME.equals(name)) {
			return new cn.sharesdk.tencent.weibo.TencentWeibo(context);
		} else if (cn.sharesdk.renren.Renren.NAME.equals(name)) {
			return new cn.sharesdk.renren.Renren(context);
		} else if (cn.sharesdk.douban.Douban.NAME.equals(name)) {
			return new cn.sharesdk.douban.Douban(context);
		} else if (cn.sharesdk.tencent.qq.QQ.NAME.equals(name)) {
			return new cn.sharesdk.tencent.qq.QQ(context);
		} else if (cn.sharesdk.wechat.friends.Wechat.NAME.equals(name)) {
			return new cn.sharesdk.wechat.friends.Wechat(context);
		} else if (cn.sharesdk.wechat.moments.WechatMoments.NAME.equals(name)) {
			return new cn.sharesdk.wechat.moments.WechatMoments(context);
		} else if (cn.sharesdk.system.email.Email.NAME.equals(name)) {
			return new cn.sharesdk.system.email.Email(context);
		} else if (cn.sharesdk.system.text.ShortMessage.NAME.equals(name)) {
			return new cn.sharesdk.system.text.ShortMessage(context);
		}
		return null;
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return mDb;
	}

	public boolean isValid() {
		return mDb.isValid();
	}

	public void removeAccount() {
		mDb.removeAccount();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/** Opens a new account on the platform and holds it in the db. */
	public void authorize() {
		runInBackground(ACTION_AUTHORIZING, new Callable<HashMap<String, Object>>() {
			@Override
			public HashMap<String, Object> call() throws Exception {
				JSONObject account = openAccount();
				return user(account, 0);
			}
		});
	}

	/** The profile of an account (its id or name), or of the account held when null. */
	public void showUser(final String account) {
		runInBackground(ACTION_USER_INFOR, new Callable<HashMap<String, Object>>() {
			@Override
			public HashMap<String, Object> call() throws Exception {
				JSONObject found = findAccount(account);
				return user(found, statuses(found).length());
			}
		});
	}

	/** A page (from 1) of the statuses an account posted, newest first. */
	public void getTimeLine(final String account, final int count, final int page) {
		runInBackground(ACTION_TIMELINE, new Callable<HashMap<String, Object>>() {
			@Override
			public HashMap<String, Object> call() throws Exception {
				JSONObject found = findAccount(account);
				List<HashMap<String, Object>> list = statusPage(found, count, page);
				HashMap<String, Object> result = new HashMap<String, Object>();
				result.put("statuses", list);
				result.put("total_number", Integer.valueOf(statuses(found).length()));
				return result;
			}
		});
	}

	/**
	 * Posts a status as the account held, opening one first if none is. The result holds the new
	 * status' id.
	 */
	public void share(final ShareParams params) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					if (!isValid()) {
						openAccount();
					}
					JSONObject account = findAccount(null);
					JSONObject status = new JSONObject();
					JSONArray statuses = statuses(account);
					String id = account.getString(PlatformDb.KEY_USER_ID) + "_" + (statuses.length() + 1);
					status.put("id", id);
					status.put("text", shareText(params));
					status.put("title", shareTitle(params));
					status.put("url", params.url != null ? params.url : params.titleUrl == null ? "" : params.titleUrl);
					status.put("image", params.imageUrl != null ? params.imageUrl : params.imagePath == null ? "" : params.imagePath);
					status.put("time", System.currentTimeMillis());
					statuses.put(status);
					mAccounts.edit().putString("statuses_" + account.getString(PlatformDb.KEY_USER_ID), statuses.toString()).commit();
					HashMap<String, Object> result = new HashMap<String, Object>();
					result.put("id", id);
					complete(ACTION_SHARE, result);
				} catch (Throwable t) {
					error(ACTION_SHARE, t);
				}
			}
		});
	}

	/**
	 * Shares through another app: starts intent and reports success, or reports an error when
	 * intent is null (the app is not installed) or no app takes it. On the main thread.
	 */
	protected final void shareThroughApp(final Intent intent) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (intent == null) {
					error(ACTION_SHARE, new Exception("the " + getName() + " client is not installed"));
					return;
				}
				try {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					error(ACTION_SHARE, e);
					return;
				}
				complete(ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}

	protected static String shareText(ShareParams params) {
		return params.text == null ? "" : params.text;
	}

	protected static String shareTitle(ShareParams params) {
		return params.title == null ? "" : params.title;
	}

	protected static String shareAddress(ShareParams params) {
		return params.address == null ? "" : params.address;
	}

	/** Performs an API request of the platform. The result's action is ACTION_CUSTOMER | action. */
	public void customerProtocol(final String url, String method, short action, HashMap<String, Object> values,
			HashMap<String, String> filePathes) {
		runInBackground(ACTION_CUSTOMER | (action & 0xFFFF), new Callable<HashMap<String, Object>>() {
			@Override
			public HashMap<String, Object> call() throws Exception {
				HashMap<String, Object> result = protocol(Uri.parse(url));
				if (result == null) {
					throw new Exception("unsupported request: " + url);
				}
				return result;
			}
		});
	}

	/** Answers an API request, or null for one the platform does not offer. */
	protected HashMap<String, Object> protocol(Uri uri) throws Exception {
		return Catalog.search(uri);
	}

	/** The user info of an account, in the platform's own field names. */
	protected HashMap<String, Object> user(JSONObject account, int statusesCount) throws Exception {
		HashMap<String, Object> user = new HashMap<String, Object>();
		user.put("id", account.getString(PlatformDb.KEY_USER_ID));
		user.put("nickname", account.getString(PlatformDb.KEY_USER_NAME));
		return user;
	}

	/** A status as the platform lists it. */
	protected HashMap<String, Object> status(JSONObject account, JSONObject status) throws Exception {
		HashMap<String, Object> author = new HashMap<String, Object>();
		author.put("id", account.getString(PlatformDb.KEY_USER_ID));
		author.put("screen_name", account.getString(PlatformDb.KEY_USER_NAME));
		author.put("name", account.getString(PlatformDb.KEY_USER_NAME));
		List<Object> pictures = new ArrayList<Object>();
		if (status.optString("image").length() > 0) {
			HashMap<String, Object> picture = new HashMap<String, Object>();
			picture.put("thumbnail_pic", status.getString("image"));
			pictures.add(picture);
		}
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("id", status.getString("id"));
		result.put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(new Date(status.getLong("time"))));
		result.put("text", status.getString("text"));
		result.put("user", author);
		result.put("pic_urls", pictures);
		return result;
	}

	/**
	 * The URL of an account's avatar at size x size pixels: a picture of one colour, made for the
	 * account the first time it is asked for, kept in the app's files as <account dir>/<size>.
	 */
	protected final String avatar(JSONObject account, int size) throws Exception {
		File file = new File(avatarDir(account), String.valueOf(size));
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(0xFF000000 | account.getString(PlatformDb.KEY_USER_ID).hashCode() * 0x9E3779B9);
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		}
		return Uri.fromFile(file).toString();
	}

	/** The folder of an account's avatars, which platforms that add the size to a URL give out. */
	protected final File avatarDir(JSONObject account) throws Exception {
		return new File(mContext.getFilesDir(), "cn_sharesdk_avatars/" + getName() + "/" + account.getString(PlatformDb.KEY_USER_ID));
	}

	/** Statuses count-per-page at page (from 1), newest first, in the platform's shape. */
	protected final List<HashMap<String, Object>> statusPage(JSONObject account, int count, int page) throws Exception {
		JSONArray statuses = statuses(account);
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		int skip = Math.max(0, (page - 1) * count);
		for (int i = statuses.length() - 1 - skip; i >= 0 && list.size() < count; i--) {
			list.add(status(account, statuses.getJSONObject(i)));
		}
		return list;
	}

	protected final JSONArray statuses(JSONObject account) throws Exception {
		String saved = mAccounts.getString("statuses_" + account.getString(PlatformDb.KEY_USER_ID), null);
		return saved == null ? new JSONArray() : new JSONArray(saved);
	}

	/** Opens a new account, remembers it and puts it in the db. */
	private synchronized JSONObject openAccount() throws Exception {
		long id = mAccounts.getLong("next_id", 10001);
		mAccounts.edit().putLong("next_id", id + 1).commit();
		JSONObject account = new JSONObject();
		account.put(PlatformDb.KEY_USER_ID, String.valueOf(id));
		account.put(PlatformDb.KEY_USER_NAME, getName() + "用户" + id);
		account.put(PlatformDb.KEY_NAME, getName().toLowerCase(Locale.ENGLISH) + id);
		account.put(PlatformDb.KEY_TOKEN, UUID.randomUUID().toString().replace("-", ""));
		account.put(PlatformDb.KEY_EXPIRES_IN, String.valueOf(EXPIRES_IN_SECONDS));
		account.put(PlatformDb.KEY_EXPIRES_TIME, String.valueOf(System.currentTimeMillis()));
		rememberAccount(account);
		mDb.putAll(account);
		return account;
	}

	/** Keeps an account (from authorize() or imported) so it can be found by id or name. */
	void rememberAccount(JSONObject account) {
		String id = account.optString(PlatformDb.KEY_USER_ID);
		if (id.length() > 0) {
			mAccounts.edit().putString("account_" + id, account.toString()).commit();
		}
	}

	/**
	 * The account with this id, user name or name; null means the account held in the db.
	 * Throws when there is none.
	 */
	protected final JSONObject findAccount(String account) throws Exception {
		if (account == null || account.length() == 0) {
			if (!isValid()) {
				throw new Exception("no authorized account on " + getName());
			}
			account = mDb.getUserId();
		}
		for (Map.Entry<String, ?> entry : mAccounts.getAll().entrySet()) {
			if (entry.getKey().startsWith("account_")) {
				JSONObject known = new JSONObject((String) entry.getValue());
				if (account.equals(known.optString(PlatformDb.KEY_USER_ID))
						|| account.equals(known.optString(PlatformDb.KEY_USER_NAME))
						|| account.equals(known.optString(PlatformDb.KEY_NAME))) {
					return known;
				}
			}
		}
		throw new Exception("no such user on " + getName() + ": " + account);
	}

	private void runInBackground(final int action, final Callable<HashMap<String, Object>> work) {
		sWorker.execute(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> result;
				try {
					result = work.call();
				} catch (Throwable t) {
					error(action, t);
					return;
				}
				complete(action, result);
			}
		});
	}

	protected final void complete(int action, HashMap<String, Object> result) {
		PlatformActionListener listener = mListener;
		if (listener != null) {
			listener.onComplete(this, action, result);
		}
	}

	protected final void error(int action, Throwable t) {
		PlatformActionListener listener = mListener;
		if (listener != null) {
			listener.onError(this, action, t);
		}
	}
}
