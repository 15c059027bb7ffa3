/*
 * Part of the stand-in backend (see Backend): the nearby list, personal pages, relations
 * (concerns, friend removal, black list, kick), reports, show-ups and the timeline of actions,
 * and the profile background upload.
 * Users' locations come from every request that carries latitude/longitude (Backend.Call.user).
 * Other areas record their users' actions with act(); the latest action of each user feeds the
 * nearby list and the personal page's show-up card.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProfileApi {
	/** Users per page of the nearby list. */
	static final int NEARBY_PAGE_SIZE = 20;
	/** Actions per page of a timeline. */
	static final int TIMELINE_PAGE_SIZE = 10;

	/** One thing a user did (codes of the app's ActionUtils), where and when. */
	public static class Action {
		public int action;
		public long itemId;
		public String content = "";
		public String photo = "";
		public long time;
		public double latitude;
		public double longitude;
	}

	/** A report of one user by another. */
	public static class Report {
		public long reporter;
		public long badMan;
		public int crime;
		public long time;
	}

	private final Backend b;
	/** Each user's actions, oldest first. */
	private final Map<Long, List<Action>> mActions = new ConcurrentHashMap<Long, List<Action>>();
	/** Users each user kicked out of its nearby list. */
	private final Map<Long, Set<Long>> mKicked = new ConcurrentHashMap<Long, Set<Long>>();
	public final List<Report> reports = new CopyOnWriteArrayList<Report>();

	private ProfileApi(Backend b) {
		this.b = b;
	}

	/** Records an action of u at u's current location; returns it. */
	public Action act(User u, int action, long itemId, String content, String photo) {
		Action a = new Action();
		a.action = action;
		a.itemId = itemId;
		a.content = content == null ? "" : content;
		a.photo = photo == null ? "" : photo;
		a.time = b.now();
		a.latitude = u.latitude;
		a.longitude = u.longitude;
		mActions.computeIfAbsent(u.uid, k -> new CopyOnWriteArrayList<Action>()).add(a);
		return a;
	}

	/** uid's actions, newest first. */
	public List<Action> actionsOf(long uid) {
		List<Action> list = new ArrayList<Action>(mActions.getOrDefault(uid, Collections.<Action>emptyList()));
		Collections.reverse(list);
		return list;
	}

	/** uid's latest action, or null. */
	public Action latestAction(long uid) {
		List<Action> list = mActions.get(uid);
		return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
	}

	public boolean hasKicked(long from, long to) {
		Set<Long> set = mKicked.get(from);
		return set != null && set.contains(to);
	}

	static boolean located(double latitude, double longitude) {
		return latitude != 0 || longitude != 0;
	}

	/** Great-circle distance in metres. */
	static long distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return Math.round(2 * r * Math.asin(Math.min(1, Math.sqrt(h))));
	}

	/** Distance from viewer to a point, or 0 when either is unknown. */
	static long distance(User viewer, double latitude, double longitude) {
		if (!located(viewer.latitude, viewer.longitude) || !located(latitude, longitude)) {
			return 0;
		}
		return distance(viewer.latitude, viewer.longitude, latitude, longitude);
	}

	/** An action as the app's TimeLineItemEntity, seen by viewer. */
	private Map<String, Object> timelineItem(User viewer, Action a) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("action", a.action);
		item.put("content", a.content);
		item.put("date", Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(a.time))));
		item.put("distance", distance(viewer, a.latitude, a.longitude));
		item.put("itemId", a.itemId);
		item.put("photo", a.photo);
		item.put("updateTime", a.time);
		return item;
	}

	private Object nearby(Backend.Call call) throws Backend.Failure {
		final User me = call.user();
		int gender = call.getInt("gender", -1);
		int range = call.getInt("range", 0);
		int page = Math.max(1, call.getInt("page", 1));
		List<User> found = new ArrayList<User>();
		for (User u : b.users.values()) {
			if (u.uid != me.uid && (!located(u.latitude, u.longitude) || hasKicked(me.uid, u.uid))) {
				continue;
			}
			if (gender > 0 && u.gender != gender) {
				continue;
			}
			if (range > 0 && distance(me, u.latitude, u.longitude) > range * 1000L) {
				continue;
			}
			found.add(u);
		}
		Collections.sort(found, new Comparator<User>() {
			@Override
			public int compare(User x, User y) {
				int c = Long.compare(distance(me, x.latitude, x.longitude), distance(me, y.latitude, y.longitude));
				return c != 0 ? c : Long.compare(x.uid, y.uid);
			}
		});
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		int from = (page - 1) * NEARBY_PAGE_SIZE;
		if (from < found.size()) {
			List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
			for (User u : found.subList(from, Math.min(found.size(), from + NEARBY_PAGE_SIZE))) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("uid", u.uid);
				row.put("nickName", u.nickname);
				row.put("avatar", u.avatar);
				row.put("gender", u.gender);
				row.put("distance", distance(me, u.latitude, u.longitude));
				row.put("college", u.college);
				Action a = latestAction(u.uid);
				row.put("updateTime", a == null ? u.lastLoginTime : a.time);
				if (a != null) {
					row.put("actionId", a.action);
					row.put("itemId", a.itemId);
					row.put("photo", a.photo);
					row.put("content", a.content);
				}
				users.add(row);
			}
			data.put("users", users);
		}
		return data;
	}

	private Object personalPage(Backend.Call call) throws Backend.Failure {
		User me = call.user();
		User t = call.target("uid");
		Graph g = b.graph;
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("uavatar", t.avatar);
		data.put("nickname", t.nickname);
		if (t.birthday.length() > 0) {
			data.put("birthday", t.birthday);
		}
		data.put("gender", t.gender);
		data.put("lastLoginTime", t.lastLoginTime);
		data.put("distance", distance(me, t.latitude, t.longitude));
		data.put("background", t.background);
		data.put("hometown", t.hometown);
		data.put("activePlace", t.activePlace);
		data.put("hobbies", t.hobbies);
		data.put("descript", t.descript);
		data.put("signature", t.signature);
		List<Map<String, Object>> college = new ArrayList<Map<String, Object>>();
		if (t.college.length() > 0) {
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			c.put("college", t.college);
			c.put("dept", t.faculty);
			c.put("entranceYear", t.edutime);
			college.add(c);
		}
		data.put("college", college);
		if (!t.album.isEmpty()) {
			data.put("album", new ArrayList<String>(t.album));
			data.put("photoCount", t.album.size());
		}
		if (t.uid != me.uid) {
			boolean friend = g.areFriends(me.uid, t.uid);
			boolean marked = g.isConcerned(me.uid, t.uid);
			boolean blacked = g.isBlocked(me.uid, t.uid);
			data.put("isFriend", friend);
			data.put("isMarked", marked);
			data.put("isBlacked", blacked);
			data.put("relationDesc", friend ? "好友" : blacked ? "已拉黑" : marked ? "已悄悄关注" : "陌生人");
			List<Map<String, Object>> same = new ArrayList<Map<String, Object>>();
			for (Long uid : g.commonFriends(me.uid, t.uid)) {
				User f = b.users.get(uid);
				if (f != null) {
					Map<String, Object> s = new LinkedHashMap<String, Object>();
					s.put("uid", f.uid);
					s.put("avatar", f.avatar);
					same.add(s);
				}
			}
			if (!same.isEmpty()) {
				data.put("sameFriends", same);
			}
		}
		return data;
	}

	static ProfileApi register(final Backend b) {
		final ProfileApi p = new ProfileApi(b);
		final Graph g = b.graph;
		b.route("/location/get_nearby_users", call -> p.nearby(call));
		b.route("/user/get_user_page", call -> p.personalPage(call));
		b.route("/user/get_new_show_up", call -> {
			User me = call.user();
			Action a = p.latestAction(call.target("uid").uid);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			if (a != null) {
				data.put("action", p.timelineItem(me, a));
			}
			return data;
		});
		b.route("/user/get_timeline", call -> {
			User me = call.user();
			List<Action> all = p.actionsOf(call.target("uid").uid);
			int from = (Math.max(1, call.getInt("page", 1)) - 1) * TIMELINE_PAGE_SIZE;
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = from; i < all.size() && list.size() < TIMELINE_PAGE_SIZE; i++) {
				list.add(p.timelineItem(me, all.get(i)));
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("list", list);
			return data;
		});
		b.route("/user/add_mark_user", call -> {
			User me = call.user();
			g.concern(me.uid, call.other(me, "targetId").uid);
			return null;
		});
		b.route("/user/delete_mark_user", call -> {
			User me = call.user();
			g.removeConcern(me.uid, call.other(me, "targetId").uid);
			return null;
		});
		b.route("/user/delete_friend", call -> {
			User me = call.user();
			g.removeFriends(me.uid, call.other(me, "targetId").uid, b.now());
			return null;
		});
		b.route("/user/add_black_list", call -> {
			User me = call.user();
			g.block(me.uid, call.other(me, "targetId").uid, b.now());
			return null;
		});
		b.route("/user/delete_black_list", call -> {
			User me = call.user();
			g.unblock(me.uid, call.other(me, "targetId").uid);
			return null;
		});
		b.route("/user/kick_user", call -> {
			User me = call.user();
			long kicked = call.other(me, "uid").uid;
			p.mKicked.computeIfAbsent(me.uid, k -> Collections.synchronizedSet(new LinkedHashSet<Long>())).add(kicked);
			return null;
		});
		b.route("/user/bad_man", call -> {
			User me = call.user();
			Report r = new Report();
			r.reporter = me.uid;
			r.badMan = call.other(me, "badManId").uid;
			r.crime = call.getInt("crime", 0);
			r.time = b.now();
			p.reports.add(r);
			return null;
		});
		b.route("/user/show_up_with_content", call -> {
			User me = call.user();
			int action = call.getInt("actionId", 0);
			if (action < 15 || action > 20 || !call.has("content")) {
				throw new Backend.Failure(Backend.BAD_PARAMETER);
			}
			p.act(me, action, b.nextId(), call.get("content"), call.get("photo"));
			return null;
		});
		b.route("/user/set_user_background", call -> {
			User me = call.user();
			byte[] image = call.files.get("background");
			if (image == null || image.length == 0) {
				me.background = "";
			} else {
				me.background = call.putMedia(image, "jpg");
				p.act(me, 12, 0, "", me.background);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("background", me.background);
			return data;
		});
		return p;
	}
}
