/*
 * Part of the stand-in backend (see Backend): the post bar. It has two faces, each with topics of
 * its own: barFlag 1 (day, real names and avatars) and 2 (night, each user's alias: a fake name,
 * unique among users, and an anonymous avatar id 1..150). A post (a topic, or a floor under one)
 * is a Draft: written under an id reserved beforehand, its photos come one request each by index
 * (0..8), then its text publishes it. Floors are numbered in the order they came, from 1; replies belong
 * to a floor and may name the user they answer. A praise is one-way, once per user. A topic is
 * removed by its author; a floor by its author or the topic's; a reply by its replier, the floor's
 * author or the topic's.
 *
 * Lists (10 per page) are per face: the new list by last activity (a new floor brings a topic up),
 * the near list by distance from where the asker stands; both name the face's removed topics in
 * invalidList. A topic's floors come in floor order with their first two replies; a floor's
 * replies in order. One's history lists one's own topics or floors of the face, newest first.
 *
 * Notices go through the IM stand-in (ImServer.pushPostBar) to the owners of posts: MSG_TYPE 1 a
 * praise of one's topic, 2 a new floor under it, 3 a reply in one's floor or to oneself; they name
 * the sender by the face's name and avatar. Publishing a day topic, a day floor and a night topic
 * are actions of the author's timeline (ProfileApi.act 7, 8, 9).
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PostBarApi {
	public static final int DAY = 1, NIGHT = 2;
	static final int PAGE_SIZE = 10;
	static final int MAX_AVATAR_ID = 150;
	/** Replies shown with each floor of a topic. */
	static final int FLOOR_REPLIES = 2;
	static final int SUMMARY_LENGTH = 30;
	/** MSG_TYPE of the notices. */
	static final int PRAISE = 1, NEW_FLOOR = 2, REPLY = 3;
	/** The timeline's actions (ActionUtils). */
	static final int ACTION_DAY_POST = 7, ACTION_DAY_FLOOR = 8, ACTION_NIGHT_POST = 9;

	/** A topic (parentId 0) or a floor. */
	public static class Post extends Draft {
		public long parentId;
		public int barFlag;
		public double latitude;
		public double longitude;
		public boolean removed;
		/** A floor's number under its topic. */
		public int floor;
		/** A topic's count of floors so far (removed ones included). */
		int floorsMade;
		public final Set<Long> praisers = new LinkedHashSet<Long>();
		public final List<Reply> replies = new ArrayList<Reply>();
	}

	public static class Reply {
		public long id;
		public long floorId;
		public long uid;
		/** The user answered; 0 = the floor itself. */
		public long to;
		public String content;
		public boolean removed;
	}

	public static class Alias {
		public String fakeName;
		public int avatarId;
	}

	private final Backend b;
	/** Every post by id: reserved, published and removed ones. */
	private final Map<Long, Post> mPosts = new LinkedHashMap<Long, Post>();
	private final Map<Long, Alias> mAliases = new LinkedHashMap<Long, Alias>();

	private PostBarApi(Backend b) {
		this.b = b;
	}

	public synchronized Post post(long id) {
		return mPosts.get(id);
	}

	public synchronized Alias alias(long uid) {
		return mAliases.get(uid);
	}

	/** The live floors of a topic, in floor order. */
	public synchronized List<Post> floorsOf(Post topic) {
		List<Post> list = new ArrayList<Post>();
		for (Post p : mPosts.values()) {
			if (p.parentId == topic.id && p.published && !p.removed) {
				list.add(p);
			}
		}
		Collections.sort(list, Comparator.comparingInt(p -> p.floor));
		return list;
	}

	/** The live replies of a floor, in order. */
	public synchronized List<Reply> repliesOf(Post floor) {
		List<Reply> list = new ArrayList<Reply>();
		for (Reply r : floor.replies) {
			if (!r.removed) {
				list.add(r);
			}
		}
		return list;
	}

	// ---- what users do (the endpoints call these; tests use them for the other users)

	public synchronized Post reserve(User u) {
		return Draft.reserve(b, mPosts, u, new Post());
	}

	public synchronized void putPhoto(User u, long postId, int idx, String url) throws Backend.Failure {
		Draft.putPhoto(mPosts.get(postId), u, idx, url);
	}

	/**
	 * Publishes u's reserved post as a topic of the face (parentId 0) or as a floor of the topic
	 * parentId (in the topic's face); sent again, it is not published twice. Returns null when the
	 * topic is gone.
	 */
	public Post publish(User u, long postId, long parentId, int barFlag, String content, double latitude, double longitude)
			throws Backend.Failure {
		Post p, topic = null;
		synchronized (this) {
			p = mPosts.get(postId);
			if (p == null || p.uid != u.uid || p.removed || (parentId == 0 && barFlag != DAY && barFlag != NIGHT)) {
				throw new Backend.Failure(Backend.BAD_PARAMETER);
			}
			if (p.published) {
				return p;
			}
			if (parentId != 0) {
				topic = mPosts.get(parentId);
				if (topic == null || topic.parentId != 0 || !topic.published) {
					throw new Backend.Failure(Backend.BAD_PARAMETER);
				}
				if (topic.removed) {
					return null;
				}
				barFlag = topic.barFlag;
				p.floor = ++topic.floorsMade;
			}
			p.parentId = parentId;
			p.barFlag = barFlag;
			p.content = content == null ? "" : content;
			p.latitude = latitude;
			p.longitude = longitude;
			p.createTime = p.updateTime = b.now();
			p.published = true;
			if (topic != null) {
				topic.updateTime = p.createTime;
			}
		}
		String photo = p.photoList().isEmpty() ? "" : p.photoList().get(0);
		if (b.profile != null && (barFlag == DAY || topic == null)) {
			b.profile.act(u, topic != null ? ACTION_DAY_FLOOR : barFlag == DAY ? ACTION_DAY_POST : ACTION_NIGHT_POST, p.id, p.content, photo);
		}
		if (topic != null && topic.uid != u.uid) {
			Map<String, Object> more = about(topic);
			more.put("CONTENT", p.content);
			more.put("PHOTO_ADDITIONAL_COUNT", p.photoList().size());
			more.put("PARENT_ID", String.valueOf(topic.id));
			notice(topic.uid, NEW_FLOOR, u, p, topic, more);
		}
		return p;
	}

	/** A published post of u's: a topic (parent null) or a floor of parent, with photos. */
	public Post write(User u, int barFlag, Post parent, String content, byte[]... photos) throws Backend.Failure {
		Post p = reserve(u);
		Draft.upload(b, this::putPhoto, u, p.id, photos);
		return publish(u, p.id, parent == null ? 0 : parent.id, barFlag, content, u.latitude, u.longitude);
	}

	/** u praises the post once; later praises change nothing. */
	public void praise(User u, long postId) throws Backend.Failure {
		Post p;
		synchronized (this) {
			p = live(postId);
			if (!p.praisers.add(u.uid)) {
				return;
			}
		}
		if (p.uid != u.uid) {
			notice(p.uid, PRAISE, u, p, topicOf(p), about(p));
		}
	}

	/** u replies in the floor, to the user to (0: to the floor itself). */
	public Reply reply(User u, long floorId, long to, String content) throws Backend.Failure {
		Reply r = new Reply();
		Post floor;
		synchronized (this) {
			floor = live(floorId);
			if (floor.parentId == 0) {
				throw new Backend.Failure(Backend.BAD_PARAMETER);
			}
			r.id = b.nextId();
			r.floorId = floorId;
			r.uid = u.uid;
			r.to = to;
			r.content = content;
			floor.replies.add(r);
		}
		Post topic = topicOf(floor);
		long target = to == 0 ? floor.uid : to;
		Map<String, Object> more = about(floor);
		more.put("CONTENT", content);
		more.put("TARGET_UID", String.valueOf(target));
		more.put("TARGET_NICKNAME", name(target, floor.barFlag));
		more.put("PARENT_ID", String.valueOf(topic.id));
		more.put("IS_POST_OWNER", u.uid == topic.uid ? 1 : 0);
		for (long owner : new LinkedHashSet<Long>(java.util.Arrays.asList(floor.uid, target))) {
			if (owner != u.uid) {
				notice(owner, REPLY, u, floor, topic, more);
			}
		}
		return r;
	}

	public synchronized void removeTopic(User u, long postId) throws Backend.Failure {
		Post p = live(postId);
		if (p.parentId != 0 || p.uid != u.uid) {
			throw new Backend.Failure(Backend.BAD_PARAMETER);
		}
		p.removed = true;
	}

	public synchronized void removeFloor(User u, long floorId) throws Backend.Failure {
		Post p = live(floorId);
		if (p.parentId == 0 || (p.uid != u.uid && topicOf(p).uid != u.uid)) {
			throw new Backend.Failure(Backend.BAD_PARAMETER);
		}
		p.removed = true;
	}

	public synchronized void removeReply(User u, long replyId) throws Backend.Failure {
		for (Post floor : mPosts.values()) {
			for (Reply r : floor.replies) {
				if (r.id == replyId && !r.removed && floor.published && !floor.removed) {
					if (r.uid != u.uid && floor.uid != u.uid && topicOf(floor).uid != u.uid) {
						throw new Backend.Failure(Backend.BAD_PARAMETER);
					}
					r.removed = true;
					return;
				}
			}
		}
		throw new Backend.Failure(Backend.BAD_PARAMETER);
	}

	/** Sets u's alias; false when another user has the name. */
	public synchronized boolean setAlias(User u, String fakeName, int avatarId) throws Backend.Failure {
		if (fakeName == null || fakeName.trim().isEmpty() || avatarId < 1 || avatarId > MAX_AVATAR_ID) {
			throw new Backend.Failure(Backend.BAD_PARAMETER);
		}
		for (Map.Entry<Long, Alias> e : mAliases.entrySet()) {
			if (e.getKey() != u.uid && e.getValue().fakeName.equals(fakeName)) {
				return false;
			}
		}
		Alias a = new Alias();
		a.fakeName = fakeName;
		a.avatarId = avatarId;
		mAliases.put(u.uid, a);
		return true;
	}

	// ---- helpers

	/** A published post whose topic is there. */
	private synchronized Post live(long id) throws Backend.Failure {
		Post p = mPosts.get(id);
		if (p == null || !p.published || p.removed || (p.parentId != 0 && topicOf(p).removed)) {
			throw new Backend.Failure(Backend.BAD_PARAMETER);
		}
		return p;
	}

	private synchronized Post topicOf(Post p) {
		return p.parentId == 0 ? p : mPosts.get(p.parentId);
	}

	/** The name uid goes by in the face. */
	private synchronized String name(long uid, int barFlag) {
		if (barFlag == NIGHT) {
			Alias a = mAliases.get(uid);
			return a == null ? "" : a.fakeName;
		}
		return b.nickname(uid);
	}

	private synchronized int avatarId(long uid, int barFlag) {
		Alias a = barFlag == NIGHT ? mAliases.get(uid) : null;
		return a == null ? 0 : a.avatarId;
	}

	private String avatar(long uid, int barFlag) {
		User u = b.users.get(uid);
		return barFlag == NIGHT || u == null ? "" : u.avatar;
	}

	private int gender(long uid) {
		User u = b.users.get(uid);
		return u == null ? 0 : u.gender;
	}

	private static String summary(String content) {
		return content.length() > SUMMARY_LENGTH ? content.substring(0, SUMMARY_LENGTH) : content;
	}

	/** The notice's description of the post it is about. */
	private Map<String, Object> about(Post p) {
		Map<String, Object> more = new LinkedHashMap<String, Object>();
		more.put("CONTENT_SUMMARY", summary(p.content));
		if (!p.photoList().isEmpty()) {
			more.put("PHOTO", p.photoList().get(0));
		}
		return more;
	}

	private void notice(long to, int type, User from, Post post, Post topic, Map<String, Object> more) {
		ImServer im = ImServer.running();
		if (im == null) {
			return;
		}
		int barFlag = topic.barFlag;
		Map<String, Object> all = new LinkedHashMap<String, Object>(more);
		all.put("MSG_TYPE", type);
		all.put("NICKNAME", name(from.uid, barFlag));
		if (barFlag == NIGHT) {
			all.put("AVATAR", avatarId(from.uid, barFlag));
		} else {
			all.put("AVATAR", from.avatar);
		}
		all.put("GENDER", from.gender);
		im.pushPostBar(to, barFlag, from.uid, post.id, b.now(), all);
	}

	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static <T> List<T> page(List<T> list, int page) {
		int from = Math.max(0, (page - 1) * PAGE_SIZE);
		return from >= list.size() ? new ArrayList<T>() : new ArrayList<T>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
	}

	// ---- the shapes the app reads

	/** A topic as PostBarTopicEntity, seen by viewer standing at lat/lng. */
	private synchronized Map<String, Object> topicEntity(User viewer, Post t, double lat, double lng) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("postId", t.id);
		m.put("parentId", 0);
		m.put("userId", t.uid);
		m.put("nickname", name(t.uid, t.barFlag));
		m.put("avatar", avatar(t.uid, t.barFlag));
		m.put("avatarId", avatarId(t.uid, t.barFlag));
		m.put("gender", gender(t.uid));
		m.put("content", t.content);
		m.put("photos", t.photoList());
		m.put("createTime", t.createTime);
		m.put("updateTime", t.updateTime);
		m.put("distance", Math.round(distance(lat, lng, t.latitude, t.longitude)));
		m.put("floorCount", floorsOf(t).size());
		m.put("praiserCount", t.praisers.size());
		m.put("isPraised", t.praisers.contains(viewer.uid));
		m.put("barFlag", t.barFlag);
		m.put("longitude", t.longitude);
		m.put("latitude", t.latitude);
		return m;
	}

	private synchronized Map<String, Object> comment(Reply r, Post floor) {
		long owner = topicOf(floor).uid;
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", r.id);
		m.put("replier", r.uid);
		m.put("replierName", name(r.uid, floor.barFlag));
		m.put("replierIsPostOwner", r.uid == owner);
		m.put("to", r.to);
		m.put("toName", r.to == 0 ? "" : name(r.to, floor.barFlag));
		m.put("toIsPostOwner", r.to != 0 && r.to == owner);
		m.put("content", r.content);
		return m;
	}

	/** A floor as PostBarFloorEntity, with its first replies. */
	private synchronized Map<String, Object> floorEntity(Post f) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("postId", f.id);
		m.put("parentId", f.parentId);
		m.put("cuid", f.uid);
		m.put("nickname", name(f.uid, f.barFlag));
		m.put("avatar", avatar(f.uid, f.barFlag));
		m.put("avatarId", avatarId(f.uid, f.barFlag));
		m.put("gender", gender(f.uid));
		m.put("content", f.content);
		m.put("photos", f.photoList());
		m.put("floor", f.floor);
		m.put("isPostOwner", f.uid == topicOf(f).uid);
		m.put("createTime", f.createTime);
		m.put("updateTime", f.updateTime);
		m.put("barFlag", f.barFlag);
		List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
		List<Reply> all = repliesOf(f);
		for (Reply r : all.subList(0, Math.min(FLOOR_REPLIES, all.size()))) {
			replies.add(comment(r, f));
		}
		m.put("replyList", replies);
		m.put("replyCount", all.size());
		return m;
	}

	/** A post of one's history as PostBarHistoryEntity. */
	private synchronized Map<String, Object> historyEntity(Post p) {
		Post topic = topicOf(p);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("postId", p.id);
		m.put("userId", p.uid);
		m.put("nickname", name(p.uid, p.barFlag));
		m.put("avatar", avatar(p.uid, p.barFlag));
		m.put("avatarId", avatarId(p.uid, p.barFlag));
		m.put("gender", gender(p.uid));
		m.put("contentSummary", summary(p.content));
		m.put("photo", p.photoList().isEmpty() ? "" : p.photoList().get(0));
		m.put("photoCount", p.photoList().size());
		m.put("createTime", p.createTime);
		m.put("parentPostCuid", p.parentId == 0 ? 0 : topic.uid);
		m.put("parentPostNickname", p.parentId == 0 ? "" : name(topic.uid, topic.barFlag));
		return m;
	}

	// ---- lists

	private synchronized Map<String, Object> topicList(Backend.Call call, boolean near) throws Backend.Failure {
		User me = call.user();
		int barFlag = call.getInt("barFlag", DAY);
		final double lat = call.getDouble("latitude", me.latitude), lng = call.getDouble("longitude", me.longitude);
		List<Post> topics = new ArrayList<Post>();
		List<Long> invalid = new ArrayList<Long>();
		for (Post p : mPosts.values()) {
			if (p.parentId == 0 && p.published && p.barFlag == barFlag) {
				if (p.removed) {
					invalid.add(p.id);
				} else {
					topics.add(p);
				}
			}
		}
		Comparator<Post> newest = (x, y) -> Long.compare(y.updateTime, x.updateTime);
		if (near) {
			Comparator<Post> nearest = Comparator.comparingDouble(p -> distance(lat, lng, p.latitude, p.longitude));
			Collections.sort(topics, nearest.thenComparing(newest));
		} else {
			Collections.sort(topics, newest);
		}
		List<Map<String, Object>> postList = new ArrayList<Map<String, Object>>();
		for (Post t : page(topics, call.getInt("page", 1))) {
			postList.add(topicEntity(me, t, lat, lng));
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("postList", postList);
		data.put("invalidList", invalid);
		return data;
	}

	private synchronized Map<String, Object> topicDetail(Backend.Call call) throws Backend.Failure {
		User me = call.user();
		Post t = mPosts.get(call.getLong("parentId", 0));
		if (t == null || t.parentId != 0 || !t.published) {
			throw new Backend.Failure(Backend.BAD_PARAMETER);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("isInvalidPost", t.removed);
		if (!t.removed) {
			data.put("parentPost", topicEntity(me, t, call.getDouble("latitude", me.latitude), call.getDouble("longitude", me.longitude)));
			List<Map<String, Object>> floors = new ArrayList<Map<String, Object>>();
			for (Post f : page(floorsOf(t), call.getInt("page", 1))) {
				floors.add(floorEntity(f));
			}
			data.put("floorList", floors);
		}
		return data;
	}

	private synchronized Map<String, Object> floorDetail(Backend.Call call) throws Backend.Failure {
		call.user();
		Post f = mPosts.get(call.getLong("postId", 0));
		if (f == null || f.parentId == 0 || !f.published) {
			throw new Backend.Failure(Backend.BAD_PARAMETER);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("isInvalidPost", topicOf(f).removed);
		data.put("isInvalidFloor", f.removed);
		if (!f.removed && !topicOf(f).removed) {
			data.put("floorInfo", floorEntity(f));
			List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
			for (Reply r : page(repliesOf(f), call.getInt("page", 1))) {
				replies.add(comment(r, f));
			}
			data.put("replyList", replies);
		}
		return data;
	}

	private synchronized Map<String, Object> history(Backend.Call call, boolean floors) throws Backend.Failure {
		User me = call.user();
		int barFlag = call.getInt("barFlag", DAY);
		List<Post> mine = new ArrayList<Post>();
		for (Post p : mPosts.values()) {
			if (p.uid == me.uid && p.published && !p.removed && p.barFlag == barFlag && (p.parentId != 0) == floors
					&& !topicOf(p).removed) {
				mine.add(0, p);
			}
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Post p : page(mine, call.getInt("page", 1))) {
			list.add(historyEntity(p));
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("list", list);
		return data;
	}

	static PostBarApi register(final Backend b) {
		final PostBarApi api = new PostBarApi(b);
		b.route("/user/get_post_id", call -> {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("postId", api.reserve(call.user()).id);
			return data;
		});
		Draft.routePhotoUpload(b, "/user/set_post_photo", "photo", "postId", api::putPhoto);
		b.route("/user/add_post_erl", call -> {
			User me = call.user();
			api.publish(me, call.getLong("postId", 0), 0, call.getInt("barFlag", 0), call.get("content"),
					call.getDouble("latitude", me.latitude), call.getDouble("longitude", me.longitude));
			return null;
		});
		b.route("/user/add_floor_erl", call -> {
			User me = call.user();
			long parentId = call.getLong("parentId", 0);
			if (parentId == 0) {
				throw new Backend.Failure(Backend.BAD_PARAMETER);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("isInvalidPost", api.publish(me, call.getLong("postId", 0), parentId, call.getInt("barFlag", 0),
					call.get("content"), call.getDouble("latitude", me.latitude), call.getDouble("longitude", me.longitude)) == null);
			return data;
		});
		b.route("/user/get_new_post_list", call -> api.topicList(call, false));
		b.route("/user/get_near_post_list", call -> api.topicList(call, true));
		b.route("/user/get_post_detail", call -> api.topicDetail(call));
		b.route("/user/get_all_reply", call -> api.floorDetail(call));
		b.route("/user/praise_post_erl", call -> {
			api.praise(call.user(), call.getLong("postId", 0));
			return null;
		});
		b.route("/user/add_post_reply_erl", call -> {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("id", api.reply(call.user(), call.getLong("postId", 0), call.getLong("to", 0), call.need("content")).id);
			return data;
		});
		b.route("/user/remove_post", call -> {
			api.removeTopic(call.user(), call.getLong("postId", 0));
			return null;
		});
		b.route("/user/remove_floor", call -> {
			api.removeFloor(call.user(), call.getLong("floorId", 0));
			return null;
		});
		b.route("/user/remove_reply", call -> {
			api.removeReply(call.user(), call.getLong("replyId", 0));
			return null;
		});
		b.route("/user/get_my_post", call -> api.history(call, false));
		b.route("/user/get_my_floor", call -> api.history(call, true));
		b.route("/user/get_dirty_bar_fake_info", call -> {
			Alias a = api.alias(call.user().uid);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("avatarId", a == null ? 0 : a.avatarId);
			data.put("fakeName", a == null ? "" : a.fakeName);
			return data;
		});
		b.route("/user/set_dirty_bar_fake_info", call -> {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("isDuplicated", !api.setAlias(call.user(), call.get("fakeName"), call.getInt("avatarId", 0)));
			return data;
		});
		return api;
	}
}
