package com.evlenix.papertape.android.sqlite;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.chat.FriendChatActivity;
import com.evlenix.papertape.android.activity.chat.PapertapeChatActivity;
import com.evlenix.papertape.android.activity.quickchat.QuickChatGroupActivity;
import com.evlenix.papertape.android.entity.QuickChatEntity;
import com.evlenix.papertape.android.event.CheckOnChatEvent;
import com.evlenix.papertape.android.event.FriendApplyMessageReceivedEvent;
import com.evlenix.papertape.android.event.FriendCircleChangedEvent;
import com.evlenix.papertape.android.event.FriendCircleDeleteEvent;
import com.evlenix.papertape.android.event.FriendConfirmMessageReceivedEvent;
import com.evlenix.papertape.android.event.FriendDeleteEvent;
import com.evlenix.papertape.android.event.GroupApplyMessageReceivedEvent;
import com.evlenix.papertape.android.event.NewCommandSendEvent;
import com.evlenix.papertape.android.event.NewGroupMessageArrivedEvent;
import com.evlenix.papertape.android.event.NewMessageArrivedEvent;
import com.evlenix.papertape.android.event.NewMessageSendEvent;
import com.evlenix.papertape.android.event.TryLeaveGroupEvent;
import com.evlenix.papertape.android.event.UpdateMainTabEvent;
import com.evlenix.papertape.android.event.UpdateMessageCallBackEvent;
import com.evlenix.papertape.android.event.postbarevent.PostBarMessageEvent;
import com.evlenix.papertape.android.pbservice.SocketClient;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.dao.FriendCircle;
import com.evlenix.papertape.android.sqlite.dao.FriendCircleInfo;
import com.evlenix.papertape.android.sqlite.dao.FriendCirclePush;
import com.evlenix.papertape.android.sqlite.dao.Invitation;
import com.evlenix.papertape.android.sqlite.dao.MyContact;
import com.evlenix.papertape.android.sqlite.dao.PostBarInfo;
import com.evlenix.papertape.android.sqlite.dao.PostBarPush;
import com.evlenix.papertape.android.sqlite.dao.SocketConversation;
import com.evlenix.papertape.android.sqlite.dao.SocketGroupCommand;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.util.ACache;
import com.evlenix.papertape.android.util.MessageDisplayUtils;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.util.TextUtils;

import de.greenrobot.event.EventBus;

