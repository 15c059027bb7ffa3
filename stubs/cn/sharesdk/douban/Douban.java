/*
 * Stand-in for ShareSDK's Douban platform (cn.sharesdk.douban.Douban); see
 * cn.sharesdk.framework.Platform. User info and statuses come in Douban's field names, and
 * customerProtocol also answers a user's status list (shuo/v2/statuses/user_timeline/<id>),
 * as "fakelist", the key a list answer is put under.
 */
package cn.sharesdk.douban;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import cn.sharesdk.framework.Platform;

public class Douban extends Platform {

	public static final String NAME = "Douban";

	private static final String USER_TIMELINE = "/shuo/v2/statuses/user_timeline/";

	public Douban(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected HashMap<String, Object> protocol(Uri uri) throws Exception {
		String path = uri.getPath() == null ? "" : uri.getPath();
		// Answers the user_timeline request from statuses stored on this device, where ShareSDK's
		// customerProtocol sends the request to the Douban API. Paging in the URL is ignored, and
		// every status comes back in one list, newest first.
		if ("api.douban.com".equals(uri.getHost()) && path.startsWith(USER_TIMELINE)) {
			JSONObject account = findAccount(path.substring(USER_TIMELINE.length()));
			HashMap<String, Object> result = new HashMap<String, Object>();
			result.put("fakelist", statusPage(account, Integer.MAX_VALUE, 1));
			return result;
		}
		return super.protocol(uri);
	}

	@Override
	protected HashMap<String, Object> user(JSONObject account, int statusesCount) throws Exception {
		HashMap<String, Object> user = new HashMap<String, Object>();
		user.put("id", account.getString("weibo"));
		user.put("uid", account.getString("name"));
		user.put("name", account.getString("nickname"));
		user.put("desc", "");
		user.put("loc_name", "");
		user.put("avatar", avatar(account, 180));
		user.put("large_avatar", avatar(account, 480));
		user.put("alt", "");
		return user;
	}

	@Override
	protected HashMap<String, Object> status(JSONObject account, JSONObject status) throws Exception {
		HashMap<String, Object> author = new HashMap<String, Object>();
		author.put("id", account.getString("weibo"));
		author.put("uid", account.getString("name"));
		author.put("screen_name", account.getString("nickname"));
		List<Object> attachments = new ArrayList<Object>();
		if (status.optString("image").length() > 0 || status.optString("url").length() > 0) {
			HashMap<String, Object> attachment = new HashMap<String, Object>();
			attachment.put("title", status.optString("title"));
			attachment.put("description", "");
			attachment.put("href", status.optString("url"));
			List<Object> media = new ArrayList<Object>();
			if (status.optString("image").length() > 0) {
				HashMap<String, Object> picture = new HashMap<String, Object>();
				picture.put("type", "image");
				picture.put("src", status.getString("image"));
				media.add(picture);
			}
			attachment.put("media", media);
			attachments.add(attachment);
		}
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("id", status.getString("id"));
		result.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(status.getLong("time"))));
		result.put("title", status.getString("title"));
		result.put("text", status.getString("text"));
		result.put("user", author);
		result.put("attachments", attachments);
		return result;
	}
}
