/*
 * Part of the stand-in backend (see Backend): the friend circle and the photo wall. A dynamic is
 * a Draft: written under an id reserved beforehand, its photos come one request each by index
 * (0..8), then its text publishes it. Its author and the author's friends (Graph) see it, with its praisers
 * (a praise request toggles), its comments and their replies (one level); the author deletes it,
 * a commenter deletes its own comment. Each user has a friend-circle cover apart from the profile
 * background, and a photo wall: the photos of its dynamics, newest first (User.album).
 *
 * Lists: the friend circle (one's own and one's friends' dynamics) and one's own dynamics are
 * ordered by update time (a praise or a comment brings a dynamic up) and paged below the update
 * time of the dynamic maxId names; another user's dynamics are ordered and paged by id, and one
 * who is not that user's friend sees only the latest STRANGER_LIMIT. The "_new" lists give what is
 * newer than minId or changed after updateTime. A dynamic asked for by id that is gone comes back
 * without "dynamic".
 *
 * Notices go through the IM stand-in (ImServer.pushFriendCircle): the author of a dynamic hears of
 * each praise (kind 3), comment and reply (kind 2) of others, the author's friends of a new
 * dynamic (kind 1) and of a deleted one (kind 4). Publishing is also an action of the author's
 * timeline (ProfileApi.act, 6).
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DynamicApi {
	/** Dynamics per page of a list. */
	static final int PAGE_SIZE = 10;
	/** How many of a user's latest dynamics one who is not a friend sees. */
	static final int STRANGER_LIMIT = 8;
	/** The timeline's action for a published dynamic (ActionUtils.ACTION_SUBMIT_DYNAMIC). */
	static final int ACTION_SUBMIT_DYNAMIC = 6;

	/** A comment, or a reply to one. */
	public static class Comment {
		public long id;
		public long uid;
		public String content;
		public final List<Comment> replies = new ArrayList<Comment>();
	}

	public static class Dynamic extends Draft {
		public boolean deleted;
		/** Who praised it, in order. */
		public final List<Long> praisers = new ArrayList<Long>();
		public final List<Comment> comments = new ArrayList<Comment>();
	}

	private final Backend b;
	/** Every dynamic by id, reserved ones and deleted ones too. */
	private final Map<Long, Dynamic> mDynamics = new LinkedHashMap<Long, Dynamic>();

	private DynamicApi(Backend b) {
		this.b = b;
	}

	/** The dynamic of this id (reserved, published or deleted), or null. */
	public synchronized Dynamic dynamic(long id) {
		return mDynamics.get(id);
	}

	/** uid's published dynamics, newest first. */
	public synchronized List<Dynamic> dynamicsOf(long uid) {
		List<Dynamic> list = new ArrayList<Dynamic>();
		for (Dynamic d : mDynamics.values()) {
			if (d.uid == uid && d.published && !d.deleted) {
				list.add(0, d);
			}
		}
		return list;
	}

	// ---- what users do (the endpoints call these; tests use them for the other users)

	public synchronized Dynamic reserve(User u) {
		return Draft.reserve(b, mDynamics, u, new Dynamic());
	}

	/** Stores photo idx of u's unpublished dynamic. */
	public synchronized void putPhoto(User u, long dynamicId, int idx, String url) throws Backend.Failure {
		Draft.putPhoto(mDynamics.get(dynamicId), u, idx, url);
	}

	/** Publishes u's dynamic with its text; sent again, it is not published twice. */
	public Dynamic publish(User u, long dynamicId, String content) throws Backend.Failure {
		Dynamic d;
		synchronized (this) {
			d = mDynamics.get(dynamicId);
			if (d == null || d.uid != u.uid || d.deleted) {
				throw new Backend.Failure(Backend.BAD_PARAMETER);
			}
			if (d.published) {
				return d;
			}
			d.content = content == null ? "" : content;
			d.createTime = d.updateTime = b.now();
			d.published = true;
			List<String> photos = d.photoList();
			for (int i = photos.size() - 1; i >= 0; i--) {
				u.album.add(0, photos.get(i));
			}
		}
		if (b.profile != null) {
			b.profile.act(u, ACTION_SUBMIT_DYNAMIC, d.id, d.content, d.photoList().isEmpty() ? "" : d.photoList().get(0));
		}
		for (Long friend : b.graph.friendsOf(u.uid)) {
			notice(friend, 1, u, d, null);
		}
		return d;
	}

	/** A new dynamic of u with these photos, as u's phone sends it. */
	public Dynamic post(User u, String content, byte[]... photos) throws Backend.Failure {
		Dynamic d = reserve(u);
		Draft.upload(b, this::putPhoto, u, d.id, photos);
		return publish(u, d.id, content);
	}

	/** u praises the dynamic, or takes its praise back; true when it is now praised. */
	public boolean praise(User u, long dynamicId) throws Backend.Failure {
		Dynamic d;
		boolean praised;
		synchronized (this) {
			d = visible(u, dynamicId);
			praised = !d.praisers.remove(u.uid);
			if (praised) {
				d.praisers.add(u.uid);
			}
			d.updateTime = b.now();
		}
		if (praised) {
			notice(d.uid, 3, u, d, null);
		}
		return praised;
	}

	public Comment comment(User u, long dynamicId, String content) throws Backend.Failure {
		Dynamic d;
		Comment c = new Comment();
		synchronized (this) {
			d = visible(u, dynamicId);
			c.id = b.nextId();
			c.uid = u.uid;
			c.content = content;
			d.comments.add(c);
			d.updateTime = b.now();
		}
		notice(d.uid, 2, u, d, content);
		return c;
	}

	public Comment reply(User u, long dynamicId, long commentId, String content) throws Backend.Failure {
		Dynamic d;
		Comment r = new Comment();
		synchronized (this) {
			d = visible(u, dynamicId);
			Comment c = find(d, commentId);
			if (c == null) {
				throw new Backend.Failure(Backend.BAD_PARAMETER);
			}
			r.id = b.nextId();
			r.uid = u.uid;
			r.content = content;
			c.replies.add(r);
			d.updateTime = b.now();
		}
		notice(d.uid, 2, u, d, content);
		return r;
	}

	/** The author deletes the dynamic; its photos leave the photo wall. */
	public void delete(User u, long dynamicId) throws Backend.Failure {
		Dynamic d;
		synchronized (this) {
			d = mDynamics.get(dynamicId);
			if (d == null || d.uid != u.uid || d.deleted) {
				throw new Backend.Failure(Backend.BAD_PARAMETER);
			}
			d.deleted = true;
			u.album.removeAll(d.photoList());
		}
		for (Long friend : b.graph.friendsOf(u.uid)) {
			notice(friend, 4, u, d, null);
		}
	}

	/** u deletes its own comment (with its replies). */
	public synchronized void deleteComment(User u, long commentId) throws Backend.Failure {
		for (Dynamic d : mDynamics.values()) {
			Comment c = find(d, commentId);
			if (c != null && !d.deleted) {
				if (c.uid != u.uid) {
					break;
				}
				d.comments.remove(c);
				d.updateTime = b.now();
				return;
			}
		}
		throw new Backend.Failure(Backend.BAD_PARAMETER);
	}

	private static Comment find(Dynamic d, long commentId) {
		for (Comment c : d.comments) {
			if (c.id == commentId) {
				return c;
			}
		}
		return null;
	}

	/** A published dynamic u may see and act on: its own or a friend's. */
	private Dynamic visible(User u, long dynamicId) throws Backend.Failure {
		Dynamic d = mDynamics.get(dynamicId);
		if (d == null || !d.published || d.deleted || (d.uid != u.uid && !b.graph.areFriends(u.uid, d.uid))) {
			throw new Backend.Failure(Backend.BAD_PARAMETER);
		}
		return d;
	}

	private void notice(long to, int kind, User from, Dynamic d, String comment) {
		ImServer im = ImServer.running();
		if (im == null || to == from.uid) {
			return;
		}
		Map<String, Object> more = new LinkedHashMap<String, Object>();
		more.put("AVATAR_URL", from.avatar);
		more.put("NICKNAME", from.nickname);
		more.put("O_CONTENT_SUMMARY", d.content);
		List<String> photos = d.photoList();
		if (!photos.isEmpty()) {
			more.put("O_PHOTO_URL", photos.get(0));
		}
		if (comment != null) {
			more.put("O_COMMENT", comment);
		}
		more.put("OWNER_ID", String.valueOf(d.uid));
		im.pushFriendCircle(to, kind, from.uid, d.id, b.now(), more);
	}

	// ---- lists

	/**
	 * What me sees of uid's dynamics (friendCircle: of me and me's friends), in list order (by
	 * update time or by id, newest first); null when uid has me on its black list.
	 */
	private synchronized List<Dynamic> list(User me, long uid, boolean friendCircle) {
		final boolean byUpdate = friendCircle || uid == me.uid;
		if (!friendCircle && uid != me.uid && b.graph.isBlocked(uid, me.uid)) {
			return null;
		}
		List<Dynamic> list = new ArrayList<Dynamic>();
		for (Dynamic d : mDynamics.values()) {
			if (!d.published || d.deleted) {
				continue;
			}
			if (friendCircle ? (d.uid == me.uid || b.graph.areFriends(me.uid, d.uid)) : d.uid == uid) {
				list.add(d);
			}
		}
		Collections.sort(list, new Comparator<Dynamic>() {
			@Override
			public int compare(Dynamic x, Dynamic y) {
				if (byUpdate && x.updateTime != y.updateTime) {
					return x.updateTime > y.updateTime ? -1 : 1;
				}
				return Long.compare(y.id, x.id);
			}
		});
		if (!friendCircle && uid != me.uid && !b.graph.areFriends(me.uid, uid)) {
			// the latest by id, whatever the order
			List<Dynamic> latest = new ArrayList<Dynamic>(list);
			latest.sort((x, y) -> Long.compare(y.id, x.id));
			list.retainAll(latest.subList(0, Math.min(STRANGER_LIMIT, latest.size())));
		}
		return list;
	}

	private Map<String, Object> head(User me, long uid, boolean friendCircle, boolean blacked) {
		User owner = friendCircle ? me : b.users.get(uid);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		if (owner != null) {
			data.put("background", owner.dynamicBackground);
			data.put("avatar", owner.avatar);
			data.put("nickname", owner.nickname);
		}
		data.put("isFriend", friendCircle || uid == me.uid || b.graph.areFriends(me.uid, uid));
		data.put("isBlacked", blacked);
		return data;
	}

	/** The "_new" lists: newer than minId or changed after updateTime, the first page of them. */
	private synchronized Object newList(Backend.Call call, boolean friendCircle) throws Backend.Failure {
		User me = call.user();
		long uid = friendCircle ? me.uid : call.getLong("uid", me.uid);
		long minId = call.getLong("minId", 0);
		long updateTime = call.getLong("updateTime", 0);
		List<Dynamic> all = list(me, uid, friendCircle);
		Map<String, Object> data = head(me, uid, friendCircle, all == null);
		List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
		boolean thatIsAll = all == null || all.isEmpty();
		if (all != null) {
			int taken = 0;
			for (int i = 0; i < all.size(); i++) {
				Dynamic d = all.get(i);
				if (d.id > minId || d.updateTime > updateTime) {
					if (taken == PAGE_SIZE) {
						thatIsAll = false;
						break;
					}
					page.add(render(d));
					taken++;
					// thatIsAll: nothing lies past the last one given
					thatIsAll = i == all.size() - 1;
				}
			}
		}
		data.put("dynamic", page);
		data.put("thatIsAll", thatIsAll);
		return data;
	}

	/** The older pages: below the dynamic maxId names (by its update time, or by id). */
	private synchronized Object olderList(Backend.Call call, boolean friendCircle) throws Backend.Failure {
		User me = call.user();
		long uid = friendCircle ? me.uid : call.getLong("uid", me.uid);
		long maxId = call.getLong("maxId", Long.MAX_VALUE);
		boolean byUpdate = friendCircle || uid == me.uid;
		List<Dynamic> all = list(me, uid, friendCircle);
		Map<String, Object> data = head(me, uid, friendCircle, all == null);
		List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
		boolean thatIsAll = true;
		if (all != null) {
			Dynamic pivot = dynamic(maxId);
			for (Dynamic d : all) {
				boolean below = byUpdate && pivot != null
						? d.updateTime < pivot.updateTime || (d.updateTime == pivot.updateTime && d.id < pivot.id)
						: d.id < maxId;
				if (below) {
					if (page.size() == PAGE_SIZE) {
						thatIsAll = false;
						break;
					}
					page.add(render(d));
				}
			}
		}
		data.put("dynamic", page);
		data.put("thatIsAll", thatIsAll);
		return data;
	}

	private synchronized Object byId(Backend.Call call) throws Backend.Failure {
		User me = call.user();
		long uid = call.getLong("uid", me.uid);
		Dynamic d = dynamic(call.getLong("id", 0));
		boolean blacked = uid != me.uid && b.graph.isBlocked(uid, me.uid);
		Map<String, Object> data = head(me, uid, false, blacked);
		data.put("thatIsAll", true);
		if (d != null && d.published && !d.deleted && !blacked) {
			data.put("dynamic", render(d));
		}
		return data;
	}

	/** A dynamic in the shape the app reads (DynamicResponse.DynamicContent). */
	private Map<String, Object> render(Dynamic d) {
		User author = b.users.get(d.uid);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", d.id);
		m.put("uid", d.uid);
		m.put("nickname", b.nickname(d.uid));
		m.put("avatar", author == null ? "" : author.avatar);
		m.put("content", d.content);
		m.put("photos", d.photoList());
		m.put("createTime", d.createTime);
		m.put("updateTime", d.updateTime);
		List<Map<String, Object>> praisers = new ArrayList<Map<String, Object>>();
		for (Long p : d.praisers) {
			Map<String, Object> praiser = new LinkedHashMap<String, Object>();
			praiser.put("uid", p);
			praiser.put("nickname", b.nickname(p));
			praisers.add(praiser);
		}
		List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
		for (Comment c : d.comments) {
			comments.add(render(c));
		}
		Map<String, Object> comment = new LinkedHashMap<String, Object>();
		comment.put("praiser", praisers);
		comment.put("commentContent", comments);
		m.put("comment", comment);
		return m;
	}

	private Map<String, Object> render(Comment c) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", c.id);
		m.put("uid", c.uid);
		m.put("nickname", b.nickname(c.uid));
		m.put("content", c.content);
		List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
		for (Comment r : c.replies) {
			replies.add(render(r));
		}
		m.put("reply", replies);
		return m;
	}

	static DynamicApi register(final Backend b) {
		final DynamicApi api = new DynamicApi(b);
		b.route("/user/get_new_dynamic_id", call -> {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("dynamicId", api.reserve(call.user()).id);
			return data;
		});
		Draft.routePhotoUpload(b, "/user/set_user_dynamic_photo", "dynamicPhoto", "dynamicId", api::putPhoto);
		b.route("/user/submit_dynamic_erl", call -> {
			api.publish(call.user(), call.getLong("dynamicId", 0), call.get("content"));
			return null;
		});
		b.route("/user/get_user_dynamic_new", call -> api.newList(call, false));
		b.route("/user/get_friend_dynamic_new", call -> api.newList(call, true));
		b.route("/user/get_user_dynamic", call -> api.olderList(call, false));
		b.route("/user/get_friend_dynamic", call -> api.olderList(call, true));
		b.route("/user/get_dynamic_by_id", call -> api.byId(call));
		b.route("/user/submit_praiser_erl", call -> {
			api.praise(call.user(), call.getLong("dynamicId", 0));
			return null;
		});
		b.route("/user/submit_comment_erl", call -> {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("commentId", api.comment(call.user(), call.getLong("dynamicId", 0), call.need("content")).id);
			return data;
		});
		b.route("/user/submit_dynamic_comment_reply_erl", call -> {
			api.reply(call.user(), call.getLong("dynamicId", 0), call.getLong("commentId", 0), call.need("content"));
			return null;
		});
		b.route("/user/delete_dynamic_erl", call -> {
			api.delete(call.user(), call.getLong("dynamicId", 0));
			return null;
		});
		b.route("/user/delete_dynamic_comment_erl", call -> {
			api.deleteComment(call.user(), call.getLong("commentId", 0));
			return null;
		});
		b.route("/user/set_dynamic_background", call -> {
			User me = call.user();
			byte[] image = call.files.get("background");
			me.dynamicBackground = image == null || image.length == 0 ? "" : call.putMedia(image, "jpg");
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("background", me.dynamicBackground);
			return data;
		});
		b.route("/user/get_user_album", call -> {
			call.user();
			User owner = call.target("uid");
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("album", new ArrayList<String>(owner.album));
			return data;
		});
		return api;
	}
}
