/*
 * Part of the stand-in backend (see Backend): login and the update check.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public class AccountApi {
	/** 账号不存在 */
	static final int ACCOUNT_NOT_EXIST = 50010105;
	/** 账号密码不匹配 */
	static final int PASSWORD_MISMATCH = 50010108;

	/** The release the backend offers to the update check (none until one is published). */
	public static class Release {
		public int version;
		public boolean enabled = true;
		public String title = "";
		public String content = "";
		public String link = "";
	}

	static void register(final Backend b) {
		b.route("/login/login_by_mobile", call -> {
			User u = b.findByMobile(call.get("mobile"));
			if (u == null) {
				throw new Backend.Failure(ACCOUNT_NOT_EXIST);
			}
			if (!u.checkPassword(call.get("password"))) {
				throw new Backend.Failure(PASSWORD_MISMATCH);
			}
			u.lastLoginTime = b.now();
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("uid", u.uid);
			data.put("session_id", b.openSession(u));
			data.put("nickname", u.nickname);
			data.put("uavatar", u.avatar);
			data.put("gender", u.gender);
			data.put("signature", u.signature);
			return data;
		});
		b.route("/login/check_update", call -> {
			Release r = b.release;
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("version", r == null ? 0 : r.version);
			data.put("enabled", r == null || r.enabled);
			if (r != null) {
				data.put("title", r.title);
				data.put("content", r.content);
				data.put("link", r.link);
			}
			return data;
		});
	}
}