import im.pb.MessageFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MessageHelper {

	private static HashMap<Long, Boolean> MapChannelUnread = new HashMap<Long, Boolean>();

	public static void deleteExpiredData() {

	}

	public static void clearChannels() {

	}

	public static void logout() {
		exitQuickChatRoom();
	}

	/**
	 * Expired when no quick chat id is stored or the server time is past the stored expiry; after
	 * an exit the id is "" so this returns true.
	 */
	public static boolean isQuickChatExpired() {
		String channelId = PreferencesManager.getInstance().getQuickChatChannelId();
		return TextUtils.isEmpty(channelId) || (ServiceClient.getServerTime() > PreferencesManager.getInstance()
				.getQuickChatExpiredTime());
	}

	public static boolean isNearbyChatChannelUnread() {
		long groupId = TextUtils.convertToLong(PreferencesManager.getInstance().getNearbyChannelId());
		return MapChannelUnread.containsKey(groupId) ? MapChannelUnread.get(groupId) : false;
	}

	/**
	 * Any unread channel other than the nearby one counts as quick chat unread.
	 */
	public static boolean isQuickChatChannelUnread() {
		long nearby = TextUtils.convertToLong(PreferencesManager.getInstance().getNearbyChannelId());
		for (Map.Entry<Long, Boolean> entry : MapChannelUnread.entrySet()) {
			long channelId = entry.getKey();
			if (entry.getValue() && channelId != nearby) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Marks every channel except the nearby one as read but keeps the entries.
	 */
	public static void clearQuickChatChannels() {
		String nearbyChannelId = PreferencesManager.getInstance().getNearbyChannelId();
		for (Map.Entry<Long, Boolean> entry : MapChannelUnread.entrySet()) {
			Long channelId = entry.getKey();
			if (entry.getValue()) {
				if (!TextUtils.equals(String.valueOf(channelId), nearbyChannelId)) {
					entry.setValue(false);
				}
			}
		}
	}

	/**
	 * Unknown channels read as not unread.
	 */
	public static boolean isChannelUnread(long channelId) {
		return MapChannelUnread.containsKey(channelId) ? MapChannelUnread.get(channelId) : false;
	}

	/**
	 * Ids of 0 or below are ignored, so such channels are never flagged.
	 */
	public static synchronized void setChannelUnread(long channelId, boolean unread) {
		if (channelId > 0) {
			MapChannelUnread.put(channelId, unread);
		}
	}

	/**
	 * Removes the entry instead of setting it to false.
	 */
	public static void clearChannelUnread(long channelId) {
		if (MapChannelUnread.containsKey(channelId)) {
			MapChannelUnread.remove(channelId);
		}
	}

	/**
	 * Keeps only the nearby channel and channels whose decimal id is in groupIds, for example
	 * "123" keeps key 123. Removal goes through the iterator because removing from the map inside
	 * this loop would throw ConcurrentModificationException. Dropping the stored quick chat clears
	 * only its id and name in preferences.
	 */
	public static void clearUnreachableChannel(ArrayList<String> groupIds) {
		String nearby = PreferencesManager.getInstance().getNearbyChannelId();
		String quickChat = PreferencesManager.getInstance().getQuickChatChannelId();
		Iterator<Long> it = MapChannelUnread.keySet().iterator();
		String channelId = null;
		while (it.hasNext()) {
			channelId = String.valueOf(it.next());
			if (!TextUtils.equals(channelId, nearby) && !groupIds.contains(channelId)) {
				it.remove();
				if (TextUtils.equals(channelId, quickChat)) {
					PreferencesManager.getInstance().setQuickChatChannelId("");
					PreferencesManager.getInstance().setQuickChatName("");
				}
			}
		}
	}

	/**
	 * Entering a different channel first exits the old one fully, including a leave command and
	 * random id cleanup; re-entering the same channel skips that. Preferences are written after
	 * the exit so its reset cannot wipe the new values.
	 */
	public static void enterQuickChatRoom(long channelId, int randomId, boolean anonymity, long expiredTime,
			String name) {
		String quickChatId = PreferencesManager.getInstance().getQuickChatChannelId();
		String strChannelId = String.valueOf(channelId);
		if (!TextUtils.isEmpty(quickChatId) && !TextUtils.equals(strChannelId, quickChatId)) {
			exitExistingQuickChatRoom(quickChatId);
		}
		MapChannelUnread.put(channelId, false);
		PreferencesManager.getInstance().setQuickChatRandomId(randomId);
		PreferencesManager.getInstance().setQuickChatExpiredTime(expiredTime);
		PreferencesManager.getInstance().setQuickChatChannelId(strChannelId);
		PreferencesManager.getInstance().setQuickChatName(name);
		PreferencesManager.getInstance().setQuickChatAnonymity(anonymity);
	}

	public static void exitQuickChatRoom() {
		String quickChatId = PreferencesManager.getInstance().getQuickChatChannelId();
		if (!TextUtils.isEmpty(quickChatId)) {
			exitExistingQuickChatRoom(quickChatId);
		}
	}

	/**
	 * Preference fields reset only when channelId is the stored quick chat, but the invitation,
	 * unread entry, in-channel flag and cached random id are cleared and a leave command is posted
	 * for any non-empty id.
	 */
	public static void exitExistingQuickChatRoom(String channelId) {
		String quickchatChannelId = PreferencesManager.getInstance().getQuickChatChannelId();
		if (!TextUtils.isEmpty(channelId)) {
			if (TextUtils.equals(channelId, quickchatChannelId)) {
				PreferencesManager.getInstance().setQuickChatChannelId("");
				PreferencesManager.getInstance().setQuickChatRandomId(0);
				PreferencesManager.getInstance().setQuickChatName("");
				PreferencesManager.getInstance().setQuickChatExpiredTime(0L);
			}
			Invitation.removeGroupInvitation(String.valueOf(ServiceClient.getUserId()), channelId);
			long groupId = TextUtils.convertToLong(channelId);
			MapChannelUnread.remove(groupId);
			leaveTimingGroup(UUID.randomUUID().toString(), groupId);
			clearRandomId(groupId);
		}
	}

	/**
	 * The key is per user and group, for example user 42 and group 7 give "timing_random_42_7", so
	 * each account keeps its own value.
	 */
	public static int getRandomId(long groupId) {
		String cname = "timing_random_" + ServiceClient.getUserId() + "_" + groupId;
		String val = ACache.get(BaseApplication.getInstance()).getAsString(cname);
		return TextUtils.convertToInt(val);
	}

	public static void putRandomId(long groupId, int randomId) {
		String cname = "timing_random_" + ServiceClient.getUserId() + "_" + groupId;
		ACache.get(BaseApplication.getInstance()).put(cname, "" + randomId);
	}

	public static void clearRandomId(long groupId) {
		String cname = "timing_random_" + ServiceClient.getUserId() + "_" + groupId;
		ACache.get(BaseApplication.getInstance()).remove(cname);
	}

	/**
	 * Only the exact string "true" counts; a missing entry reads as false.
	 */
	public static boolean isInChannel(long groupId) {
		String cname = "timing_is_in_" + ServiceClient.getUserId() + "_" + groupId;
		String val = ACache.get(BaseApplication.getInstance()).getAsString(cname);
		return TextUtils.equals(val, "true");
	}

	public static void setInChannel(long groupId) {
		String cname = "timing_is_in_" + ServiceClient.getUserId() + "_" + groupId;
		ACache.get(BaseApplication.getInstance()).put(cname, "true");
	}

	public static void clearInChannel(long groupId) {
		String cname = "timing_is_in_" + ServiceClient.getUserId() + "_" + groupId;
		ACache.get(BaseApplication.getInstance()).remove(cname);
	}

	/**
	 * 收到的纸条
	 */
	public static MyContact getPapertapeContact() {
		// Ensures contact 9999 exists and its conversation has at least one message, since
		// updatePaperMessageUpdateTime moves the time of that last message. The unread count is
		// reset so the seed message does not show as unread.
		MyContact friend = new MyContact();
		long userId = Long.parseLong("9999");
		MyContact contact = friend.readByUserId("9999");
		if (contact == null) {
			contact = new MyContact();
			contact.setUser_name("收到的纸条");
			contact.setAvatar("assets://system/papertape_id_logo.png");
			contact.setUser_id("9999");
			contact.setIs_friend(0);
			contact = (MyContact) contact.create();
		}
		SocketConversation conversation = SocketConversation.getConversation(false, userId,
				"收到的纸条", "assets://system/papertape_id_logo.png");
		if (conversation != null) {
			if (conversation.getAllMessageCount() == 0) {
				String content = "收到的纸条";
				SocketMessage emMessage = createEMMessage(1, true, userId,
						ServiceClient.getUserId(), "收到的纸条",
						"assets://system/papertape_id_logo.png", content);
				conversation.receiveSendSocketMessage(emMessage);
				conversation.resetUnreadCount();
			}
		}
		return contact;
	}

	/**
	 * 冒泡官方消息
	 */
	public static MyContact getSystemContact() {
		// Same as the papertape contact but for id 10000 with a welcome text; here the unread
		// count is not reset.
		MyContact friend = new MyContact();
		long userId = Long.parseLong("10000");
		String avatarUrl = "assets://system/system_id_logo.png";
		String nickname = "冒泡官方";
		MyContact contact = friend.readByUserId("10000");
		if (contact == null) {
			contact = new MyContact();
			contact.setUser_name("冒泡官方");
			contact.setAvatar(avatarUrl);
			contact.setUser_id("10000");
			contact.setIs_friend(0);
			contact = (MyContact) contact.create();
		}
		SocketConversation conversation = SocketConversation.getConversation(false, userId, nickname, avatarUrl);
		if (conversation != null) {
			if (conversation.getAllMessageCount() == 0) {
				String content = "欢迎你加入到冒泡，完善个人信息能快速认识你的同学和同乡，或到个人主页传个纸条给你想认识的Ta吧。";
				SocketMessage emMessage = createEMMessage(1, true, userId,
						ServiceClient.getUserId(), nickname, avatarUrl, content);
				conversation.receiveSendSocketMessage(emMessage);
			}
		}
		return contact;
	}

	public static void assureCommonUserExists() {
		getPapertapeContact();
		getSystemContact();
	}

	/**
	 * Content type 3 uses content as both uri and thumbnail, 5 uses it as uri with duration as
	 * length, 10 drops the text, the listed types keep it as text, and any other type replaces the
	 * text with a fixed notice.
	 */
	public static SocketMessage createSendMessage(int type, boolean isGroup, int contentType, long targetId, String content, int duration) {
		SocketMessage emMessage = createEMMessage(type, isGroup, false, ServiceClient.getUserId(), targetId, ServiceClient.getUserNickName(), ServiceClient.getUserAvatar(), content);
		emMessage.setUser_gender(ServiceClient.getGender());
		emMessage.setContent_type(contentType);
		emMessage.setDirection(0);
		emMessage.setStatus(0);
		emMessage.setIs_read(1);
		switch (contentType) {
		case 1:
		case 2:
		case 4:
		case 6:
		case 7:
		case 8:
		case 9:
			break;
		case 3:
			emMessage.setText(null);
			emMessage.setUri(content);
			emMessage.setThumb_uri(content);
			break;
		case 5:
			emMessage.setText(null);
			emMessage.setUri(content);
			emMessage.setLength(duration);
			break;
		case 10:
			emMessage.setText(null);
			break;
		default:
			emMessage.setText("不支持的数据类型");
			break;
		}
		return emMessage;
	}

	public static SocketMessage createSendMessage(int type, boolean isGroup, int contentType, long targetId, String content) {
		return createSendMessage(type, isGroup, contentType, targetId, content, 0);
	}

	/**
	 * Received messages are stored as incoming, status 2, acked and read, with userId as sender.
	 * Outgoing private messages store the peer toId in user_id, while outgoing group messages
	 * store the sender and put toId in group_id. Content type is always 1 here; callers overwrite
	 * it.
	 */
	public static SocketMessage createEMMessage(int type, boolean isGroup, boolean received, long userId, long toId, String nickname,
			String avatarUrl, String content) {
		SocketMessage emMessage = new SocketMessage();
		emMessage.setUuid(UUID.randomUUID().toString());
		emMessage.setType(type);
		emMessage.setTime(ServiceClient.getServerTime());
		if (received) {
			emMessage.setDirection(1);
			emMessage.setStatus(2);
			emMessage.setAcked(1);
			emMessage.setIs_read(1);
			emMessage.setUser_id(userId);
		} else {
			emMessage.setDirection(0);
			emMessage.setStatus(0);
			emMessage.setUser_id(isGroup ? userId : toId);
		}
		if (isGroup) {
			emMessage.setIs_group(1);
			emMessage.setGroup_id(toId);
		} else {
			emMessage.setIs_group(0);
		}
		emMessage.setContent_type(1);
		emMessage.setText(content);
		emMessage.setUser_name(nickname);
		emMessage.setAvatar(avatarUrl);
		return emMessage;
	}

	public static SocketMessage createEMMessage(int type, boolean received, long userId, long toId, String nickname,
			String avatarUrl, String content) {
		return createEMMessage(type, false, received, userId, toId, nickname, avatarUrl, content);
	}

	/**
	 * 发送纸条，并放入与目标用户的会话
	 * 
	 * @param activity
	 * @param toUserId
	 * @param content
	 * @param nickname
	 * @param avatar
	 */
	public static void sendPapertape(BaseActivity activity, long toUserId, String content, String nickname, String avatar) {
		SocketConversation conversation = SocketConversation.getConversation(false, toUserId, nickname, avatar);
		SocketMessage emMessage = createSendMessage(0, false, 1, toUserId, content);
		emMessage.setDoubleAttribute("LONGITUDE", BaseApplication.getInstance().getLongitude());
		emMessage.setDoubleAttribute("LATITUDE", BaseApplication.getInstance().getLatitude());
		// Status 1 is set before storing so the conversation holds the papertape as sending.
		emMessage.setStatus(1);
		conversation.receiveSendSocketMessage(emMessage);
		EventBus.getDefault().post(new NewMessageSendEvent(emMessage, null));
	}

	/**
	 * 发送系统内部消息
	 * 
	 * @param emMessage
	 * @param callBack
	 */
	public static void sendSystemMessage(SocketMessage emMessage, SocketClient.ISendCallBack callBack) {
		// A row is created only while id is 0, so resending the same object adds no second row.
		// System messages are not added to any conversation.
		if (emMessage.getId() == 0) {
			emMessage.create();
		}
		EventBus.getDefault().post(new NewMessageSendEvent(emMessage, callBack));
	}

	/**
	 * Status 1 is stored before the conversation sees the message. The conversation key is
	 * group_id for groups, else user_id, which holds the peer for outgoing private messages.
	 */
	public static void sendMessage(SocketMessage emMessage, SocketClient.ISendCallBack callBack) {
		emMessage.setStatus(1);
		emMessage.updateStatus();
		boolean isGroup = emMessage.getIs_group() == 1;
		SocketConversation conversation = SocketConversation.getConversation(isGroup, isGroup ? emMessage.getGroup_id() : emMessage.getUser_id());
		conversation.receiveSendSocketMessage(emMessage);
		EventBus.getDefault().post(new NewMessageSendEvent(emMessage, callBack));
	}

	/**
	 * Nearby commands use group type 2 with action 4 to join and 3 to leave; timing commands use
	 * group type 3 with actions 1, 2 and 3. The uuid lets the caller match the GroupResult, which
	 * carries it back.
	 */
	public static void joinNearbyGroup(String uuid, long groupId) {
		SocketGroupCommand command = new SocketGroupCommand();
		command.setUuid(uuid);
		command.setAction(4);
		command.setGroup_type(2);
		command.setId(groupId);
		command.setUser_id(ServiceClient.getUserId());
		command.setUser_name(ServiceClient.getUserNickName());
		command.setLongitude(BaseApplication.getInstance().getLongitude());
		command.setLatitude(BaseApplication.getInstance().getLatitude());
		EventBus.getDefault().post(new NewCommandSendEvent(command));
	}

	public static void leaveNearbyGroup(String uuid, long groupId) {
		SocketGroupCommand command = new SocketGroupCommand();
		command.setUuid(uuid);
		command.setAction(3);
		command.setGroup_type(2);
		command.setId(groupId);
		command.setUser_id(ServiceClient.getUserId());
		command.setUser_name(ServiceClient.getUserNickName());
		command.setLongitude(BaseApplication.getInstance().getLongitude());
		command.setLatitude(BaseApplication.getInstance().getLatitude());
		EventBus.getDefault().post(new NewCommandSendEvent(command));
	}

	public static void createTimingGroup(String uuid, QuickChatEntity group) {
		SocketGroupCommand command = new SocketGroupCommand();
		command.setUuid(uuid);
		command.setAction(1);
		command.setId(TextUtils.convertToLong(group.getTimingChatId()));
		command.setGroup_type(3);
		command.setGroup_name(group.getChatName());
		command.setUser_id(ServiceClient.getUserId());
		command.setUser_name(ServiceClient.getUserNickName());
		command.setStart_time(group.getCreateTime());
		// Lease time is destroy minus create time, cast to int; create 1000 and destroy 4600 give
		// 3600 in the same unit as those times.
		command.setLease_time((int) (group.getDestoryTime() - group.getCreateTime()));
		command.setCapacity(group.getCapacity());
		command.setAnonymity(group.getAnonymous());
		command.setAudity(group.getApproval());
		command.setLongitude(BaseApplication.getInstance().getLongitude());
		command.setLatitude(BaseApplication.getInstance().getLatitude());
		EventBus.getDefault().post(new NewCommandSendEvent(command));
	}

	public static void joinTimingGroup(String uuid, long groupId) {
		SocketGroupCommand command = new SocketGroupCommand();
		command.setUuid(uuid);
		command.setAction(2);
		command.setGroup_type(3);
		command.setId(groupId);
		command.setUser_id(ServiceClient.getUserId());
		command.setUser_name(ServiceClient.getUserNickName());
		command.setLongitude(BaseApplication.getInstance().getLongitude());
		command.setLatitude(BaseApplication.getInstance().getLatitude());
		EventBus.getDefault().post(new NewCommandSendEvent(command));
	}

	/**
	 * The local in-channel flag is cleared before the command is posted, not on the server's
	 * reply.
	 */
	public static void leaveTimingGroup(String uuid, long groupId) {
		clearInChannel(groupId);
		SocketGroupCommand command = new SocketGroupCommand();
		command.setUuid(uuid);
		command.setAction(3);
		command.setGroup_type(3);
		command.setId(groupId);
		command.setUser_id(ServiceClient.getUserId());
		command.setUser_name(ServiceClient.getUserNickName());
		command.setLongitude(BaseApplication.getInstance().getLongitude());
		command.setLatitude(BaseApplication.getInstance().getLatitude());
		EventBus.getDefault().post(new NewCommandSendEvent(command));
	}

	/**
	 * String fields are set only when non-empty because protobuf builders throw
	 * NullPointerException on a null string.
	 */
	public static MessageFactory.GroupCommand toGroupCommand(SocketGroupCommand cmd) {
		MessageFactory.GroupCommand.Builder cb = MessageFactory.GroupCommand.newBuilder();
		cb.setAction(cmd.getAction());
		cb.setUuid(cmd.getUuid());
		cb.setUserId(cmd.getUser_id());
		MessageFactory.GroupMessage.Builder gb = MessageFactory.GroupMessage.newBuilder();
		String groupName = cmd.getGroup_name();
		if (!TextUtils.isEmpty(groupName)) {
			gb.setName(groupName);
		}
		MessageFactory.GroupMessage groupMessage = gb.setId(cmd.getId()).setType(cmd.getGroup_type()).setStartTime(cmd.getStart_time())
				.setLeaseTime(cmd.getLease_time()).setCapacity(cmd.getCapacity()).setAnonymity(cmd.getAnonymity())
				.setAudity(cmd.getAudity()).build();
		cb.setGroupMessage(groupMessage);
		MessageFactory.UserExtra.Builder ub = MessageFactory.UserExtra.newBuilder();
		String userName = cmd.getUser_name();
		if (!TextUtils.isEmpty(userName)) {
			ub.setName(userName);
		}
		MessageFactory.UserExtra userExtra = ub.setRandomId(cmd.getRandom_id()).setLongitude(cmd.getLongitude()).setLatitude(cmd.getLatitude())
				.build();
		cb.setUserExtra(userExtra);
		return cb.build();
	}

	/**
	 * Protobuf getters return default instances rather than null, so absent sub-messages leave the
	 * fields as 0 or empty.
	 */
	public static SocketGroupCommand fromGroupResult(MessageFactory.GroupResult result) {
		SocketGroupCommand command = new SocketGroupCommand();
		command.setResult(result.getResult());
		command.setUuid(result.getUuid());
		command.setUser_id(result.getUserId());
		command.setOwner_id(result.getOwnerId());
		MessageFactory.GroupMessage groupMessage = result.getGroupMessage();
		if (groupMessage != null) {
			command.setId(groupMessage.getId());
			command.setGroup_type(groupMessage.getType());
			command.setGroup_name(groupMessage.getName());
			command.setStart_time(groupMessage.getStartTime());
			command.setLease_time(groupMessage.getLeaseTime());
			command.setCapacity(groupMessage.getCapacity());
			command.setAnonymity(groupMessage.getAnonymity());
			command.setAudity(groupMessage.getAudity());
		}
		MessageFactory.UserExtra userInfo = result.getUserExtra();
		if (userInfo != null) {
			command.setUser_name(userInfo.getName());
			command.setRandom_id(userInfo.getRandomId());
		}
		return command;
	}

	public static void updateCallback(SocketMessage msg, SocketClient.ISendCallBack callBack) {
		EventBus.getDefault().post(new UpdateMessageCallBackEvent(msg, callBack));
	}

	/**
	 * The last message is set to type 0, the papertape type, before the contact, invitation and
	 * friend circle rows are removed.
	 */
	public static void clearfriendEntry(long userId) {
		SocketConversation conversation = SocketConversation.getConversation(false, userId);
		SocketMessage friendEntry = conversation.getLastMessage();
		if (friendEntry != null) {
			friendEntry.setType(0);
			friendEntry.update();
		}
		Invitation.removeInvitation(String.valueOf(userId));
		MyContact.removeFriend(String.valueOf(userId));
		FriendCircle.deleteByUserId(userId);
		EventBus.getDefault().post(new FriendDeleteEvent(userId));
	}

	public static void createMakeFriendMessage(Invitation invitation, boolean yes) {
		Log.i("makefriend", "createMakeFriendMessage positive:" + yes);
		String content;
		long userId = TextUtils.convertToLong(invitation.getFrom_user_id());
		SocketConversation conversation = SocketConversation.getConversation(false, userId, invitation.getFrom_user_name(),
				invitation.getAvatar());
		if (yes) {
			content = "你已经与" + invitation.getFrom_user_name() + "成为好友了，开始愉快聊天吧";
		} else {
			content = invitation.getFrom_user_name() + "同意了你的好友申请，开始愉快聊天吧";
		}
		SocketMessage emMessage = createEMMessage(1, false, true, userId, ServiceClient.getUserId(),
				invitation.getFrom_user_name(), invitation.getAvatar(), content);
		// Content type 8 is set after creation because createEMMessage always sets 1. Incoming
		// acceptances (operation 3) pass yes as false.
		emMessage.setContent_type(8);
		conversation.receiveSendSocketMessage(emMessage);
		FriendConfirmMessageReceivedEvent event = new FriendConfirmMessageReceivedEvent();
		event.mInvitation = invitation;
		EventBus.getDefault().post(event);
		MyContact.saveFriend(invitation);
	}

	/**
	 * The friendship is removed only after the send succeeds; on error nothing changes.
	 */
	public static void sendRemoveFriendMessage(final long userId) {
		// 发送删除好友消息，成功后解除好友关系
		sendFriendInvitation(userId, 7, null, new OnSendFriendInvitationListener() {
			@Override
			public void onSuccess() {
				clearfriendEntry(userId);
			}

			@Override
			public void onError(String reason) {
			}
		});
	}

	public static void sendBlockCommand(long userId, boolean block) {
		// 发送拉黑或取消拉黑消息
		SocketMessage msg = createSendMessage(block ? 11 : 12, false,
				1, userId, "");
		sendSystemMessage(msg, null);
	}

	public interface OnSendFriendInvitationListener {
		void onSuccess();

		void onError(String reason);
	}

	/**
	 * Sent as type 10 with INVITATION true and INVITATION_OPERATION, the same attributes
	 * handleInvitation reads on the receiving side. listener may be null.
	 */
	public static void sendFriendInvitation(long userId, int operation, final String reason,
			final OnSendFriendInvitationListener listener) {
		SocketMessage invitation = createSendMessage(10,
				false, 1, userId, reason);
		invitation.setIntAttribute("INVITATION_OPERATION", operation);
		invitation.setBooleanAttribute("INVITATION", true);
		sendSystemMessage(invitation, new SocketClient.ISendCallBack() {
			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onSuccess() {
				Log.i("makefriend", "reason:" + reason);
				if (listener != null) {
					listener.onSuccess();
				}
			}

			@Override
			public void onError(int code, String error) {
				if (listener != null) {
					listener.onError(error);
				}
			}
		});
	}

	public interface OnSendGroupInvitationListener {
		void onSuccess();

		void onError(String reason);
	}

	public static void sendGroupInvitation(long userId, long groupId, String groupName, boolean isAnonymouse,
			int operation, final String reason, final OnSendGroupInvitationListener listener) {
		SocketMessage invitation = createSendMessage(10,
				false, 1, userId, reason);
		invitation.setIntAttribute("INVITATION_OPERATION", operation);
		invitation.setBooleanAttribute("INVITATION", true);
		invitation.setLongAttribute("GROUP_ID", groupId);
		invitation.setStringAttribute("GROUP_NAME", groupName);
		invitation.setBooleanAttribute("IS_ANONYMOUSE", isAnonymouse);
		// Group invitations always carry random id 0.
		invitation.setRandom_id(0);
		sendSystemMessage(invitation, new SocketClient.ISendCallBack() {
			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onSuccess() {
				if (listener != null) {
					listener.onSuccess();
				}
			}

			@Override
			public void onError(int code, String error) {
				if (listener != null) {
					listener.onError(error);
				}
			}
		});
	}

	public static class IntentContent {
		public String Title;
		public String Content;
		public int NotifyId;
	}

	/**
	 * 根据消息创建状态栏Notification所用的Intent
	 * 
	 * @param emMessage
	 *            需要启动对应的群聊或者私聊的消息
	 * @param intentContent
	 *            返回标题、内容、通知栏编号
	 * @return
	 *            不需要通知时返回null
	 */
	public static Intent getNotificationIntent(SocketMessage emMessage, IntentContent intentContent) {
		// Returns null, and leaves intentContent untouched, for group messages of type 2 and when
		// the quick-chat notification preference is off. Notify ids are 2 for groups, 4 for type 0
		// private messages and 3 for other private messages, so each category shows one
		// notification that later ones replace.
		Bundle bundle = new Bundle();
		int notifyId;
		String title;
		String content;

		Class<?> classActivity;
		boolean isGroup = emMessage.getIs_group() == 1;
		if (isGroup) {
			if (emMessage.getType() == 2) {
				return null;
			}

			if (!PreferencesManager.getInstance().getQuickChatNotification()) {
				return null;
			}
			notifyId = 2;
			title = "闪聊";
			classActivity = QuickChatGroupActivity.class;
			bundle.putString("channelId", String.valueOf(emMessage.getGroup_id()));
			bundle.putString("channelName", "");
			bundle.putBoolean("fromNotification", true);
		} else {
			title = emMessage.getUser_name();
			if (emMessage.getType() == 0) {
				classActivity = PapertapeChatActivity.class;
				notifyId = 4;
				// userId is put as a String here but as a long for FriendChatActivity, so each
				// activity must read the extra with its matching type.
				bundle.putString("userId", String.valueOf(emMessage.getUser_id()));
				bundle.putString("nickname", title);
				bundle.putBoolean("fromNotification", true);
			} else {
				classActivity = FriendChatActivity.class;
				notifyId = 3;
				bundle.putLong("userId", emMessage.getUser_id());
				bundle.putString("nickname", title);
				bundle.putBoolean("fromNotification", true);
			}
		}
		content = MessageDisplayUtils.getDisplayContent(emMessage);

		BaseApplication context = BaseApplication.getInstance();
		Intent intent = new Intent(context, classActivity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// NEW_TASK is needed because the intent is started from the application context; CLEAR_TOP
		// reuses an existing instance of the chat screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (intentContent != null) {
			intentContent.Title = title;
			intentContent.Content = content;
			intentContent.NotifyId = notifyId;
		}
		return intent;
	}

	/**
	 * 在通知栏内生成新消息的PUSH
	 * 
	 * @param emMessage
	 */
	public static void sendNotification(SocketMessage emMessage) {

		IntentContent intentContent = new IntentContent();
		Intent intent = getNotificationIntent(emMessage, intentContent);
		if (intent != null) {
			BaseApplication context = BaseApplication.getInstance();

			NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(context);
			notBuilder.setContentTitle(intentContent.Title);
			notBuilder.setContentText(intentContent.Content);
			if (intentContent.Content == null) {
				notBuilder.setTicker(intentContent.Title);
			} else {
				notBuilder.setTicker(intentContent.Title + ":" + intentContent.Content);
			}
			// Request code 0 with FLAG_UPDATE_CURRENT makes notifications that open the same
			// activity class share one PendingIntent, so the newest message's extras replace those
			// of earlier ones.
			PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notBuilder.setContentIntent(pi);
			notBuilder.setSmallIcon(R.drawable.ic_notification_papertape);
			// Offline messages are shown without sound or vibration.
			if (emMessage.getIs_offline() == 0) {
				if (PreferencesManager.getInstance().getVoiceNotification()) {
					Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					notBuilder.setSound(alarmSound);
				}
				if (PreferencesManager.getInstance().getShakeNotification()) {
					// The pattern waits 500 ms, then vibrates for 200 ms.
					notBuilder.setVibrate(new long[] { 500, 200 });
				}
			}
			notBuilder.setOnlyAlertOnce(false);
			notBuilder.setAutoCancel(true);

			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(intentContent.NotifyId, notBuilder.getNotification());
		}
	}

	public enum MessageHandleResult {
		AbortBroadcast, Notificationed, UpdateUI, Ignore
	}

	/**
	 * 收到消息之后的入口，返回消息的处理结果
	 * 
	 * @param groupId
	 *            当前所在的群
	 * @param userId
	 *            当前聊天的用户
	 * @param emMessage
	 * @return
	 *            消息的处理结果
	 */
	public static MessageHandleResult onReceiveNewMessage(long groupId, long userId, SocketMessage emMessage) {
		if (emMessage == null) {
			return MessageHandleResult.AbortBroadcast;
		}
		if (emMessage.getIs_group() == 1) {
			long toGroupId = emMessage.getGroup_id();
			boolean onGroupChat = toGroupId == groupId;
			if (!onGroupChat) {
				MessageHelper.setChannelUnread(toGroupId, true);
			}
			if (!onGroupChat) {
				MessageHandleResult result;
				// IsOnChat is read right after post returns, so only subscribers that set it
				// during delivery on the posting thread affect the result.
				CheckOnChatEvent checkEvent = new CheckOnChatEvent(true);
				checkEvent.ChannelId = toGroupId;
				EventBus.getDefault().post(checkEvent);
				// A type 2 group message makes its group the nearby channel, but only when no
				// nearby channel id is stored yet.
				if (emMessage.getType() == 2) {
					String nearbyChannelId = PreferencesManager.getInstance().getNearbyChannelId();
					if (TextUtils.isEmpty(nearbyChannelId)) {
						PreferencesManager.getInstance().setNearbyChannelId(String.valueOf(toGroupId));
					}
				}
				if (checkEvent.IsOnChat) {
					setChannelUnread(toGroupId, false);
					result = MessageHandleResult.Ignore;
				} else {
					result = MessageHandleResult.Notificationed;
				}
				EventBus.getDefault().post(new NewGroupMessageArrivedEvent(emMessage));
				return result;
			}
			EventBus.getDefault().post(new NewGroupMessageArrivedEvent(emMessage));
		} else {
			long fromUserId = emMessage.getUser_id();
			// Types 10 and 13 are consumed here and never reach conversations or
			// NewMessageArrivedEvent.
			boolean systemMessage = handleSystemMessage(emMessage);
			if (systemMessage) {
				return MessageHandleResult.AbortBroadcast;
			}
			// A type 0 message from a friend is turned into type 1 and saved, so it joins the
			// friend chat; from anyone else it stays type 0 and moves the time of the conversation
			// with id 9999.
			if (emMessage.getType() == 0) {
				MyContact contact = MyContact.getContact(String.valueOf(fromUserId));
				if (contact != null && contact.getIs_friend() == 1) {
					MyContact.insertContact(emMessage, false);
					emMessage.setType(1);
					emMessage.update();
				} else {
					MyContact.insertContact(emMessage, true);
					MessageHelper.updatePaperMessageUpdateTime(emMessage);
				}
			} else {
				MyContact.insertContact(emMessage, false);
			}
			EventBus.getDefault().post(new NewMessageArrivedEvent(emMessage));
			// While the open private chat is with the sender, UpdateUI is returned without a check
			// event.
			if (userId != fromUserId) {
				CheckOnChatEvent checkEvent = new CheckOnChatEvent(false);
				checkEvent.UserId = fromUserId;
				EventBus.getDefault().post(checkEvent);
				return checkEvent.IsOnChat ? MessageHandleResult.Ignore : MessageHandleResult.Notificationed;
			}
		}
		// Reached only when the message belongs to the open group chat or the open private chat.
		return MessageHandleResult.UpdateUI;
	}

	/**
	 * 收到纸条消息后，更新纸条会话的时间，纸条ID：9999
	 * 
	 * @param emMessage
	 */
	public static void updatePaperMessageUpdateTime(SocketMessage emMessage) {
		// When the conversation is empty, getPapertapeContact seeds a message and it is read
		// again; its time is then set to the incoming message's time.
		long userId = TextUtils.convertToLong("9999");
		SocketConversation conversation = SocketConversation.getConversation(false, userId);
		SocketMessage paperMessage = conversation.getLastMessage();
		if (paperMessage == null) {
			MessageHelper.getPapertapeContact();
			paperMessage = conversation.getLastMessage();
		}
		if (paperMessage != null) {
			paperMessage.setTime(emMessage.getTime());
			paperMessage.update();
		}
	}

	/**
	 * 处理系统内部消息，如果是系统消息返回true，其他消息返回false，交给调用方继续处理
	 * 
	 * @param emMessage
	 */
	public static boolean handleSystemMessage(SocketMessage emMessage) {
		// For type 10 the checks run in a fixed order: BAR_FLAG above 0, then INVITATION, then
		// O_MSG; a message carrying several is handled only by the first. Type 10 returns true
		// even when none match, so such messages are dropped.
		boolean systemMessage = true;
		int type = emMessage.getType();
		switch (type) {
		case 10:
			boolean isInvitation; // 判断是否是邀请消息
			int circleMessageType; // 判断是否是朋友圈消息
			int postBarFlag; // 判断是否是贴吧消息
			postBarFlag = emMessage.getIntAttribute("BAR_FLAG", 0);
			if (postBarFlag > 0) {
				// Post bar and friend circle pushes name the real sender in the USER_ID string
				// attribute, which overwrites user_id before handling.
				long fromUserId = TextUtils.convertToLong(emMessage.getStringAttribute("USER_ID",
						null));
				emMessage.setUser_id(fromUserId);
				handlePostBarTopic(fromUserId, postBarFlag, emMessage);
				break;
			}
			isInvitation = emMessage.getBooleanAttribute("INVITATION", false);
			if (isInvitation) {
				long fromUserId = emMessage.getUser_id();
				handleInvitation(fromUserId, emMessage);
				break;
			}
			circleMessageType = emMessage.getIntAttribute("O_MSG", 0);
			if (circleMessageType > 0) {
				long fromUserId = TextUtils.convertToLong(emMessage.getStringAttribute("USER_ID",
						null));
				emMessage.setUser_id(fromUserId);
				handleFriendCircle(fromUserId, circleMessageType, emMessage);
			}
			break;
		case 13:
			// For type 13 the user_id field carries a group id.
			long groupId = emMessage.getUser_id();
			EventBus.getDefault().post(new TryLeaveGroupEvent(groupId));
			break;
		default:
			systemMessage = false;
			break;
		}
		return systemMessage;
	}

	/**
	 * From inside the group only a type 14 group message is sent; otherwise local state is cleared
	 * and a nearby leave command is posted.
	 */
	public static void handleLeaveGroup(boolean onGroupChat, long groupId) {
		if (onGroupChat) {
			MessageHelper.sendSystemMessage(
					MessageHelper.createSendMessage(14, true,
							1, groupId, ""), null);
		} else {
			clearChannelUnread(groupId);
			if (TextUtils.equals(PreferencesManager.getInstance().getNearbyChannelId(), String.valueOf(groupId))) {
				PreferencesManager.getInstance().setNearbyChannelId("");
			} else if (TextUtils.equals(PreferencesManager.getInstance().getQuickChatChannelId(), String.valueOf(groupId))) {
				MessageHelper.exitQuickChatRoom();
			}
			EventBus.getDefault().post(new UpdateMainTabEvent(0));
			MessageHelper.leaveNearbyGroup(UUID.randomUUID().toString(), groupId);
		}
	}

	/**
	 * Operations 1 and 6 both post FriendApplyMessageReceivedEvent; 4 and 8 post
	 * GroupApplyMessageReceivedEvent. Events fire only when the listener reports positive.
	 * Unlisted operations are ignored.
	 */
	private static void handleInvitation(long fromUserId, SocketMessage emMessage) {
		int operation = emMessage.getIntAttribute("INVITATION_OPERATION", 0);
		switch (operation) {
		case 1:
			// 申请加好友
			Invitation.createMessageInvitation(emMessage, 1, new Invitation.OnInvitationStatusListener() {
				@Override
				public void onStatus(Invitation invitation, boolean positive) {
					if (positive) {
						EventBus.getDefault().post(new FriendApplyMessageReceivedEvent(invitation));
					}
				}
			});
			break;
		case 3:
			// 加好友成功
			Invitation.createMessageInvitation(emMessage, 3, new Invitation.OnInvitationStatusListener() {
				@Override
				public void onStatus(Invitation invitation, boolean positive) {
					if (positive) {
						createMakeFriendMessage(invitation, false);
					}
				}
			});
			break;
		case 7:
			// 删除好友
			clearfriendEntry(fromUserId);
			break;
		case 4:
			// 加群申请
			Invitation.createGroupMessageInvitation(emMessage, 4,
					new Invitation.OnInvitationStatusListener() {
						@Override
						public void onStatus(Invitation invitation, boolean positive) {
							if (positive) {
								EventBus.getDefault().post(new GroupApplyMessageReceivedEvent(invitation));
							}
						}
					});
			break;
		case 6:
			// 加好友申请
			Invitation.createMessageInvitation(emMessage, 6,
					new Invitation.OnInvitationStatusListener() {
						@Override
						public void onStatus(Invitation invitation, boolean positive) {
							if (positive) {
								EventBus.getDefault().post(new FriendApplyMessageReceivedEvent(invitation));
							}
						}
					});
			break;
		case 8:
			// 加群成功
			Invitation.createGroupMessagePassed(emMessage, new Invitation.OnInvitationStatusListener() {
				@Override
				public void onStatus(Invitation invitation, boolean positive) {
					if (positive) {
						EventBus.getDefault().post(new GroupApplyMessageReceivedEvent(invitation));
					}
				}
			});
			break;
		}
	}

	/**
	 * Acts only when createPushMessage returns true. Type 1 sets the publish fields and marks them
	 * unprocessed, types 2 and 3 add one to the unread count, and type 4 deletes the circle row
	 * and pushes for that dynamic id.
	 */
	private static void handleFriendCircle(long fromUserId, int messageType, SocketMessage emMessage) {
		long dynamicId = TextUtils.convertToLong(emMessage.getStringAttribute("O_DYNAMIC_ID", null));
		long updateTime = TextUtils.convertToLong(emMessage.getStringAttribute("O_TIME", null));
		String avatarUrl = emMessage.getStringAttribute("AVATAR_URL", null);
		String nickname = emMessage.getStringAttribute("NICKNAME", null);
		emMessage.setAvatar(avatarUrl);
		emMessage.setUser_name(nickname);
		boolean newcreated = FriendCirclePush
				.createPushMessage(messageType, dynamicId, emMessage.getUser_id(), updateTime, emMessage);
		if (newcreated) {
			switch (messageType) {
			case 1:
				FriendCircleInfo info = FriendCircleInfo.getInstance();
				info.setPublish_id(dynamicId);
				info.setPublish_avatar(avatarUrl);
				info.setPublish_time(updateTime);
				info.setIs_processed(0);
				info.update();
				EventBus.getDefault().post(new FriendCircleChangedEvent(true, info));
				break;
			case 2:
			case 3:
				info = FriendCircleInfo.getInstance();
				info.setPublish_id(dynamicId);
				info.setExtra_avatar(avatarUrl);
				info.setExtra_time(updateTime);
				info.setUnread_count(info.getUnread_count() + 1);
				info.update();
				EventBus.getDefault().post(new FriendCircleChangedEvent(false, info));
				break;
			case 4:
				FriendCircle circle = new FriendCircle();
				circle = circle.readByDynamicId(dynamicId);
				if (circle != null) {
					circle.delete();
				}
				FriendCirclePush.deleteByDynamicId(dynamicId);
				EventBus.getDefault().post(new FriendCircleDeleteEvent(dynamicId));
				break;
			}
		}
	}

	/**
	 * Flag 1 updates the day fields with AVATAR as a string; any other flag updates the night
	 * fields with AVATAR parsed as an int. Nothing is posted when PostBarInfo.getInstance returns
	 * null.
	 */
	private static void handlePostBarTopic(long fromUserId, int barFlag, SocketMessage emMessage) {
		boolean newcreated = PostBarPush.createPushMessage(barFlag, emMessage.getUser_id(), emMessage);
		if (newcreated) {
			PostBarInfo info = PostBarInfo.getInstance();
			if (info != null) {
				long postId = TextUtils.convertToLong(emMessage.getStringAttribute("POST_ID", null));
				long createTime = TextUtils.convertToLong(emMessage.getStringAttribute("TIME", null));
				if (barFlag == 1) {
					String avatar = emMessage.getStringAttribute("AVATAR", null);
					info.setUnread_count(info.getUnread_count() + 1);
					info.setPost_id(postId);
					info.setCreate_time(createTime);
					info.setAvatar(avatar);
					info.setIs_processed(0);
					info.update();
				} else {
					int avatarId = TextUtils.convertToInt(emMessage.getStringAttribute("AVATAR", null));
					info.setUnread_count_night(info.getUnread_count_night() + 1);
					info.setPost_id_night(postId);
					info.setCreate_time_night(createTime);
					info.setAvatar_id(avatarId);
					info.setIs_processed_night(0);
					info.update();
				}
				PostBarMessageEvent event = new PostBarMessageEvent();
				event.setOperation(1);
				event.setBarFlag(barFlag);
				EventBus.getDefault().post(event);
			}
		}
	}

	/**
	 * Counts as foreground only when the top activity's class name starts with the package name.
	 */
	public static boolean isRunningForeground(Context context) {
		String packageName = context.getPackageName();
		String topActivityClassName = getTopActivityName(context);
		if (packageName != null && topActivityClassName != null && topActivityClassName.startsWith(packageName)) {
			return true;
		} else {
			return false;
		}
	}

	public static String getTopActivityName(Context context) {
		String topActivityClassName = null;
		ActivityManager activityManager = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
		// Asks for the single most recent task.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		if (runningTaskInfos != null) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			topActivityClassName = topActivity.getClassName();
		}
		return topActivityClassName;
	}
}
