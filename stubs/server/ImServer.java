/*
 * Stand-in for the app's IM server, which can't be had. It listens on this machine at the address
 * the setting papertape.im names (tcp://127.0.0.1:16000 by default), speaks the frame format of
 * pbservice/MyProtoBufferParser (see ImConnection) with the im.pb.MessageFactory messages, and
 * keeps its state in memory:
 * - LOGIN{id} binds a connection to that user and is answered with LOGIN{id}; a second login of
 *   the same user sends the older connection CONFLICT (the client's forced logout) and closes it.
 *   Every PING is answered with a PONG of the same id.
 * - Every message frame and group command is acked at once with ACKEX, each id with the server
 *   time: a single message by its id, a batch by its own id and every item id, a command by its
 *   uuid. A message keeps that time when it is forwarded (both sides store the same time). A
 *   message or command sent again under the same uuid is acked again and not handled twice.
 * - Private messages (no GROUP flag) go to the user `target`, group messages to every member of
 *   the room `target` but the sender (a sender who is not a member is not heard). Types 11 and 12
 *   block and unblock `target` for the sender: a blocked user's private messages to the blocker
 *   are acked and dropped. Type 14 ("still in group") is only acked.
 * - What a user is sent stays in its outbox until that user acks it; at each login the outbox is
 *   sent again, marked offline, one message alone or up to 10 in a BAT_DATA batch.
 * - Group commands (action 1 create a timing group, 2 join it, 3 leave, 4 join a nearby group) are
 *   answered with GROUP_RESULT{result, uuid, user_id, owner_id, group_message (the room's), user_extra
 *   {name, random_id}}. result: 0 done, 1 the room is closed or expired, 2 full, 3 needs the owner's
 *   approval. Joining an unknown room creates it. Each member gets a random id 1..149, stable in
 *   that room (the anonymous avatar). A room with approval admits its owner, the users the backend
 *   added or approved, and users the owner sent the group invitation "join accepted" (op 8).
 *   A room closes when start_time + lease_time (ms) is past, or when the backend closes it; its
 *   members are then sent the leave-group notice (type 13, from = the room id).
 *
 * Java API, for the backend and tests (all of it thread-safe):
 *   ImServer.start() / stop()                 start on papertape.im / stop; running() = the started one or null
 *   clock                                     the time source (LongSupplier, ms); tests moving the backend's
 *                                             clock set it to backend::now
 *   createRoom(id, type, owner, name, startTime, leaseTime, capacity, anonymous, approval)
 *                                             makes or updates a room (type 2 nearby, 3 quick chat; leaseTime ms,
 *                                             0 = no end; capacity 0 = no limit) with the owner as a member;
 *                                             returns the owner's random id
 *   addMember(id, uid)                        puts uid in the open room as the backend decided (no capacity or
 *                                             approval check); its random id, or -1 when the room is not open
 *   approve(id, uid)                          lets uid join a room that needs approval
 *   isApproved(id, uid)                       whether it may (approved by the backend or by the owner's op 8)
 *   removeMember(id, uid)                     takes uid out silently (the user left)
 *   kick(id, uid)                             takes uid out and sends it the leave-group notice
 *   closeRoom(id)                             closes the room, notifying its members
 *   isOpen(id), members(id), randomId(id, uid), ownerId(id)
 *   push(toUid, group, IMMessage)             delivers any message as if from a client; returns its uuid
 *   pushSystem(toUid, fromUid, name, avatar, text, extra)   a type-10 system message; extra = its JSON
 *                                             attributes (a map; numbers and strings as the client reads them)
 *   pushInvitation(toUid, fromUid, name, avatar, op, reason)   op 1/6 friend request, 3 accepted, 7 removed
 *   pushGroupInvitation(toUid, fromUid, name, avatar, op, reason, groupId, groupName, anonymous)
 *                                             op 4 join request (to the owner), 8 join accepted
 *   pushFriendCircle(toUid, kind, fromUid, dynamicId, time, more)   O_MSG kind 1 new dynamic, 2 and 3
 *                                             activity on a dynamic (counted unread), 4 deleted; more: AVATAR_URL,
 *                                             NICKNAME, O_COMMENT, O_CONTENT_SUMMARY, O_PHOTO_URL, OWNER_ID
 *   pushPostBar(toUid, barFlag, fromUid, postId, time, more)   BAR_FLAG 1 day, 2 night; more: AVATAR (string by
 *                                             day, int by night), MSG_TYPE, NICKNAME, CONTENT_SUMMARY, CONTENT,
 *                                             PHOTO, PHOTO_ADDITIONAL_COUNT, GENDER, TARGET_NICKNAME, TARGET_UID,
 *                                             PARENT_ID, IS_POST_OWNER
 *   pushLeaveGroup(toUid, groupId)            the leave-group notice alone
 *   forceOffline(uid)                         CONFLICT to the user's connection (the 下线通知)
 *   isOnline(uid), pending(uid) (sent, not yet acked), isBlocked(blocker, blocked)
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.ByteString;

import im.pb.MessageFactory;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.LongSupplier;

public class ImServer {
	static final int OP_CONTINUATION = 0x00, OP_LOGIN = 0x04, OP_ACK = 0x06, OP_PING = 0x07, OP_PONG = 0x08,
			OP_BAT_DATA = 0x0A, OP_GROUP_COMMAND = 0x0B, OP_GROUP_RESULT = 0x0C, OP_CONFLICT = 0x0D, OP_ACKEX = 0x0E;
	/** GroupResult.result */
	public static final int DONE = 0, GONE = 1, FULL = 2, NOT_APPROVED = 3;
	private static final int BATCH_SIZE = 10;
	private static final int RANDOM_IDS = 150;

	private static volatile ImServer sRunning;

	private static class Room {
		final long id;
		int type;
		long ownerId;
		String name = "";
		long startTime;
		long leaseTime;
		int capacity;
		boolean anonymous;
		boolean approval;
		boolean closed;
		/** member uid -> random id */
		final Map<Long, Integer> members = new LinkedHashMap<Long, Integer>();
		final Set<Long> approved = new HashSet<Long>();

		Room(long id, int type) {
			this.id = id;
			this.type = type;
		}

		int join(long uid) {
			Integer r = members.get(uid);
			if (r == null) {
				r = 1;
				while (members.containsValue(r) && r < RANDOM_IDS - 1) {
					r++;
				}
				members.put(uid, r);
			}
			return r;
		}

		MessageFactory.GroupMessage toMessage() {
			return MessageFactory.GroupMessage.newBuilder().setId(id).setType(type).setName(name)
					.setStartTime(startTime).setLeaseTime((int) leaseTime).setCapacity(capacity)
					.setAnonymity(anonymous ? 1 : 0).setAudity(approval ? 1 : 0).build();
		}
	}

	private static class Pending {
		final boolean group;
		final MessageFactory.IMMessage message;

		Pending(boolean group, MessageFactory.IMMessage message) {
			this.group = group;
			this.message = message;
		}
	}

	/** The time source, ms. */
	public volatile LongSupplier clock = System::currentTimeMillis;

	private final ServerSocket mServerSocket;
	private final Map<Long, ImConnection> mOnline = new HashMap<Long, ImConnection>();
	/** per user: message uuid -> what was sent and not yet acked */
	private final Map<Long, LinkedHashMap<String, Pending>> mOutbox = new HashMap<Long, LinkedHashMap<String, Pending>>();
	/** uuids of the messages handled, with the time they were acked with */
	private final Map<String, Long> mHandled = new HashMap<String, Long>();
	private final Map<String, MessageFactory.GroupResult> mResults = new HashMap<String, MessageFactory.GroupResult>();
	private final Map<Long, Room> mRooms = new HashMap<Long, Room>();
	/** blocker -> blocked users */
	private final Map<Long, Set<Long>> mBlocked = new HashMap<Long, Set<Long>>();
	private final Gson mGson = new Gson();

	private ImServer(ServerSocket serverSocket) {
		mServerSocket = serverSocket;
	}

	/** Starts the server at the host and port of the setting papertape.im. */
	public static ImServer start() throws IOException {
		URI uri = URI.create(System.getProperty("papertape.im", "tcp://127.0.0.1:16000"));
		ServerSocket socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(uri.getHost(), uri.getPort()), 50);
		// the accept loop wakes every second to close expired rooms
		socket.setSoTimeout(1000);
		final ImServer server = new ImServer(socket);
		Thread accept = new Thread("ImServer") {
			@Override
			public void run() {
				server.acceptLoop();
			}
		};
		accept.setDaemon(true);
		accept.start();
		sRunning = server;
		return server;
	}

	/** The started server, or null when none runs. */
	public static ImServer running() {
		return sRunning;
	}

	public void stop() {
		if (sRunning == this) {
			sRunning = null;
		}
		try {
			mServerSocket.close();
		} catch (IOException e) {
		}
		synchronized (this) {
			for (ImConnection c : mOnline.values()) {
				c.close();
			}
		}
	}

	private void acceptLoop() {
		while (!mServerSocket.isClosed()) {
			try {
				Socket s = mServerSocket.accept();
				s.setTcpNoDelay(true);
				new ImConnection(this, s).start();
			} catch (SocketTimeoutException e) {
				// fall through to the sweep
			} catch (IOException e) {
				if (mServerSocket.isClosed()) {
					return;
				}
			}
			closeExpiredRooms();
		}
	}

	// ---- frames from clients

	synchronized void onFrame(ImConnection c, int opcode, boolean group, String id, byte[] data) throws IOException {
		if (opcode == OP_PING) {
			c.send(OP_PONG, false, id, new byte[0]);
			return;
		}
		if (opcode == OP_LOGIN) {
			login(c, MessageFactory.Login.parseFrom(data).getId());
			return;
		}
		long uid = c.mUid;
		if (uid == 0) {
			return; // nothing but login and ping before the login
		}
		switch (opcode) {
		case OP_ACK:
			LinkedHashMap<String, Pending> outbox = mOutbox.get(uid);
			if (outbox != null) {
				outbox.keySet().removeAll(MessageFactory.AckCommand.parseFrom(data).getIdList());
			}
			break;
		case OP_CONTINUATION: {
			boolean fresh = !mHandled.containsKey(id);
			long time = stamp(id);
			ack(c, Collections.singletonList(ackItem(id, time)));
			if (fresh) {
				onMessage(uid, group, MessageFactory.IMMessage.parseFrom(data), id, time);
			}
			break;
		}
		case OP_BAT_DATA: {
			List<MessageFactory.AckItem> acks = new ArrayList<MessageFactory.AckItem>();
			acks.add(ackItem(id, now()));
			List<MessageFactory.BatItem> fresh = new ArrayList<MessageFactory.BatItem>();
			for (MessageFactory.BatItem item : MessageFactory.BatIMMessage.parseFrom(data).getItemList()) {
				if (!mHandled.containsKey(item.getId())) {
					fresh.add(item);
				}
				acks.add(ackItem(item.getId(), stamp(item.getId())));
			}
			ack(c, acks);
			for (MessageFactory.BatItem item : fresh) {
				onMessage(uid, item.getIsGroup(), item.getData(), item.getId(), mHandled.get(item.getId()));
			}
			break;
		}
		case OP_GROUP_COMMAND: {
			MessageFactory.GroupCommand command = MessageFactory.GroupCommand.parseFrom(data);
			String uuid = command.hasUuid() ? command.getUuid() : id;
			ack(c, Collections.singletonList(ackItem(uuid, now())));
			MessageFactory.GroupResult result = mResults.get(uuid);
			if (result == null) {
				result = onCommand(uid, command, uuid);
				mResults.put(uuid, result);
			}
			c.send(OP_GROUP_RESULT, false, uuid, result.toByteArray());
			break;
		}
		default:
			break; // PONG and the rest: nothing to do
		}
	}

	synchronized void onClosed(ImConnection c) {
		if (c.mUid != 0) {
			mOnline.remove(c.mUid, c);
		}
	}

	private void login(ImConnection c, long uid) {
		ImConnection old = mOnline.put(uid, c);
		if (old != null && old != c) {
			old.send(OP_CONFLICT, false, UUID.randomUUID().toString(), new byte[0]);
			old.close();
		}
		c.mUid = uid;
		c.send(OP_LOGIN, false, UUID.randomUUID().toString(),
				MessageFactory.Login.newBuilder().setId(uid).build().toByteArray());
		LinkedHashMap<String, Pending> outbox = mOutbox.get(uid);
		if (outbox == null || outbox.isEmpty()) {
			return;
		}
		List<Map.Entry<String, Pending>> all = new ArrayList<Map.Entry<String, Pending>>(outbox.entrySet());
		for (int from = 0; from < all.size(); from += BATCH_SIZE) {
			List<Map.Entry<String, Pending>> part = all.subList(from, Math.min(all.size(), from + BATCH_SIZE));
			if (part.size() == 1) {
				Pending p = part.get(0).getValue();
				c.send(OP_CONTINUATION, p.group, part.get(0).getKey(), p.message.toBuilder().setOffline(true).build().toByteArray());
			} else {
				MessageFactory.BatIMMessage.Builder batch = MessageFactory.BatIMMessage.newBuilder();
				for (Map.Entry<String, Pending> e : part) {
					batch.addItem(MessageFactory.BatItem.newBuilder().setId(e.getKey()).setIsGroup(e.getValue().group)
							.setData(e.getValue().message.toBuilder().setOffline(true)));
				}
				c.send(OP_BAT_DATA, false, UUID.randomUUID().toString(), batch.build().toByteArray());
			}
		}
	}

	/** The time a message uuid was first handled at; now for a new one. */
	private long stamp(String uuid) {
		Long time = mHandled.get(uuid);
		if (time == null) {
			time = now();
			mHandled.put(uuid, time);
		}
		return time;
	}

	private static MessageFactory.AckItem ackItem(String id, long time) {
		return MessageFactory.AckItem.newBuilder().setId(id).setTime(time).build();
	}

	private static void ack(ImConnection c, List<MessageFactory.AckItem> items) {
		c.send(OP_ACKEX, false, UUID.randomUUID().toString(),
				MessageFactory.AckCommandEx.newBuilder().addAllItems(items).build().toByteArray());
	}

	private void onMessage(long from, boolean group, MessageFactory.IMMessage message, String uuid, long time) {
		MessageFactory.IMMessage m = message.toBuilder().setFrom(from).setTime(time).clearOffline().build();
		long target = m.getTarget();
		int type = m.getType();
		if (type == 14) {
			return;
		}
		if (group) {
			Room room = openRoom(target);
			if (room == null || !room.members.containsKey(from)) {
				return;
			}
			if (room.anonymous) {
				m = m.toBuilder().setSender(m.getSender().toBuilder().setRandomId(room.members.get(from))).build();
			}
			for (long member : room.members.keySet()) {
				if (member != from) {
					deliver(member, uuid, true, m);
				}
			}
			return;
		}
		if (type == 11 || type == 12) {
			Set<Long> blocked = mBlocked.get(from);
			if (blocked == null) {
				blocked = new HashSet<Long>();
				mBlocked.put(from, blocked);
			}
			if (type == 11) {
				blocked.add(target);
			} else {
				blocked.remove(target);
			}
			return;
		}
		if (isBlocked(target, from)) {
			return;
		}
		if (type == 10) {
			noteApproval(from, target, m);
		}
		deliver(target, uuid, false, m);
	}

	/** A group invitation "join accepted" (op 8) from a room's owner lets the invited user join. */
	private void noteApproval(long from, long to, MessageFactory.IMMessage m) {
		try {
			JsonElement json = JsonParser.parseString(m.getExtra().toString(StandardCharsets.UTF_8));
			if (!json.isJsonObject()) {
				return;
			}
			JsonObject extra = json.getAsJsonObject();
			if (extra.has("INVITATION_OPERATION") && extra.get("INVITATION_OPERATION").getAsInt() == 8 && extra.has("GROUP_ID")) {
				Room room = mRooms.get(extra.get("GROUP_ID").getAsLong());
				if (room != null && room.ownerId == from) {
					room.approved.add(to);
				}
			}
		} catch (RuntimeException e) {
			// not JSON: no attributes
		}
	}

	private void deliver(long to, String uuid, boolean group, MessageFactory.IMMessage m) {
		LinkedHashMap<String, Pending> outbox = mOutbox.get(to);
		if (outbox == null) {
			outbox = new LinkedHashMap<String, Pending>();
			mOutbox.put(to, outbox);
		}
		outbox.put(uuid, new Pending(group, m));
		ImConnection c = mOnline.get(to);
		if (c != null) {
			c.send(OP_CONTINUATION, group, uuid, m.toByteArray());
		}
	}

	private MessageFactory.GroupResult onCommand(long uid, MessageFactory.GroupCommand command, String uuid) {
		MessageFactory.GroupMessage g = command.getGroupMessage();
		Room room = mRooms.get(g.getId());
		if (room == null && command.getAction() != 3) {
			room = new Room(g.getId(), g.getType());
			room.startTime = now();
			mRooms.put(room.id, room);
		}
		int result = DONE;
		if (command.getAction() != 3 && openRoom(room.id) == null) {
			result = GONE;
		} else {
			switch (command.getAction()) {
			case 1:
				room.ownerId = uid;
				room.name = g.getName();
				room.startTime = g.getStartTime();
				room.leaseTime = g.getLeaseTime();
				room.capacity = g.getCapacity();
				room.anonymous = g.getAnonymity() == 1;
				room.approval = g.getAudity() == 1;
				room.join(uid);
				break;
			case 2:
			case 4:
				if (!room.members.containsKey(uid)) {
					if (room.capacity > 0 && room.members.size() >= room.capacity) {
						result = FULL;
					} else if (room.approval && uid != room.ownerId && !room.approved.contains(uid)) {
						result = NOT_APPROVED;
					} else {
						room.join(uid);
					}
				}
				break;
			case 3:
				if (room != null) {
					room.members.remove(uid);
				}
				break;
			default:
				break;
			}
		}
		MessageFactory.UserExtra.Builder user = MessageFactory.UserExtra.newBuilder().setName(command.getUserExtra().getName());
		if (room != null && room.members.containsKey(uid)) {
			user.setRandomId(room.members.get(uid));
		}
		return MessageFactory.GroupResult.newBuilder().setResult(result).setUuid(uuid).setUserId(uid)
				.setOwnerId(room == null ? 0 : room.ownerId).setGroupMessage(room == null ? g : room.toMessage())
				.setUserExtra(user).build();
	}

	/** The room if it is open; closes it first if its lease has run out. */
	private Room openRoom(long id) {
		Room room = mRooms.get(id);
		if (room == null || room.closed) {
			return null;
		}
		if (room.leaseTime > 0 && now() >= room.startTime + room.leaseTime) {
			close(room);
			return null;
		}
		return room;
	}

	private void close(Room room) {
		room.closed = true;
		for (long member : room.members.keySet()) {
			pushLeaveGroup(member, room.id);
		}
		room.members.clear();
	}

	private synchronized void closeExpiredRooms() {
		for (Room room : new ArrayList<Room>(mRooms.values())) {
			openRoom(room.id);
		}
	}

	private long now() {
		return clock.getAsLong();
	}

	// ---- rooms, for the backend

	public synchronized int createRoom(long id, int type, long ownerId, String name, long startTime, long leaseTime,
			int capacity, boolean anonymous, boolean approval) {
		Room room = mRooms.get(id);
		if (room == null) {
			room = new Room(id, type);
			mRooms.put(id, room);
		}
		room.ownerId = ownerId;
		room.name = name == null ? "" : name;
		room.startTime = startTime;
		room.leaseTime = leaseTime;
		room.capacity = capacity;
		room.anonymous = anonymous;
		room.approval = approval;
		return room.join(ownerId);
	}

	public synchronized int addMember(long id, long uid) {
		Room room = openRoom(id);
		return room == null ? -1 : room.join(uid);
	}

	public synchronized void approve(long id, long uid) {
		Room room = mRooms.get(id);
		if (room != null) {
			room.approved.add(uid);
		}
	}

	/** Whether uid may join the room that needs approval (the owner agreed, or the backend approved). */
	public synchronized boolean isApproved(long id, long uid) {
		Room room = mRooms.get(id);
		return room != null && room.approved.contains(uid);
	}

	public synchronized void removeMember(long id, long uid) {
		Room room = mRooms.get(id);
		if (room != null) {
			room.members.remove(uid);
		}
	}

	public synchronized void kick(long id, long uid) {
		Room room = mRooms.get(id);
		if (room != null && room.members.remove(uid) != null) {
			pushLeaveGroup(uid, id);
		}
	}

	public synchronized void closeRoom(long id) {
		Room room = mRooms.get(id);
		if (room != null && !room.closed) {
			close(room);
		}
	}

	public synchronized boolean isOpen(long id) {
		return openRoom(id) != null;
	}

	public synchronized List<Long> members(long id) {
		Room room = mRooms.get(id);
		return room == null ? new ArrayList<Long>() : new ArrayList<Long>(room.members.keySet());
	}

	/** The member's random id in the room, or -1 when not a member. */
	public synchronized int randomId(long id, long uid) {
		Room room = mRooms.get(id);
		Integer r = room == null ? null : room.members.get(uid);
		return r == null ? -1 : r;
	}

	public synchronized long ownerId(long id) {
		Room room = mRooms.get(id);
		return room == null ? 0 : room.ownerId;
	}

	// ---- messages from the server

	public synchronized String push(long toUid, boolean group, MessageFactory.IMMessage message) {
		String uuid = UUID.randomUUID().toString();
		deliver(toUid, uuid, group, message);
		return uuid;
	}

	public String pushSystem(long toUid, long fromUid, String name, String avatar, String text, Map<String, ?> extra) {
		MessageFactory.UserExtra.Builder sender = MessageFactory.UserExtra.newBuilder();
		if (name != null) {
			sender.setName(name);
		}
		if (avatar != null) {
			sender.setAvatar(avatar);
		}
		MessageFactory.IMMessage.Builder m = MessageFactory.IMMessage.newBuilder().setType(10).setFrom(fromUid)
				.setTarget(toUid).setTime(now()).setSender(sender)
				.setBody(MessageFactory.IMBody.newBuilder().setText(text == null ? "" : text).setContentType(1))
				.setExtra(ByteString.copyFrom(mGson.toJson(extra).getBytes(StandardCharsets.UTF_8)));
		return push(toUid, false, m.build());
	}

	public String pushInvitation(long toUid, long fromUid, String name, String avatar, int operation, String reason) {
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("INVITATION", true);
		extra.put("INVITATION_OPERATION", operation);
		return pushSystem(toUid, fromUid, name, avatar, reason, extra);
	}

	public String pushGroupInvitation(long toUid, long fromUid, String name, String avatar, int operation, String reason,
			long groupId, String groupName, boolean anonymous) {
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("INVITATION", true);
		extra.put("INVITATION_OPERATION", operation);
		extra.put("GROUP_ID", groupId);
		extra.put("GROUP_NAME", groupName);
		extra.put("IS_ANONYMOUSE", anonymous);
		if (operation == 8) {
			approve(groupId, toUid);
		}
		return pushSystem(toUid, fromUid, name, avatar, reason, extra);
	}

	public String pushFriendCircle(long toUid, int kind, long fromUid, long dynamicId, long time, Map<String, ?> more) {
		Map<String, Object> extra = new LinkedHashMap<String, Object>(more);
		extra.put("O_MSG", kind);
		extra.put("USER_ID", String.valueOf(fromUid));
		extra.put("O_DYNAMIC_ID", String.valueOf(dynamicId));
		extra.put("O_TIME", String.valueOf(time));
		return pushSystem(toUid, fromUid, null, null, null, extra);
	}

	public String pushPostBar(long toUid, int barFlag, long fromUid, long postId, long time, Map<String, ?> more) {
		Map<String, Object> extra = new LinkedHashMap<String, Object>(more);
		extra.put("BAR_FLAG", barFlag);
		extra.put("USER_ID", String.valueOf(fromUid));
		extra.put("POST_ID", String.valueOf(postId));
		extra.put("TIME", String.valueOf(time));
		return pushSystem(toUid, fromUid, null, null, null, extra);
	}

	public String pushLeaveGroup(long toUid, long groupId) {
		return push(toUid, false, MessageFactory.IMMessage.newBuilder().setType(13).setFrom(groupId).setTarget(toUid)
				.setTime(now()).setBody(MessageFactory.IMBody.newBuilder().setText("").setContentType(1)).build());
	}

	public synchronized void forceOffline(long uid) {
		ImConnection c = mOnline.remove(uid);
		if (c != null) {
			c.send(OP_CONFLICT, false, UUID.randomUUID().toString(), new byte[0]);
			c.close();
		}
	}

	// ---- state, for tests

	public synchronized boolean isOnline(long uid) {
		return mOnline.containsKey(uid);
	}

	/** What was sent to the user and not yet acked, oldest first. */
	public synchronized List<MessageFactory.IMMessage> pending(long uid) {
		List<MessageFactory.IMMessage> list = new ArrayList<MessageFactory.IMMessage>();
		LinkedHashMap<String, Pending> outbox = mOutbox.get(uid);
		if (outbox != null) {
			for (Pending p : outbox.values()) {
				list.add(p.message);
			}
		}
		return list;
	}

	public synchronized boolean isBlocked(long blocker, long blocked) {
		Set<Long> set = mBlocked.get(blocker);
		return set != null && set.contains(blocked);
	}
}
