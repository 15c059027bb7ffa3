/*
 * Stand-in for ShareSDK's Tencent Weibo platform (cn.sharesdk.tencent.weibo.TencentWeibo); see
 * cn.sharesdk.framework.Platform. User info comes in Tencent Weibo's field names.
 */
package cn.sharesdk.tencent.weibo;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {

	public static final String NAME = "TencentWeibo";

	public TencentWeibo(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected HashMap<String, Object> user(JSONObject account, int statusesCount) throws Exception {
		HashMap<String, Object> user = new HashMap<String, Object>();
		user.put("name", account.getString("name"));
		user.put("nick", account.getString("nickname"));
		// A head URL is completed with the size, as head + "/120".
		avatar(account, 120);
		user.put("head", Uri.fromFile(avatarDir(account)).toString());
		user.put("location", "");
		user.put("tweetnum", Integer.valueOf(statusesCount));
		user.put("idolnum", Integer.valueOf(0));
		user.put("fansnum", Integer.valueOf(0));
		return user;
	}
}
