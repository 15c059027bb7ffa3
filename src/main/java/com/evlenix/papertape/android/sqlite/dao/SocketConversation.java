/*
 * Manages chat conversations, one per peer user or group, stored in socket_conversation, each
 * holding an in-memory page of messages read from new_socket_message. A static map caches every
 * loaded conversation. Because equals and hashCode use only the group or user id, a fresh probe
 * with just those set finds the cached instance. onSocketMessageArrived and ackMessage route
 * messages through getConversation, which fills the cache on first use, then tries the cache, then
 * the table, then creates a row. Messages are kept oldest first and older pages are prepended by
 * loadMoreMessages.
 */
package com.evlenix.papertape.android.sqlite.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.evlenix.papertape.android.event.SocketMessageReceivedEvent;
import com.evlenix.papertape.android.util.TextUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SocketConversation extends BaseDAO {
    private long _id;
    private long user_id;
    private long group_id;
    private int is_group;
    private String avatar;
    private String user_name;
    private int unread_count;
    private long last_message_time;
    private String last_message_text;
    /**
     * Ordered oldest first, newest last; incoming messages are appended and older pages are
     * inserted at the front.
     */
    private List<SocketMessage> mMessages = new ArrayList<>();
    /**
     * Used only as a query helper on the message table, never as a message itself.
     */
    private SocketMessage mMessageDao = new SocketMessage();
    /**
     * Rows fetched per page, and also the threshold for resetMessageList and
     * loadMessagesIfNecessary.
     */
    public static final int PAGE_SIZE = 20;
    private static final String TABLE_NAME = "socket_conversation";
    /**
     * Shared by all callers and keyed by the conversation itself, so any probe that is equal by id
     * retrieves the cached object.
     */
    private static HashMap<SocketConversation, SocketConversation> AllConversations = new HashMap<>();
    /**
     * Returns true only when it changed the conversation, which tells the cached-lookup path to
     * persist it with update().
     */
    public interface IUpdateConversation {
        public boolean update(SocketConversation conversation);
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public int getIs_group() {
        return is_group;
    }

    public void setIs_group(int is_group) {
        this.is_group = is_group;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public long getLast_message_time() {
        return last_message_time;
    }

    public void setLast_message_time(long last_message_time) {
        this.last_message_time = last_message_time;
    }

    public String getLast_message_text() {
        return last_message_text;
    }

    public void setLast_message_text(String last_message_text) {
        this.last_message_text = last_message_text;
    }

    public SocketConversation() {
        super(TABLE_NAME);
    }

    /**
     * Loads one page first if nothing is cached; returns null when the conversation still has no
     * messages.
     */
    public SocketMessage getLastMessage() {
        SocketMessage last_message = null;
        int size = mMessages.size();
        if ( size == 0 ) {
            loadMoreMessages();
            size = mMessages.size();
            if ( size > 0 ) {
                last_message = mMessages.get(size - 1);
            }
        } else if ( size > 0 ) {
            last_message = mMessages.get(size - 1);
        }
        return last_message;
    }

    /**
     * Only messages not yet stored (id 0) are accepted, always with update true; already saved
     * messages are ignored.
     */
    public void receiveSendSocketMessage(SocketMessage msg) {
        if ( msg.getId() == 0 ) {
            receiveSocketMessage(msg, true);
        }
    }

    /**
     * Messages failing shouldKeep are dropped entirely. Direction 1 adds to unread_count. Unsaved
     * messages are inserted first, and outgoing ones (direction 0) get updateLocalSeq only after
     * create. The message is appended as the newest entry, and only with update true is the
     * conversation row's last text and time rewritten.
     */
    public void receiveSocketMessage(SocketMessage msg, boolean update) {
        if ( msg.shouldKeep() ) {
            int direction = msg.getDirection();
            if ( direction == 1 ) { // incoming message
                unread_count++;
            }
            if ( msg.getId() == 0 ) { // new message
                msg.create();
                if ( direction == 0 ) {
                    msg.updateLocalSeq();
                }
            }
            mMessages.add(msg);
            if ( update ) {
                updateLastMessageInfo(msg);
            }
        }
    }

    /**
     * Reading a message marks it read once: is_read goes 0 to 1, is persisted, and unread_count
     * drops but is clamped at 0. For example, a count of 0 stays 0. A bad position throws from
     * ArrayList.get.
     */
    public SocketMessage getMessage(int position) {
        SocketMessage msg = mMessages.get(position);
        if ( msg != null && msg.getIs_read() == 0 ) {
            msg.setIs_read(1);

            unread_count--;
            if ( unread_count < 0 ) {
                unread_count = 0;
            }
            msg.updateIsRead();
        }
        return msg;
    }

    /**
     * Loads the first page lazily so callers get a populated list when the database has messages.
     */
    private List<SocketMessage> getCachedMessages() {
        if ( mMessages.size() == 0 ) {
            loadMoreMessages();
        }
        return mMessages;
    }

    /**
     * Clears only when more than one page is held: 45 cached messages are dropped, 20 are kept.
     * The next lazy load then fetches the newest page again.
     */
    public void resetMessageList() {
        if ( mMessages.size() > PAGE_SIZE ) {
            mMessages.clear();
        }
    }

    /**
     * Fetches one more page when fewer than 20 are cached; at 20 or more it does nothing.
     */
    public void loadMessagesIfNecessary() {
        if ( mMessages.size() < PAGE_SIZE ) {
            loadMoreMessages();
        }
    }

    /**
     * Keyset paging that uses the oldest cached message's time and local_seq as the cursor. For
     * example, oldest time 1000 with local_seq 5 fetches rows with time < 1000, or time = 1000 and
     * local_seq < 5. Ties on time are split by local_seq. Groups include types up to 3, one-to-one
     * chats up to 1.
     */
    public boolean loadMoreMessages() {
        String sql;
        String[] args;
        int offset = mMessages.size();
        if ( offset > 0 ) {
            SocketMessage msg = mMessages.get(0);
            long time = msg.getTime();
            long local_seq = msg.getLocal_seq();
            if ( is_group == 1 ) {
                sql = "select * from new_socket_message where  group_id=? and is_group = 1 and type <= 3 and  (time < ? or (time = ? and local_seq < ?)) order by time desc, local_seq desc limit " + PAGE_SIZE;
                args = new String[]{String.valueOf(group_id), String.valueOf(time), String.valueOf(time), String.valueOf(local_seq)};
            } else {
                sql = "select * from new_socket_message where  user_id=? and is_group = 0 and type <= 1 and  (time < ? or (time = ? and local_seq < ?)) order by time desc, local_seq desc limit " + PAGE_SIZE;
                args = new String[]{String.valueOf(user_id), String.valueOf(time), String.valueOf(time), String.valueOf(local_seq)};
            }
        } else {
            if ( is_group == 1 ) {
                sql = "select * from new_socket_message where  group_id=? and is_group = 1 and type <= 3 order by time desc, local_seq desc limit " + PAGE_SIZE;
                args = new String[]{String.valueOf(group_id)};
            } else {
                sql = "select * from new_socket_message where user_id=? and is_group = 0 and type <= 1 order by time desc, local_seq desc limit " + PAGE_SIZE;
                args = new String[]{String.valueOf(user_id)};
            }
        }
        List<SocketMessage> arr = mMessageDao.read(sql, args);
        int size = arr.size();
        // Rows arrive newest first; inserting each at index 0 reverses them. For example, [t9, t8,
        // t7] becomes [t7, t8, t9, existing...].
        for ( int i = 0; i < size; i++ ) {
            mMessages.add(0, arr.get(i));
        }
        // False means no older messages remain, which callers can use to stop paging.
        return size > 0;
    }

    /**
     * Counts straight from the table rather than from the cache, using the same type filters as
     * paging.
     */
    public int getUnreadCount(boolean is_group, long id) {
        if ( is_group ) {
            return mMessageDao.readIntScaler("select count(*) from new_socket_message where is_group = 1 and group_id = ? and type <= 3 and is_read=0", new String[] {String.valueOf(id)});
        } else {
            return mMessageDao.readIntScaler("select count(*) from new_socket_message where is_group = 0 and user_id = ? and type <= 1 and is_read=0", new String[] {String.valueOf(id)});
        }
    }

    /**
     * Removes the message from the cache by equals and deletes its row by UUID.
     */
    public void removeMessage(SocketMessage msg) {
        mMessages.remove(msg);
        msg.deleteByUUID();
    }

    public int getSize() {
        return mMessages.size();
    }

    /**
     * Counts in the database, so the result covers messages not yet paged into the cache.
     */
    public int getAllMessageCount() {
        if ( is_group == 1 ) {
            return mMessageDao.getMessageCount(true, this.group_id);
        } else {
            return mMessageDao.getMessageCount(false, this.user_id);
        }
    }

    /**
     * Acts only when the in-memory count is positive, then marks every message from this peer read
     * in the database. Cached SocketMessage objects keep their is_read value, and getMessage's
     * clamp keeps the counter from going negative when they are read later.
     */
    public void resetUnreadCount() {
        if ( unread_count > 0 ) {
            unread_count = 0;
            if ( is_group == 1 ) {
                mMessageDao.execSQL("update new_socket_message set is_read = 1 where is_group = 1 and group_id = ?", new String[] { String.valueOf(group_id) });
            } else {
                mMessageDao.execSQL("update new_socket_message set is_read = 1 where is_group = 0 and user_id = ?", new String[] { String.valueOf(user_id) });
            }
        }
    }

    /**
     * Called from fillCursor, so every loaded conversation gets a live count.
     */
    private int getUnreadCount() {
        if ( is_group == 1 ) {
            return getUnreadCount(true, group_id);
        } else {
            return getUnreadCount(false, user_id);
        }
    }

    /**
     * Writes only these two columns, matched by _id; it relies on the conversation already having
     * a row.
     */
    private void updateLastMessageInfo(SocketMessage msg) {
        setLast_message_text(msg.getText());
        setLast_message_time(msg.getTime());

        String sql = "update socket_conversation set last_message_text =?, last_message_time=?  where _id=?";
        execSQL(sql, new Object[]{last_message_text, last_message_time, _id});
    }

    /**
     * Looks up the stored row by is_group plus the matching id; found stays null when no row
     * matches.
     */
    private SocketConversation readConversation(SocketConversation sample) {
        SocketConversation found = null;
        found = sample.getIs_group() == 1 ?
                sample.readSingle(SocketConversation.class,
                        "select * from socket_conversation where is_group = 1 and group_id=?",
                        new String[] { sample.getGroup_id() + "" })
                : sample.readSingle(SocketConversation.class,
                "select * from socket_conversation where is_group = 0 and user_id=?",
                new String[] { sample.getUser_id() + "" });
        return found;
    }

    /**
     * Queries the table only when the map is empty, so an empty table is re-queried on every call.
     * The ORDER BY does not survive into the HashMap, and callers get no ordering from it.
     */
    public static HashMap<SocketConversation, SocketConversation> getAllConversations() {
        if ( AllConversations.size() == 0 ) {
            SocketConversation ref = new SocketConversation();
            List<SocketConversation> arr = ref.read("select * from socket_conversation order by last_message_time desc", new String[0]);
            for ( SocketConversation conversation : arr ) {
                AllConversations.put(conversation, conversation);
            }
        }
        return AllConversations;
    }

    /**
     * The next getAllConversations or getConversation call reloads from the table.
     */
    public static void reset() {
        AllConversations.clear();
    }

    /**
     * A null callback leaves the stored name and avatar untouched.
     */
    public static SocketConversation getConversation(boolean is_group, long objectid) {
        return getConversation(is_group, objectid, null);
    }

    /**
     * Name and avatar change only when both are non-empty and at least one differs from the stored
     * value. Example: stored "A" and new "B" gives true; a null avatar gives false.
     */
    public static SocketConversation getConversation(boolean is_group, long id, final String user_name, final String avatar) {
        return getConversation(is_group, id, new IUpdateConversation() {

            @Override
            public boolean update(SocketConversation conversation) {
                if ( !TextUtils.isEmpty(user_name) && !TextUtils.isEmpty(avatar) &&
                        (!TextUtils.equals(conversation.getUser_name(), user_name) ||
                                !TextUtils.equals(conversation.getAvatar(), avatar))){
                    conversation.setUser_name(user_name);
                    conversation.setAvatar(avatar);
                    return true;
                }  else {
                    return false;
                }
            }
        });
    }

    /**
     * Lookup order is cache, then table, then a new row. The probe carries only is_group and one
     * id, which is all equals needs.
     */
    private static SocketConversation getConversation(boolean is_group, long id, IUpdateConversation updateCallback) {
        SocketConversation conversation;

        if ( AllConversations.size() == 0 ) {
            getAllConversations();
        }

        conversation = new SocketConversation();
        if ( is_group ) {
            conversation.setIs_group(1);
            conversation.setGroup_id(id);
        } else {
            conversation.setIs_group(0);
            conversation.setUser_id(id);
        }

        // containsKey relies on the id-only equals and hashCode.
        if ( !AllConversations.containsKey(conversation) ) {
            SocketConversation conversation2 = conversation.readConversation(conversation);
            if ( conversation2 == null ) {
                // The callback's result is ignored here because create writes every field anyway.
                if ( updateCallback != null ) {
                    updateCallback.update(conversation);
                }
                conversation = (SocketConversation) conversation.create();
                AllConversations.put(conversation, conversation);
            } else {
                conversation = conversation2;
                AllConversations.put(conversation, conversation);
            }
        } else {
            conversation = AllConversations.get(conversation);
            if ( updateCallback != null ) {
                if ( updateCallback.update(conversation)) {
                    conversation.update();
                }
            }
            // Ensures a cached conversation has its first page loaded before it is returned.
            conversation.getCachedMessages();
        }
        return conversation;
    }

    /**
     * Deletes the conversation row, its messages and its cache entry, in that order.
     */
    public static void removeConversation(SocketConversation conv) {
        conv.delete();
        SocketMessage.removeConversation(conv);
        AllConversations.remove(conv);
    }

    /**
     * Copies the server time onto the matching cached message and marks it acked. A message not in
     * the cached page is left alone, and getConversation creates a conversation row if none
     * exists.
     */
    public static void ackMessage(SocketMessage msg) {
        boolean is_group = msg.getIs_group() == 1;
        SocketConversation conversation = getConversation(is_group, is_group ? msg.getGroup_id() : msg.getUser_id(), null);
        List<SocketMessage> messages = conversation.getCachedMessages();
        int index = messages.indexOf(msg);
        if ( index >= 0 ) {
            SocketMessage cachedMessage = messages.get(index);
            cachedMessage.setTime(msg.getTime());
            cachedMessage.setAckedStatus();
        }
    }

    /**
     * Finds or creates the conversation, refreshing name and avatar only when update is true, then
     * stores the message. The event is posted on the default EventBus for every call, even when
     * shouldKeep drops the message.
     */
    public static void onSocketMessageArrived(SocketMessage msg, final boolean update) {
        boolean is_group = msg.getIs_group() == 1;
        SocketConversation conversation = getConversation(is_group,
                is_group ? msg.getGroup_id() : msg.getUser_id(), new IUpdateConversation() {

                    @Override
                    public boolean update(SocketConversation conversation) {
                        if ( update ) {
                            String avatar = msg.getAvatar();
                            String user_name = msg.getUser_name();
                            if ( !TextUtils.isEmpty(user_name) && !TextUtils.isEmpty(avatar) &&
                                    (!TextUtils.equals(conversation.getUser_name(), user_name) ||
                                            !TextUtils.equals(conversation.getAvatar(), avatar))){
                                conversation.setUser_name(user_name);
                                conversation.setAvatar(avatar);
                                return true;
                            }
                        }
                        return false;
                    }
                });

        conversation.receiveSocketMessage(msg, update);

        EventBus.getDefault().post(new SocketMessageReceivedEvent(msg));
    }

    @Override
    public SocketConversation readById(long id) {
        return super.readById(SocketConversation.class, id);
    }

    @Override
    public ArrayList<SocketConversation> read(String sql, String[] selectionArgs) {
        ArrayList<SocketConversation> list = super.read(SocketConversation.class, sql, selectionArgs);
        return list;
    }

    /**
     * unread_count is written from the field, but fillCursor replaces it with a live count on
     * every read.
     */
    @Override
    protected ContentValues getInsertValues() {
        ContentValues values = new ContentValues();
        values.put("user_id", user_id);
        values.put("group_id", group_id);
        values.put("is_group", is_group);
        values.put("avatar", avatar);
        values.put("user_name", user_name);

        values.put("unread_count", unread_count);
        values.put("last_message_time", last_message_time);
        values.put("last_message_text", last_message_text);
        return values;
    }

    @Override
    protected void fillCursor(Cursor cursor, BaseDAO instance) {
        SocketConversation dao = (SocketConversation)instance;
        dao._id = getColumnLong(cursor, "_id");
        dao.user_id = getColumnLong(cursor, "user_id");
        dao.group_id = getColumnLong(cursor, "group_id");
        dao.is_group = getColumnInt(cursor, "is_group");

        dao.avatar = getColumnString(cursor, "avatar");
        dao.user_name = getColumnString(cursor, "user_name");
        dao.unread_count = getColumnInt(cursor, "unread_count");
        dao.last_message_time = getColumnLong(cursor, "last_message_time");
        dao.last_message_text = getColumnString(cursor, "last_message_text");

        // The stored column is overridden by the count from the message table. For example, a
        // column saying 3 with 5 unread rows gives 5.
        dao.unread_count = dao.getUnreadCount();
    }

    @Override
    protected ContentValues getUpdateValues() {
        return getInsertValues();
    }

    @Override
    protected long getId() {
        return _id;
    }

    @Override
    protected void setId(long id) {
        _id = id;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses one id: group_id when this is a group, else user_id. This is what lets a
        // freshly built probe match a cached conversation.
        SocketConversation sobj = (SocketConversation) obj;
        if ( is_group == 1 ) {
            return this.group_id == sobj.group_id;
        } else {
            return this.user_id == sobj.user_id;
        }
    }

    @Override
    public int hashCode() {
        // Consistent with equals. The cast to int means ids that differ only above 32 bits share a
        // bucket, but equals still separates them.
        return is_group == 1 ? (int) group_id : (int) user_id;
    }
}
