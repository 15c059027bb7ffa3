/*
 * Stand-in for ShareSDK's Sina Weibo platform (cn.sharesdk.sina.weibo.SinaWeibo); see
 * cn.sharesdk.framework.Platform. User info comes in Sina Weibo's field names.
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected HashMap<String, Object> user(JSONObject account, int statusesCount) throws Exception {
		HashMap<String, Object> user = new HashMap<String, Object>();
		user.put("id", account.getString("weibo"));
		user.put("idstr", account.getString("weibo"));
		user.put("screen_name", account.getString("nickname"));
		user.put("name", account.getString("nickname"));
		user.put("location", "");
		user.put("description", "");
		user.put("profile_url", "");
		user.put("avatar_large", avatar(account, 180));
		user.put("avatar_hd", avatar(account, 480));
		// This stub fixes gender as unknown and follower and friend counts at 0, unlike Sina
		// Weibo, which reports each user's own values.
		user.put("gender", "n");
		user.put("statuses_count", Integer.valueOf(statusesCount));
		user.put("followers_count", Integer.valueOf(0));
		user.put("friends_count", Integer.valueOf(0));
		return user;
	}
}
