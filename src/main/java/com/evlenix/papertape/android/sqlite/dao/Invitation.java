/*
 * Stores friend and group invitations as rows of the local "invitation" table, with is_group
 * telling the two kinds apart and status holding one of the state codes below. The static create
 * methods turn an incoming SocketMessage into an upsert: they look up the existing row for the
 * sender (and group), then insert a new row or overwrite the old one. They report the result to an
 * optional listener with a flag saying whether the status moved. The remaining members are the
 * BaseDAO hooks that map fields to and from columns, plus the list queries used to show
 * invitations.
 */
package com.evlenix.papertape.android.sqlite.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Invitation extends BaseDAO {

    public static final int BEINVITED = 1;//被邀请
    public static final int BEREFUSED = 2;//被拒绝
    public static final int BEAGREED = 3;//等待被同意
    public static final int BEAPPLYED = 4;//被申请成功
    public static final int AGREED = 5;//申请被批准
    public static final int REFUSED = 6;//申请被拒绝
    public static final int BEDELETED = 7;//被踢
    public static final int BEAPPLYPASSED = 8;//申请已通过
    public static final int AGREEAPPLY = 9;//同意申请

    private long _id;

    private String from_user_id;
    private String from_user_name;
    private String group_id;
    private String group_name;
    private long update_time;
    private String reason;
    private int is_group;
    private int status;
    private String avatar;

    private static final String TABLE_NAME = "invitation";

    /**
     * True when at least one friend row (is_group=0) is still in the BEINVITED state; group rows
     * are ignored.
     */
    public static boolean hasNewFriendInvitation() {
        String sql = "select 1 from invitation where is_group=0 and status=? ";
        return new Invitation().exists(sql, new String[]{String.valueOf(BEINVITED)});
    }

    /**
     * Deletes only the friend row for this sender; group rows from the same user are left alone.
     */
    public static void removeInvitation(String from_user_id) {
        Invitation invitation = new Invitation().getByUserId(from_user_id);
        if (invitation != null) {
            invitation.delete();
        }
    }

    public static void removeGroupInvitation(String from_user_id,
                                             String group_id) {
        Invitation invitation = new Invitation().getByGroupUserId(
                from_user_id, group_id);
        if (invitation != null) {
            invitation.delete();
        }
    }

    /**
     * Records that the current user's own application to a group went through, keyed by the
     * current user's id rather than the message sender. It marks the group channel unread before
     * branching, so this happens whether or not a row already exists. A new row has a null avatar
     * and group name, and the listener always gets statusChanged=true. An existing row keeps its
     * avatar and group name, and the flag is true only if its old status differed from
     * BEAPPLYPASSED.
     */
    public static Invitation createGroupMessagePassed(SocketMessage socketMessage, OnInvitationStatusListener listener) {
        boolean statusChanged = true;
        String group_id = socketMessage.getStringAttribute("GROUP_ID", null);
        int status = BEAPPLYPASSED;
        String from_user_id = String.valueOf(ServiceClient.getUserId());
        Invitation invitation = new Invitation().getByGroupUserId(
                from_user_id, group_id);
        MessageHelper.setChannelUnread(TextUtils.convertToLong(group_id), true);
        if (invitation == null) {
            invitation = new Invitation();
            invitation.setFrom_user_id(from_user_id);
            invitation.setFrom_user_name(ServiceClient.getUserNickName());
            invitation.setAvatar(null);
            invitation.setGroup_id(group_id);
            invitation.setGroup_name(null);
            invitation.setUpdate_time(System.currentTimeMillis());
            invitation.setStatus(status);
            // create() returns the stored object; the cast keeps the returned instance so the
            // listener and caller see it with its row id.
            invitation = (Invitation) invitation.create();

            if (listener != null)
                listener.onStatus(invitation, true);
        } else {
            statusChanged = invitation.getStatus() != status;
            invitation.setFrom_user_id(from_user_id);
            invitation.setFrom_user_name(ServiceClient.getUserNickName());
            invitation.setUpdate_time(System.currentTimeMillis());
            invitation.setStatus(status);
            invitation.update();
            if (listener != null)
                listener.onStatus(invitation, statusChanged);
        }

        return invitation;
    }

    /**
     * Upserts the group invitation from the message's sender for the group in GROUP_ID. A missing
     * GROUP_ID becomes the string "0", which is non-empty, so the row is still flagged as a group
     * row.
     */
    public static Invitation createGroupMessageInvitation(SocketMessage socketMessage, int status, OnInvitationStatusListener listener) {
        boolean statusChanged = true;
        long groupId = socketMessage.getLongAttribute("GROUP_ID", 0);
        String group_id = String.valueOf(groupId);
        String group_name = socketMessage.getStringAttribute("GROUP_NAME",
                null);
        socketMessage.getBooleanAttribute("IS_ANONYMOUSE", false);
        Invitation invitation = new Invitation().getByGroupUserId(
                String.valueOf(socketMessage.getUser_id()), group_id);
        MessageHelper.setChannelUnread(groupId, true);
        if (invitation == null) {
            invitation = new Invitation();
            invitation.setFrom_user_id(String.valueOf(socketMessage
                    .getUser_id()));
            invitation.setFrom_user_name(socketMessage.getUser_name());
            invitation.setAvatar(socketMessage.getAvatar());
            invitation.setGroup_id(group_id);
            invitation.setGroup_name(group_name);
            invitation.setUpdate_time(System.currentTimeMillis());
            invitation.setStatus(status);
            invitation.setReason(socketMessage.getText());
            invitation = (Invitation) invitation.create();

            // A brand-new BEAPPLYED row always adds one to the group's unread counter, creating
            // the GroupInfo record if needed.
            if (status == BEAPPLYED) {
                GroupInfo groupInfo = GroupInfo.readOrCreate(group_id, group_name);
                groupInfo.setUnread_count(groupInfo.getUnread_count() + 1);
                groupInfo.update();
            }

            if (listener != null)
                listener.onStatus(invitation, true);
        } else {
            // Computed before setStatus overwrites the old value; if the order were swapped the
            // flag would always be false.
            statusChanged = invitation.getStatus() != status;
            invitation.setFrom_user_name(socketMessage.getUser_name());
            invitation.setAvatar(socketMessage.getAvatar());
            invitation.setUpdate_time(System.currentTimeMillis());
            invitation.setStatus(status);
            invitation.setReason(socketMessage.getText());
            invitation.update();

            // Repeated BEAPPLYED messages for the same row only bump the unread count once. For
            // example, an old status of 4 and a new status of 4 give statusChanged=false, so there
            // is no increment.
            if (statusChanged && status == BEAPPLYED) {
                GroupInfo groupInfo = GroupInfo.readOrCreate(group_id, group_name);
                groupInfo.setUnread_count(groupInfo.getUnread_count() + 1);
                groupInfo.update();
            }


            if (listener != null)
                listener.onStatus(invitation, statusChanged);
        }

        return invitation;
    }

    /**
     * Upserts the friend invitation from the message sender, keyed only by sender id, with group
     * fields cleared so is_group becomes 0.
     */
    public static Invitation createMessageInvitation(
            SocketMessage socketMessage, int status, OnInvitationStatusListener invitationStatusListener) {
        boolean statusChanged = true;
        Invitation invitation = new Invitation().getByUserId(String
                .valueOf(socketMessage.getUser_id()));
        if (invitation == null) {
            invitation = new Invitation();
            invitation.setFrom_user_id(String.valueOf(socketMessage
                    .getUser_id()));
            invitation.setFrom_user_name(socketMessage.getUser_name());
            invitation.setAvatar(socketMessage.getAvatar());
            invitation.setGroup_id(null);
            invitation.setGroup_name(null);
            invitation.setUpdate_time(System.currentTimeMillis());
            invitation.setStatus(status);
            invitation.setReason(socketMessage.getText());
            invitation = (Invitation) invitation.create();

            if (invitationStatusListener != null)
                invitationStatusListener.onStatus(invitation, true);
        } else {
            // A fresh BEINVITED arriving for a row already AGREED is ignored: no write and no
            // listener call, and the stored row is returned as is.
            if (invitation.getStatus() == AGREED && status == BEINVITED)
                return invitation;
            statusChanged = status != invitation.getStatus();
            invitation.setFrom_user_name(socketMessage.getUser_name());
            invitation.setAvatar(socketMessage.getAvatar());
            invitation.setUpdate_time(System.currentTimeMillis());
            invitation.setStatus(status);
            invitation.setReason(socketMessage.getText());
            invitation.update();

            if (invitationStatusListener != null)
                invitationStatusListener.onStatus(invitation, statusChanged);
        }
        return invitation;
    }

    /**
     * statusChanged is true for a newly created row or when the stored status differed from the
     * incoming one.
     */
    public interface OnInvitationStatusListener {
        void onStatus(Invitation invitation, boolean statusChanged);
    }

    public interface OnInvitationFetchedListener {
        void onInvitationFetched(Invitation invitation);
    }


    /**
     * Returns the group rows for one group, newest update_time first; an unknown group gives an
     * empty list.
     */
    public static List<Invitation> getGroupInvitations(String group_id) {
        Invitation invitation = new Invitation();
        String sql = "select * from invitation where is_group=1 and group_id=? order by update_time desc";
        return invitation.read(sql, new String[]{group_id});
    }


    public static List<Invitation> getFriendInvitations() {
        Invitation invitation = new Invitation();
        String sql = "select * from invitation where is_group=0 order by update_time desc";
        return invitation.read(sql, new String[]{});
    }

    public Invitation() {
        super(TABLE_NAME);
    }

    /**
     * Returns the first friend row matching the sender, or null. Any duplicates beyond the first
     * are not seen.
     */
    public Invitation getByUserId(String from_user_id) {
        String sql = "select * from invitation where is_group=0 and from_user_id=? ";
        ArrayList<Invitation> list = read(sql, new String[]{String.valueOf(from_user_id)});
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Lookup key for group rows is the pair of sender and group; the same sender can hold separate
     * rows for different groups.
     */
    public Invitation getByGroupUserId(String from_user_id, String group_id) {
        String sql = "select * from invitation where is_group=1 and from_user_id=? and group_id=?";
        ArrayList<Invitation> list = read(sql, new String[]{String.valueOf(from_user_id), group_id});
        return list.size() > 0 ? list.get(0) : null;
    }

    @Override
    public Invitation readById(long id) {
        return super.readById(Invitation.class, id);
    }

    @Override
    public ArrayList<Invitation> read(String sql, String[] bindArgs) {
        return super.read(Invitation.class, sql, bindArgs);
    }

    /**
     * _id is left out so the database assigns it on insert. Every other field is written,
     * including nulls, so an update also overwrites every column.
     */
    @Override
    protected ContentValues getInsertValues() {
        ContentValues values = new ContentValues();
        values.put("avatar", avatar);
        values.put("from_user_id", from_user_id);
        values.put("from_user_name", from_user_name);
        values.put("group_id", group_id);
        values.put("group_name", group_name);
        values.put("update_time", update_time);
        values.put("reason", reason);
        values.put("is_group", is_group);
        values.put("status", status);
        return values;
    }

    @Override
    protected void fillCursor(Cursor cursor, BaseDAO instance) {
        Invitation invitation = (Invitation) instance;
        invitation._id = getColumnLong(cursor, "_id");
        invitation.setAvatar(getColumnString(cursor, "avatar"));
        invitation.setFrom_user_id(getColumnString(cursor, "from_user_id"));
        invitation.setFrom_user_name(getColumnString(cursor,
                "from_user_name"));
        invitation.setGroup_id(getColumnString(cursor, "group_id"));
        invitation.setGroup_name(getColumnString(cursor, "group_name"));
        invitation.setUpdate_time(getColumnLong(cursor, "update_time"));
        invitation.setReason(getColumnString(cursor, "reason"));
        invitation.setIs_group(getColumnInt(cursor, "is_group"));
        invitation.setStatus(getColumnInt(cursor, "status"));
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

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getFrom_user_name() {
        return from_user_name;
    }

    public void setFrom_user_name(String from_user_name) {
        this.from_user_name = from_user_name;
    }

    public String getGroup_id() {
        return group_id;
    }

    /**
     * Keeps is_group in step with the group id: a null or empty id marks a friend row (0),
     * anything else a group row (1).
     */
    public void setGroup_id(String group_id) {
        this.group_id = group_id;
        is_group = TextUtils.isEmpty(group_id) ? 0 : 1;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getIs_group() {
        return is_group;
    }

    public void setIs_group(int is_group) {
        this.is_group = is_group;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public boolean equals(Object o) {
        Invitation desc = (Invitation) o;
        return is_group == 0 ? TextUtils.equals(from_user_id, desc.from_user_id) : TextUtils.equals(group_id, desc.group_id);
    }

    @Override
    public int hashCode() {
        return is_group == 0 ? from_user_id == null ? 0 : from_user_id.hashCode() : group_id == null ? 1 : group_id.hashCode();
    }
}
