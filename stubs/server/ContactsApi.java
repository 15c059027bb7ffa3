/*
 * Part of the stand-in backend (see Backend): what the contact screens ask. One's friends (all of
 * them once the friend list changed after the time the app sends), the search for a user by paper
 * number or mobile (as the found user's privacy switches allow), the users one follows (newest
 * follow first, with their distance), the friends one has in common with a user, and one's black
 * list. Friends, follows and the black list are the shared social graph (Graph); making friends,
 * following and blocking are the chat and profile areas' endpoints.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactsApi {
	/** Lengths of the search condition: a paper number, a mobile number. */
	static final int PAPER_NO_LENGTH = 8, MOBILE_LENGTH = 11;

	private final Backend b;

	private ContactsApi(Backend b) {
		this.b = b;
	}

	/** A user of a list, in the fields the app's list entities share. */
	private static Map<String, Object> row(User u) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("uid", u.uid);
		row.put("nickName", u.nickname);
		row.put("avatar", u.avatar);
		row.put("gender", u.gender);
		row.put("signature", u.signature);
		return row;
	}

	private List<Map<String, Object>> rows(List<Long> uids) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Long uid : uids) {
			User u = b.users.get(uid);
			if (u != null) {
				list.add(row(u));
			}
		}
		return list;
	}

	private static Map<String, Object> list(List<Map<String, Object>> rows) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("list", rows);
		return data;
	}

	/** A privacy switch of u: on unless turned off (the app's default). */
	private static boolean allows(User u, String name) {
		return !"0".equals(u.privacy.get(name));
	}

	/** The user the condition names and whose switch lets it be found, or null. */
	private User search(String condition) throws Backend.Failure {
		if (condition.length() != PAPER_NO_LENGTH && condition.length() != MOBILE_LENGTH) {
			throw new Backend.Failure(Backend.BAD_PARAMETER);
		}
		for (User u : b.users.values()) {
			if (condition.length() == PAPER_NO_LENGTH ? condition.equals(u.paperNo) && allows(u, "idSearchable")
					: condition.equals(u.mobile) && allows(u, "mobileSearchable")) {
				return u;
			}
		}
		return null;
	}

	static void register(final Backend b) {
		final ContactsApi api = new ContactsApi(b);
		final Graph g = b.graph;
		b.route("/user/get_friends", call -> {
			User me = call.user();
			long changed = g.friendsChangedAt(me.uid);
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			if (changed > call.getLong("updateTime", 0)) {
				rows = api.rows(g.friendsOf(me.uid));
				for (Map<String, Object> row : rows) {
					row.put("updateTime", changed);
				}
			}
			return list(rows);
		});
		b.route("/user/search_user", call -> {
			call.user();
			User found = api.search(call.need("condition").trim());
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("uid", found == null ? 0 : found.uid);
			if (found != null) {
				data.put("uavatar", found.avatar);
				data.put("nickname", found.nickname);
			}
			return data;
		});
		b.route("/user/get_mark_user", call -> {
			User me = call.user();
			List<Long> uids = g.concernsOf(me.uid);
			Collections.reverse(uids);
			List<Map<String, Object>> rows = api.rows(uids);
			for (Map<String, Object> row : rows) {
				User u = b.users.get((Long) row.get("uid"));
				row.put("distance", ProfileApi.distance(me, u.latitude, u.longitude));
			}
			return list(rows);
		});
		b.route("/user/get_common_friends", call -> {
			User me = call.user();
			User other = call.target("uid");
			return list(api.rows(g.commonFriends(me.uid, other.uid)));
		});
		b.route("/user/get_black_list", call -> list(api.rows(g.blackListOf(call.user().uid))));
	}
}
