/*
 * Part of the stand-in backend (see Backend): the social platform accounts users bind (each the
 * platform's exported account data, as the app sends it), handed back to the user and to others
 * viewing the user's profile, and the app-wide Douban account the app uses for Douban requests.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SnsApi {
	/** The request fields, one per platform, which are also the keys of User.sns. */
	static final String[] PLATFORMS = { "sina", "tencent", "douban", "renren" };

	/** The app's own Douban account, in the form a platform exports its account. */
	private final String mDoubanAccount;

	private SnsApi(long now) {
		mDoubanAccount = "{\"weibo\":\"1\",\"nickname\":\"app\",\"name\":\"app\",\"token\":\""
				+ UUID.randomUUID().toString().replace("-", "") + "\",\"expiresIn\":\"0\",\"expiresTime\":\"" + now + "\"}";
	}

	static void register(final Backend b) {
		final SnsApi api = new SnsApi(b.now());
		b.route("/user/get_user_sns_account_info", call -> {
			User me = call.user();
			User u = call.getLong("uid", 0) == 0 ? me : b.users.get(call.getLong("uid", 0));
			if (u == null) {
				throw new Backend.Failure(Backend.BAD_PARAMETER);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			for (String platform : PLATFORMS) {
				String account = u.sns.get(platform);
				data.put(platform, account == null ? "" : account);
			}
			return data;
		});
		// Only the platforms sent change; "" unbinds one.
		b.route("/user/set_user_sns_account_info", call -> {
			User u = call.user();
			for (String platform : PLATFORMS) {
				if (call.params.containsKey(platform)) {
					String account = unescape(call.get(platform));
					if (account.length() == 0) {
						u.sns.remove(platform);
					} else {
						u.sns.put(platform, account);
					}
				}
			}
			return null;
		});
		b.route("/user/get_douban_token", call -> {
			call.user();
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("token", api.mDoubanAccount);
			return data;
		});
	}

	/** Undoes the client's escaping, which put a backslash before each backslash and quote. */
	static String unescape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				c = s.charAt(++i);
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
