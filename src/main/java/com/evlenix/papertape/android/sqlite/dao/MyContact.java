/*
 * Caches the user's contacts, friends and strangers, in a static map keyed by user id and persists
 * them in the my_contact table through the BaseDAO read/create/update methods. Each static writer
 * reads the row by user id, changes fields, writes it with create() or update(), then puts the
 * object in the cache, so the cache and the table hold the same values. loadFriendContacts first
 * copies every row into the cache and then asks the server for friends changed since the newest
 * stored friend update time. After the server answers, the listener gets the cached friends in
 * both the success and the failure path.
 */
package com.evlenix.papertape.android.sqlite.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.entity.ContactEntity;
import com.evlenix.papertape.android.entity.GetFriendsRequest;
import com.evlenix.papertape.android.entity.GetFriendsResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.LBSutil;
import com.evlenix.papertape.android.util.PinYinUtil;
import com.evlenix.papertape.android.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class MyContact extends BaseDAO {

    /**
     * Maps user id text to the contact object last read or written. Entries are replaced on every
     * save, and release() is the only call that removes them.
     */
    public static ConcurrentHashMap<String, MyContact> mCacheContact = new ConcurrentHashMap<>();

    private static final String TABLE_NAME = "my_contact";
    private String signature;
    private String avatar;
    private long last_update_time;
    private String user_name;
    private String pinyin_name;
    private String user_id;
    private long distance;
    private int unread_count;
    private int is_friend;
    private int gender;
    /**
     * Lives in memory only: neither getInsertValues nor fillCursor touches this flag, so it is
     * false on every object read from the table.
     */
    private boolean isSection = false; //是否是待分组类型
    /**
     * Set by fillCursor from the _id column and through setId. It is never written into the insert
     * or update values.
     */
    private long _id;//主键

    public MyContact() {
        super(TABLE_NAME);
    }

    /**
     * Looks only in the cache and never reads the table. A null id, or an id not yet loaded by
     * loadFriendContacts or a save, gives null.
     */
    public synchronized static MyContact getContact(String userId) {
        MyContact myContact = null;
        if (userId != null) {
            if (mCacheContact.containsKey(userId)) {
                myContact = mCacheContact.get(userId);
            }
        }
        return myContact;
    }


    public synchronized static void release() {
        mCacheContact.clear();
    }

    /**
     * 删除好友关系
     *
     * @param userId 好友Id
     */
    public synchronized static void removeFriend(String userId) {
        // The row is read from the table rather than the cache, so a contact that was never stored
        // is skipped. The fresh copy then replaces any cached one.
        if (userId != null) {
            MyContact contactDao = new MyContact();
            MyContact myContact = contactDao.readByUserId(userId);
            if (myContact != null) {
                myContact.setIs_friend(0);
                myContact.update();
                mCacheContact.put(userId, myContact);
            }
        }
    }

    /**
     * Loads contacts from DB into the cache, then fetches updated friends from the server.
     */
    public synchronized static void loadFriendContacts(final OnContactBatUpdateListener listener) {

        final MyContact contactDao = new MyContact();

        // Every row goes into the cache, strangers included. Later code filters on is_friend when
        // it builds the list for the listener.
        ArrayList<MyContact> list = contactDao.read("select * from my_contact", new String[]{});
        for (MyContact message : list) {
            String userId = message.getUser_id();
            if (userId != null) {
                mCacheContact.put(userId, message);
            }
        }

        //load from server
        long lastUpdateTime = contactDao.readLongScaler("select max(last_update_time) from my_contact where is_friend=1", new String[]{});
        GetFriendsRequest getFriendsRequest = new GetFriendsRequest();
        getFriendsRequest.setUpdateTime(lastUpdateTime);
        ServiceClient.requestServer(null, null, getFriendsRequest, GetFriendsResponse.class, new ServiceClient.OnSimpleActionListener<GetFriendsResponse>() {

            @Override
            public void onSuccess(GetFriendsResponse dto) {
                List<ContactEntity> chUsers = dto.getList();
                if (chUsers != null) {
                    for (ContactEntity chFriend : chUsers) {
                        String userId = String.valueOf(chFriend.getUid());

                        // Upsert: a missing row gets a new object that is inserted with create(),
                        // and an existing row is updated in place.
                        boolean isNew = false;
                        MyContact myContact = contactDao.readByUserId(userId);
                        if (myContact == null) {
                            myContact = new MyContact();
                            isNew = true;
                        }
                        // 昵称变化或拼音为空时更新拼音
                        if (!TextUtils.equals(chFriend.getNickName(), myContact.getUser_name()) ||
                                TextUtils.isEmpty(myContact.getPinyin_name())) {
                            String pinyin = PinYinUtil.getPinYinNoException(chFriend.getNickName());
                            if (pinyin != null) {
                                pinyin = pinyin.toUpperCase(Locale.US);
                            }
                            myContact.setPinyin_name(pinyin);
                        }
                        myContact.setIs_friend(1);
                        myContact.setUser_id(userId);
                        myContact.setAvatar(chFriend.getAvatar());
                        myContact.setUser_name(chFriend.getNickName());
                        myContact.setLast_update_time(chFriend.getUpdateTime());
                        myContact.setGender(chFriend.getGender());
                        myContact.setSignature(chFriend.getSignature());

                        if (isNew) {
                            // The object returned by create() replaces the local one, and that
                            // returned object is the one cached.
                            myContact = (MyContact) myContact.create();
                        } else {
                            myContact.update();
                        }
                        if (userId != null) {
                            mCacheContact.put(userId, myContact);
                        }
                    }
                }

                // Runs after the whole batch is written, so the listener sees the updated friends.
                // onFailure calls it too and returns false.
                triggerFriendUpdatedEvent(listener);
            }

            @Override
            public boolean onFailure(String dto) {
                triggerFriendUpdatedEvent(listener);
                return false;
            }

            //notify the listener with the cached friends
            private void triggerFriendUpdatedEvent(OnContactBatUpdateListener listener) {
                List<MyContact> list = new ArrayList<>();
                // Iterates the whole cache and keeps only entries with is_friend == 1. Their order
                // is the map's iteration order, not a sorted one.
                for (MyContact message : mCacheContact.values()) {
                    if (message.is_friend == 1) {
                        // 如果拼音没有，再次设置
                        if (TextUtils.isEmpty(message.getPinyin_name())) {
                            String pinyin = PinYinUtil.getPinYinNoException(message.getUser_name());
                            if (pinyin != null) {
                                pinyin = pinyin.toUpperCase(Locale.US);
                                message.setPinyin_name(pinyin);
                                // Only a successfully computed pinyin is written back to the
                                // table. The "#" fallback below is set on the cached object alone,
                                // so that contact is tried again on the next load.
                                message.update();
                            } else {
                                // 解不了拼音或者异常时候放到#
                                message.setPinyin_name("#");
                            }
                        }
                        list.add(message);
                    }
                }
                if (listener != null) {
                    listener.onUpdated(list);
                }
            }
        });
    }

    public interface OnContactUpdateListener {
        void onUpdated(MyContact myContact);
    }

    public interface OnContactBatUpdateListener {
        void onUpdated(List<MyContact> list);
    }

    /**
     * 保存联系人
     */
    public synchronized static void insertContact(final SocketMessage emMessage, boolean isStranger) {
        String userId = String.valueOf(emMessage.getUser_id());
        // A contact already in the cache is saved again only when isStranger is true, which also
        // refreshes its distance.
        if (mCacheContact.containsKey(userId) == false || isStranger) {

            String name = emMessage.getUser_name();
            String userAvatar = emMessage.getAvatar();
            int gender = emMessage.getUser_gender();
            long distance = 0;
            if (isStranger) {
                // Missing coordinates default to 0.0. The distance runs from the application's
                // current latitude and longitude to the message's latitude and longitude, in that
                // argument order.
                double longtide = emMessage.getDoubleAttribute("LONGITUDE", 0.0);
                double latitude = emMessage.getDoubleAttribute("LATITUDE", 0.0);

                distance = LBSutil.getDistance(BaseApplication.getInstance().getLatitude(),
                        BaseApplication.getInstance().getLongitude(), latitude, longtide);
            }
            // Passing -1 as the friend flag leaves is_friend unchanged. A non-stranger sends
            // distance 0, and since 0 is not negative it overwrites the stored distance.
            saveContact(-1, userId, name, userAvatar, gender, distance);

        }
    }

    public synchronized static MyContact saveFriend(Invitation invitation) {
        MyContact myContact = null;
        if (invitation != null) {
            // Passes 1 to mark the friendship. Gender -1 and distance -1 are sentinels that keep
            // the stored gender and distance.
            myContact = saveContact(1, invitation.getFrom_user_id(), invitation.getFrom_user_name(),
                    invitation.getAvatar(), -1, -1L);
        }
        return myContact;
    }

    /**
     * Negative values are sentinels meaning "keep the stored value": isFirend < 0 keeps is_friend,
     * distance < 0 keeps distance, and gender <= 0 keeps gender. The avatar is always overwritten,
     * even with null.
     */
    public synchronized static MyContact saveContact(int isFirend, String userId, String userName,
                                                     String userAvatar, int gender, long distance) {
        MyContact contactDao = new MyContact();
        MyContact myContact = contactDao.readByUserId(userId);
        boolean isNew = false;
        if (myContact == null) {
            myContact = new MyContact();
            isNew = true;
        }
        if (isFirend >= 0) {
            myContact.setIs_friend(isFirend);
        }
        myContact.setUser_id(userId);
        myContact.setAvatar(userAvatar);
        // Compares with the name read from the row, so pinyin is recomputed only when the name
        // changed. It is stored in upper case.
        if (!TextUtils.equals(userName, myContact.getUser_name())) {
            String pinyin = PinYinUtil.getPinYinNoException(userName);
            if (pinyin != null) {
                pinyin = pinyin.toUpperCase(Locale.US);
            }
            myContact.setPinyin_name(pinyin);
        }
        myContact.setUser_name(userName);

        if (distance >= 0) {
            myContact.setDistance(distance);
        }
        if (gender > 0) {
            myContact.setGender(gender);
        }

        // A new contact is cached only after create() has returned it. An existing contact is
        // cached before its update() runs.
        if (isNew) {
            myContact = (MyContact) myContact.create();
            if (userId != null) {
                mCacheContact.put(myContact.getUser_id(), myContact);
            }
        } else {
            if (userId != null) {
                mCacheContact.put(myContact.getUser_id(), myContact);
            }
            myContact.update();
        }

        return myContact;
    }

    /**
     * 将联系人标记为非好友
     *
     * @param tousernames 要删除的联系人id
     */
    public void deleteContact(List<String> tousernames) {
        // Unknown ids are skipped. Rows are only flagged as non-friends and never deleted, so they
        // stay in the table and in the cache.
        for (String username : tousernames) {
            MyContact myContact = readByUserId(username);
            if (myContact != null) {
                myContact.setIs_friend(0);
                myContact.update();
                if (myContact.getUser_id() != null) {
                    mCacheContact.put(myContact.getUser_id(), myContact);
                }
            }
        }
    }

    public MyContact readByUserId(String userId) {
        // String.valueOf turns a null id into the text "null", which is bound as the value. Only
        // the first matching row is returned.
        ArrayList<MyContact> list = read("select * from my_contact where user_id=? ", new String[]{String.valueOf(userId)});
        return list.size() == 0 ? null : list.get(0);
    }

    @Override
    public MyContact readById(long _id) {
        return super.readById(MyContact.class, _id);
    }

    @Override
    public ArrayList<MyContact> read(String sql, String[] selectionArgs) {
        ArrayList<MyContact> dtos = super.read(MyContact.class, sql, selectionArgs);
        return dtos;
    }

    @Override
    protected ContentValues getInsertValues() {
        // Covers every persisted column except _id. isSection is not stored.
        ContentValues values = new ContentValues();
        values.put("user_id", getUser_id());
        values.put("user_name", getUser_name());
        values.put("avatar", avatar);
        values.put("last_update_time", last_update_time);
        values.put("signature", signature);
        values.put("is_friend", is_friend);
        values.put("distance", distance);
        values.put("unread_count", unread_count);
        values.put("gender", gender);
        values.put("pinyin_name", pinyin_name);
        return values;
    }

    @Override
    protected void fillCursor(Cursor c, BaseDAO dao) {
        // Fills the object passed in, not this one. The DAO used for the query can therefore
        // populate new instances.
        MyContact dto = (MyContact) dao;
        dto._id = getColumnLong(c, "_id");
        dto.setUser_id(getColumnString(c, "user_id"));
        dto.setUser_name(getColumnString(c, "user_name"));
        dto.avatar = getColumnString(c, "avatar");
        dto.last_update_time = getColumnLong(c, "last_update_time");
        dto.signature = getColumnString(c, "signature");
        dto.is_friend = getColumnInt(c, "is_friend");
        dto.distance = getColumnLong(c, "distance");
        dto.unread_count = getColumnInt(c, "unread_count");
        dto.gender = getColumnInt(c, "gender");
        dto.pinyin_name = getColumnString(c, "pinyin_name");

    }

    @Override
    protected ContentValues getUpdateValues() {
        // An update rewrites every persisted column with the current field values, so fields left
        // unset overwrite stored ones.
        return getInsertValues();
    }

    @Override
    protected long getId() {
        return _id;
    }

    @Override
    protected void setId(long _id) {
        this._id = _id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getLast_update_time() {
        return last_update_time;
    }

    public void setLast_update_time(long last_update_time) {
        this.last_update_time = last_update_time;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPinyin_name() {
        return pinyin_name;
    }

    public void setPinyin_name(String pinyin_name) {
        this.pinyin_name = pinyin_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isSection() {
        return isSection;
    }

    public void setSection(boolean section) {
        isSection = section;
    }
}
