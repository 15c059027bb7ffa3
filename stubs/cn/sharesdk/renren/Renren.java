/*
 * Stand-in for ShareSDK's Renren platform (cn.sharesdk.renren.Renren); see
 * cn.sharesdk.framework.Platform. User info comes in Renren's field names; what the platform
 * does not know (home town, schools) is left empty.
 */
package cn.sharesdk.renren;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;

public class Renren extends Platform {

	public static final String NAME = "Renren";

	public Renren(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected HashMap<String, Object> user(JSONObject account, int statusesCount) throws Exception {
		HashMap<String, Object> homeTown = new HashMap<String, Object>();
		homeTown.put("province", "");
		homeTown.put("city", "");
		HashMap<String, Object> basic = new HashMap<String, Object>();
		basic.put("sex", "");
		basic.put("homeTown", homeTown);
		HashMap<String, Object> user = new HashMap<String, Object>();
		user.put("id", account.getString("weibo"));
		user.put("name", account.getString("nickname"));
		user.put("basicInformation", basic);
		user.put("education", new ArrayList<Object>());
		List<Object> avatars = new ArrayList<Object>();
		avatars.add(avatar("HEAD", avatar(account, 180)));
		avatars.add(avatar("LARGE", avatar(account, 480)));
		user.put("avatar", avatars);
		return user;
	}

	private static HashMap<String, Object> avatar(String size, String url) {
		HashMap<String, Object> avatar = new HashMap<String, Object>();
		avatar.put("size", size);
		avatar.put("url", url);
		return avatar;
	}
}
