/*
 * Part of the stand-in backend (see Backend): quick chats (timed rooms near their creator) and the
 * nearby chat (one room per area). The backend keeps each room's settings: owner, name, capacity,
 * lifetime, gender, anonymity, approval and place; the IM stand-in (ImServer.running()) keeps its
 * members, their random ids, the owner's approvals and whether the room is still open, so both
 * servers agree on one room. A user owns at most one open quick chat at a time.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QuickChatApi {
	/** Rooms per page of the quick chat list. */
	static final int PAGE_SIZE = 10;
	/** How far away (m) a quick chat is still listed. */
	static final long LIST_RANGE = 5000;
	/** A nearby chat room takes in the users within this distance (m) of where it was opened. */
	static final long NEARBY_RADIUS = 3000;
	/** Member avatars a listed room shows. */
	static final int AVATARS = 6;
	/** ActionUtils codes recorded for the nearby list. */
	static final int ACTION_JOIN_NEARCHAT = 1, ACTION_CREATE_TIMEINGCHAT = 3, ACTION_JOIN_TIMINGCHAT = 4,
			ACTION_CREATE_ANONYMOUS_TIMINGCHAT = 13;

	/** One room as the backend keeps it; its members are the IM server's. */
	public static class Room {
		public final long id;
		/** 3 quick chat, 2 nearby chat */
		public final int type;
		public final long ownerId;
		public String name = "";
		public int capacity;
		/** minutes; 0 for a nearby room (no end) */
		public long lifetime;
		/** who may join: 0 everyone, 1 men, 2 women */
		public int gender;
		public boolean anonymous;
		public boolean approval;
		public double latitude;
		public double longitude;
		public long createTime;

		Room(long id, int type, long ownerId) {
			this.id = id;
			this.type = type;
			this.ownerId = ownerId;
		}

		public long destroyTime() {
			return lifetime == 0 ? 0 : createTime + lifetime * 60 * 1000;
		}
	}

	private final Backend b;
	private final Map<Long, Room> mRooms = new ConcurrentHashMap<Long, Room>();

	private QuickChatApi(Backend b) {
		this.b = b;
	}

	public Room room(long id) {
		return mRooms.get(id);
	}

	/** Every room made so far, open or not. */
	public List<Room> rooms() {
		return new ArrayList<Room>(mRooms.values());
	}

	/** The room named by the call's timingChatId, or null. */
	private Room room(Backend.Call call) {
		Room r = mRooms.get(call.getLong("timingChatId", 0));
		return r == null || r.type != 3 ? null : r;
	}

	private static ImServer im() throws Backend.Failure {
		ImServer im = ImServer.running();
		if (im == null) {
			throw new Backend.Failure(Backend.NOT_FOUND);
		}
		return im;
	}

	/** The user's open quick chat, or null. */
	private Room ownRoom(ImServer im, User me) {
		for (Room r : mRooms.values()) {
			if (r.type == 3 && r.ownerId == me.uid && im.isOpen(r.id)) {
				return r;
			}
		}
		return null;
	}

	private void act(User u, int action, Room r) {
		if (b.profile != null) {
			b.profile.act(u, action, r.id, r.name, "");
		}
	}

	/** "男生" / "女生" as the create screen names them; anything else lets everyone in. */
	private static int gender(String label) {
		return "男生".equals(label) ? 1 : "女生".equals(label) ? 2 : 0;
	}

	/** A room as the app's QuickChatEntity, seen by viewer. */
	private Map<String, Object> entity(ImServer im, User viewer, Room r) {
		List<Long> members = im.members(r.id);
		List<String> avatars = new ArrayList<String>();
		if (!r.anonymous) {
			for (long uid : members) {
				User u = b.users.get(uid);
				if (u != null && u.avatar.length() > 0 && avatars.size() < AVATARS) {
					avatars.add(u.avatar);
				}
			}
		}
		User owner = b.users.get(r.ownerId);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("timingChatId", String.valueOf(r.id));
		m.put("chatName", r.name);
		m.put("avatars", avatars);
		m.put("approval", r.approval ? 1 : 0);
		m.put("anonymous", r.anonymous ? 1 : 0);
		m.put("count", members.size());
		m.put("capacity", r.capacity);
		m.put("destoryTime", r.destroyTime());
		m.put("createTime", r.createTime);
		m.put("distance", ProfileApi.distance(viewer, r.latitude, r.longitude));
		m.put("createUserId", r.ownerId);
		m.put("createUserName", owner == null ? "" : owner.nickname);
		m.put("lifetime", r.lifetime + " min");
		m.put("isJoined", members.contains(viewer.uid));
		return m;
	}

	private Object create(Backend.Call call) throws Backend.Failure {
		User me = call.user();
		ImServer im = im();
		String name = call.need("chatName").trim();
		long lifetime = call.getLong("lifetime", 0);
		int capacity = call.getInt("capacity", 0);
		if (name.isEmpty() || lifetime <= 0 || capacity <= 0) {
			throw new Backend.Failure(Backend.BAD_PARAMETER);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		if (ownRoom(im, me) != null) {
			data.put("creatable", false);
			return data;
		}
		Room r = new Room(b.nextId(), 3, me.uid);
		r.name = name;
		r.capacity = capacity;
		r.lifetime = lifetime;
		r.gender = gender(call.get("gender"));
		r.anonymous = call.getInt("anonymous", 0) == 1;
		r.approval = call.getInt("approval", 0) == 1;
		r.latitude = call.getDouble("latitude", me.latitude);
		r.longitude = call.getDouble("longitude", me.longitude);
		r.createTime = b.now();
		mRooms.put(r.id, r);
		int randomId = im.createRoom(r.id, 3, me.uid, r.name, r.createTime, lifetime * 60 * 1000, capacity, r.anonymous,
				r.approval);
		act(me, r.anonymous ? ACTION_CREATE_ANONYMOUS_TIMINGCHAT : ACTION_CREATE_TIMEINGCHAT, r);
		data.put("creatable", true);
		data.put("timingChatId", String.valueOf(r.id));
		data.put("anonymousAvatarId", randomId);
		return data;
	}

	private Object list(Backend.Call call) throws Backend.Failure {
		final User me = call.user();
		ImServer im = im();
		int page = Math.max(1, call.getInt("page", 1));
		List<Room> found = new ArrayList<Room>();
		for (Room r : mRooms.values()) {
			if (r.type == 3 && im.isOpen(r.id) && ProfileApi.distance(me, r.latitude, r.longitude) <= LIST_RANGE) {
				found.add(r);
			}
		}
		Collections.sort(found, new Comparator<Room>() {
			@Override
			public int compare(Room x, Room y) {
				int c = Long.compare(ProfileApi.distance(me, x.latitude, x.longitude),
						ProfileApi.distance(me, y.latitude, y.longitude));
				return c != 0 ? c : Long.compare(y.id, x.id);
			}
		});
		List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
		for (int i = (page - 1) * PAGE_SIZE; i < found.size() && groups.size() < PAGE_SIZE; i++) {
			groups.add(entity(im, me, found.get(i)));
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("groups", groups);
		return data;
	}

	private static Map<String, Object> noJoin(String reason) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("noJoin", true);
		data.put("noJoinReason", reason);
		return data;
	}

	private Object enter(Backend.Call call) throws Backend.Failure {
		User me = call.user();
		ImServer im = im();
		Room r = room(call);
		if (r == null) {
			return noJoin("闪聊不存在");
		}
		if (!im.isOpen(r.id)) {
			return noJoin("闪聊已结束");
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("cuid", r.ownerId);
		if (!im.members(r.id).contains(me.uid)) {
			if (r.gender != 0 && me.gender != r.gender) {
				return noJoin(r.gender == 1 ? "该闪聊只允许男生加入" : "该闪聊只允许女生加入");
			}
			if (im.members(r.id).size() >= r.capacity) {
				return noJoin("闪聊人数已满");
			}
			// the owner's consent reaches the IM server as the invitation "join accepted"
			if (r.approval && !im.isApproved(r.id, me.uid)) {
				data.put("approval", 1);
				return data;
			}
			im.addMember(r.id, me.uid);
			act(me, ACTION_JOIN_TIMINGCHAT, r);
		}
		data.put("approval", 0);
		data.put("anonymousAvatarId", Math.max(0, im.randomId(r.id, me.uid)));
		return data;
	}

	private Object members(Backend.Call call) throws Backend.Failure {
		call.user();
		ImServer im = im();
		Room r = room(call);
		if (r == null) {
			throw new Backend.Failure(Backend.BAD_PARAMETER);
		}
		List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
		// who is in an anonymous room stays hidden
		if (!r.anonymous) {
			for (long uid : im.members(r.id)) {
				User u = b.users.get(uid);
				if (u == null) {
					continue;
				}
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", u.uid);
				m.put("avatar", u.avatar);
				m.put("nickname", u.nickname);
				m.put("gender", u.gender);
				m.put("college", u.college);
				m.put("dept", u.faculty);
				m.put("entranceYear", u.edutime);
				m.put("signature", u.signature);
				m.put("isOwner", u.uid == r.ownerId);
				users.add(m);
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("users", users);
		return data;
	}

	/** The open nearby room whose place is nearest to the user's, within its radius; or null. */
	private Room nearbyRoom(ImServer im, User me) {
		Room best = null;
		long bestDistance = NEARBY_RADIUS + 1;
		for (Room r : mRooms.values()) {
			long d = ProfileApi.distance(me, r.latitude, r.longitude);
			if (r.type == 2 && im.isOpen(r.id) && d < bestDistance) {
				best = r;
				bestDistance = d;
			}
		}
		return best;
	}

	private Object enterNearby(Backend.Call call) throws Backend.Failure {
		User me = call.user();
		ImServer im = im();
		long old = call.getLong("oldNearchatId", 0);
		Room r = mRooms.get(old);
		if (r == null || r.type != 2 || !im.isOpen(r.id)
				|| ProfileApi.distance(me, r.latitude, r.longitude) > NEARBY_RADIUS) {
			r = nearbyRoom(im, me);
		}
		if (r == null) {
			r = new Room(b.nextId(), 2, me.uid);
			r.name = "附近聊";
			r.latitude = me.latitude;
			r.longitude = me.longitude;
			r.createTime = b.now();
			mRooms.put(r.id, r);
			im.createRoom(r.id, 2, me.uid, r.name, r.createTime, 0, 0, false, false);
		}
		if (old != 0 && old != r.id) {
			im.removeMember(old, me.uid);
		}
		if (!im.members(r.id).contains(me.uid)) {
			im.addMember(r.id, me.uid);
			act(me, ACTION_JOIN_NEARCHAT, r);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("nearchatId", String.valueOf(r.id));
		return data;
	}

	static QuickChatApi register(final Backend b) {
		final QuickChatApi q = new QuickChatApi(b);
		b.route("/user/check_create_timing_chat", call -> {
			User me = call.user();
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("creatable", q.ownRoom(im(), me) == null);
			return data;
		});
		b.route("/user/create_timing_chat_erl", call -> q.create(call));
		b.route("/user/get_timing_chat_list", call -> q.list(call));
		b.route("/user/get_timing_chat_detail", call -> {
			User me = call.user();
			Room r = q.room(call);
			if (r == null) {
				throw new Backend.Failure(Backend.BAD_PARAMETER);
			}
			return q.entity(im(), me, r);
		});
		b.route("/user/join_timing_chat_erl", call -> q.enter(call));
		b.route("/user/get_timing_chat_members", call -> q.members(call));
		b.route("/user/exit_timing_chat_erl", call -> {
			User me = call.user();
			Room r = q.room(call);
			if (r != null) {
				im().removeMember(r.id, me.uid);
			}
			return null;
		});
		b.route("/user/join_nearchat_erl", call -> q.enterNearby(call));
		return q;
	}
}
