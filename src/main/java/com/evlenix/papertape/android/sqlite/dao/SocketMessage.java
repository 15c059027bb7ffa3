/*
 * Maps one row of the new_socket_message table to a chat message object that BaseDAO inserts,
 * updates and reads. getInsertValues and fillCursor must list the same columns so that rows
 * round-trip. The static helpers create a throwaway instance only to reach execSQL and read on
 * this table. Acknowledging a message looks it up by uuid, marks it acked in memory, saves it, and
 * then passes it to SocketConversation. The extra byte column holds a JSON object: it is parsed
 * lazily into mJsonExtra, and each typed attribute setter writes it back into extra.
 */
package com.evlenix.papertape.android.sqlite.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.evlenix.papertape.android.service.ServiceClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketMessage extends BaseDAO 
{
	/**
	 * BaseDAO receives this name through the constructor, but every SQL string below spells the
	 * table name out literally, so a rename must change both.
	 */
	public static final String TABLE_NAME = "new_socket_message";
	
	/**
	 * getOfflineMessages filters on the literal direction=0, so it depends on DIRECTION_OUT
	 * staying 0.
	 */
	public static final int DIRECTION_OUT = 0;
	public static final int DIRECTION_IN = 1;
	
	/**
	 * 处理中
	 */
	public static final int Status_Processing = 1; // processing
	
	/**
	 * 发送成功
	 */
	public static final int Status_Success = 2; // success
	
	/**
	 * 创建
	 */
	public static final int Status_Create = 0; // create
	
	/**
	 * 发送失败
	 */
	public static final int Status_Fail = 3; // fail
	
	/**
	 * Stored in the type column. removeExpiredMessages uses type <= MESSAGE_TYPE_FRIEND, which
	 * relies on stranger and friend being the two lowest values.
	 */
	public static final int MESSAGE_TYPE_STRANGER = 0;
	public static final int MESSAGE_TYPE_FRIEND = 1;
	public static final int MESSAGE_TYPE_NEARBY = 2;
	public static final int MESSAGE_TYPE_TIMING = 3;
	
	/**
	 * Every value from here up fails shouldKeep, and neither delete in removeExpiredMessages
	 * matches these types.
	 */
	public static final int MESSAGE_TYPE_SYSTEM = 10;
	public static final int MESSAGE_TYPE_BLOCK = 11;
	public static final int MESSAGE_TYPE_UNBLOCK = 12;
	public static final int MESSAGE_TYPE_LEAVE_GROUP = 13;
	public static final int MESSAGE_TYPE_STICK_GROUP = 14;
	
	/**
	 * Row id, filled by fillCursor and setId; updateLocalSeq and the single-column updates target
	 * the row with this id.
	 */
	private long _id;
	private int type; // 消息来源类型。0=陌生人，1=好友，2=Nearby, 3=timing
	private long user_id; // 用户id
	private long group_id; //当是群消息的时候 此处为群id
	private String group_name;
	private int is_group;
	private int content_type; //类型标识符
	private String avatar; //显示头像
	private String user_name; //显示名称
	private int user_gender;
	private long time; //消息的时间戳
	/**
	 * Holds the bytes of a JSON object and is kept in step with mJsonExtra by updateExtra.
	 */
	private byte[] extra;//额外信息，不同的消息类型可能会有不同的内容
	private int direction; //客户端用的本地数字。0表示消息方向是向外，表示发送到远端的消息，1表示消息方向是向里，表示从远端接收到的消息
	private int is_offline; //客户端用的本地数字，表示是否是离线消息，0在线，1离线
	private String text; //消息内容
	private String thumb_uri; //缩略图
	private String uri; //大图地址
	private int length;
	private int acked;
	private int is_read;
	private int status;
	private int random_id;
	/**
	 * The only key that ackMessage, getByUUID and deleteByUUID use, and the sole input to equals
	 * and hashCode.
	 */
	private String uuid;
	/**
	 * Set equal to _id by updateLocalSeq and ackMessageEx.
	 */
	private long local_seq;
	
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
	public int getContent_type() {
		return content_type;
	}
	public void setContent_type(int content_type) {
		this.content_type = content_type;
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
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public byte[] getExtra() {
		return extra;
	}
	public void setExtra(byte[] extra) {
		this.extra = extra;
	}
	public int getDirection() {
		return direction;
	}
	public void setDirection(int direction) {
		this.direction = direction;
	}
	public int getIs_offline() {
		return is_offline;
	}
	public void setIs_offline(int is_offline) {
		this.is_offline = is_offline;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getThumb_uri() {
		return thumb_uri;
	}
	public void setThumb_uri(String thumb_uri) {
		this.thumb_uri = thumb_uri;
	}
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public int getAcked() {
		return acked;
	}
	public void setAcked(int acked) {
		this.acked = acked;
	}
	public int getIs_read() {
		return is_read;
	}
	public void setIs_read(int is_read) {
		this.is_read = is_read;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getRandom_id() {
		return random_id;
	}
	public void setRandom_id(int random_id) {
		this.random_id = random_id;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public long getLocal_seq() {
		return local_seq;
	}
	public void setLocal_seq(long local_seq) {
		this.local_seq = local_seq;
	}
	/**
	 * Instances created here carry no row until fillCursor fills them or the object is saved.
	 */
	public SocketMessage() 
	{
		super(TABLE_NAME);
	}
	
	
	/**
	 * Once this cache is non-null it is returned as is, and setExtra does not clear it, so a later
	 * setExtra is not re-parsed.
	 */
	private JSONObject mJsonExtra;
	/**
	 * Decodes extra with the platform default charset. If the JSON is malformed, it prints the
	 * error and leaves the cache null. Passing true then supplies an empty object so that setters
	 * always have a target. For example, with extra null and false, the method returns null.
	 */
	private JSONObject getJsonExtra(boolean createIfNotExist)
	{
		if (mJsonExtra == null && extra != null && extra.length > 0)
		{
			String jsonStr = new String(extra);
			try {
				mJsonExtra = new JSONObject(jsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
				mJsonExtra = null;
			}
		}
		if (mJsonExtra == null && createIfNotExist)
		{
			mJsonExtra = new JSONObject();
		}
		return mJsonExtra;
	}
	
	//只保留服务端消息，非从服务端收到的消息类型大于等于10
	public boolean shouldKeep()
	{
		// Only source types 0 to 3 pass, so any new kept type must stay below MESSAGE_TYPE_SYSTEM.
		return getType() < MESSAGE_TYPE_SYSTEM;
	}
	
	//清除本地留存的过期消息
	public static void removeExpiredMessages()
	{
		SocketMessage messageDao = new SocketMessage();
		// Cutoff is server time minus a fixed offset. Rows with type 0 or 1 and a time before it
		// are deleted.
		long expiredTime = ServiceClient.getServerTime() - 1200000000L;
		messageDao.execSQL("delete from new_socket_message where type <= ? and time < ?", new Object[]{MESSAGE_TYPE_FRIEND, expiredTime});
 		
		// A second, smaller offset gives a later cutoff that applies only to timing and nearby
		// rows.
		long timingExpiredTime = ServiceClient.getServerTime() - 560000000L;
		messageDao.execSQL("delete from new_socket_message where (type = ? or type = ?) and time < ?", new Object[]{MESSAGE_TYPE_TIMING, MESSAGE_TYPE_NEARBY, timingExpiredTime});
	}
	
	/**
	 * Only content_type is set, so the other fields start at 0 or null. That means status is
	 * Status_Create and direction is DIRECTION_OUT.
	 */
	public static SocketMessage createMessage(int contentType)
	{
		SocketMessage socketMessage = new SocketMessage();
		socketMessage.setContent_type(contentType);
		return socketMessage;
	}
	
	/**
	 * An unknown uuid is ignored without error. The row is saved before SocketConversation sees
	 * the message.
	 */
	public static void ackMessage(String uuid)
	{
		
		SocketMessage messageDao = new SocketMessage();
		SocketMessage socketMessage = messageDao.getByUUID(uuid);
		if (socketMessage != null)
		{
			Log.i("ConnectionManager", "acked:" + socketMessage.getText());
			socketMessage.setAckedStatus();
			socketMessage.update();
			SocketConversation.ackMessage(socketMessage);
		}		
	}
	
	/**
	 * Also replaces the stored time with the given one and copies the row id into local_seq, all
	 * within one update call.
	 */
	public static void ackMessageEx(String uuid, long time)
	{
		
		SocketMessage messageDao = new SocketMessage();
		SocketMessage socketMessage = messageDao.getByUUID(uuid);
		if (socketMessage != null)
		{
			Log.i("ConnectionManager", "ex acked:" + socketMessage.getText());
			socketMessage.setAckedStatus();
			socketMessage.setTime(time);
			socketMessage.setLocal_seq(socketMessage.getId());
			socketMessage.update();
			SocketConversation.ackMessage(socketMessage);
		}		
	}
	
	public static void removeConversation(SocketConversation conversation)
	{
		// Any is_group value other than 1 takes the user branch, which deletes rows where is_group
		// = 0.
		boolean isGroup = conversation.getIs_group() == 1;
		
		SocketMessage messageDao = new SocketMessage();
		if (isGroup)
		{
			String groudId = String.valueOf(conversation.getGroup_id());
			messageDao.execSQL("delete from new_socket_message where is_group = 1 and group_id=?", 
					new String[]{groudId});
		}
		else
		{
			String userId = String.valueOf(conversation.getUser_id());
			messageDao.execSQL("delete from new_socket_message where is_group = 0 and user_id=?", 
					new String[]{userId});
		}
	}
	
	public static List<SocketMessage> getOfflineMessages()
	{
		
		SocketMessage socketMessageDao = new SocketMessage();
		// Returns outgoing rows that have not been acked, in ascending row id order.
		List<SocketMessage> listOfflines = socketMessageDao.read("select * from new_socket_message where direction=0 and acked = 0 order by _id asc", 
				new String[0]);
		
		return listOfflines;
	}
	
	/**
	 * Changes memory only, and 2 equals Status_Success. The caller must call update, as ackMessage
	 * does, to persist the change.
	 */
	public void setAckedStatus()
	{
		setAcked(1);
		setStatus(2);
	}
	
	/**
	 * Serializes the cached object back into extra and does nothing when no cache exists. Changes
	 * reach the database only on a later insert or update.
	 */
	private void updateExtra()
	{
		if (mJsonExtra != null)
		{
			String jsonStr = mJsonExtra.toString();
			extra = jsonStr.getBytes();
		}
	}
	
	/**
	 * Requires _id to already hold the saved row's id. Only the local_seq column is written, so
	 * other in-memory changes are not saved.
	 */
	public void updateLocalSeq()
	{
		local_seq = _id;
		String sql = "update new_socket_message set local_seq = ? where _id=?";
		execSQL(sql, new Object[]{_id, _id});
	}
	
	/**
	 * Writes the in-memory is_read, so setIs_read must come first.
	 */
	public void updateIsRead()
	{
		String sql = "update new_socket_message set is_read = ? where _id=?";
		execSQL(sql, new Object[]{is_read, _id});
	}
	
	/**
	 * Writes the in-memory status, so setStatus must come first.
	 */
	public void updateStatus()
	{
		String sql = "update new_socket_message set status = ? where _id=?";
		execSQL(sql, new Object[]{status, _id});
	}
	
	public SocketMessage getByUUID(String uuid)
	{
		return readSingle(SocketMessage.class, 
				"select * from new_socket_message where uuid = ?", 
				new String[]{uuid});
	}
	
	
	public boolean isUUIDExists(String uuid)
	{
		return super.isExisted(
				"select 1 from new_socket_message where uuid = ?", 
				new String[]{uuid});
	}
	
	/**
	 * Uses this object's uuid field, so every row sharing that uuid is deleted.
	 */
	public void deleteByUUID()
	{
		execSQL("delete from new_socket_message where uuid=?", new String[]{uuid});
	}
	
	/**
	 * objectId is read as a group id when isGroup is true and as a user id otherwise. For example,
	 * (false, 42) counts rows with is_group = 0 and user_id = 42.
	 */
	public int getMessageCount(boolean isGroup, long objectId)
	{
		if (isGroup){
			return super.readIntScaler("select count(*) from new_socket_message where is_group = 1 and group_id = ?", 
					new String[]{String.valueOf(objectId)});
		}else{
			return super.readIntScaler("select count(*) from new_socket_message where is_group = 0 and user_id = ?", 
					new String[]{String.valueOf(objectId)});
		}
	}
	
	public SocketMessage readById(long id)
	{
		return super.readById(SocketMessage.class, id);
	}
	
	public ArrayList<SocketMessage> read(String sql, String[] selectionArgs)
	{
		ArrayList<SocketMessage> list = super.read(SocketMessage.class, sql, selectionArgs);
		return list;
	}
	
	/**
	 * Includes every column except _id. Because getUpdateValues returns the same set, an update
	 * overwrites all of these columns from memory.
	 */
	@Override
	protected ContentValues getInsertValues() 
	{
		ContentValues values = new ContentValues();
		{
			values.put("user_id", user_id);
			values.put("type", type);
			values.put("group_id", group_id);
			values.put("group_name", group_name);
			values.put("is_group", is_group);
			values.put("content_type", content_type);
			values.put("avatar", avatar);
			values.put("user_name", user_name);
			values.put("user_gender", user_gender);
			values.put("time", time);
			values.put("extra", extra);
			values.put("direction", direction);
			values.put("is_offline", is_offline);
			values.put("text", text);
			values.put("thumb_uri", thumb_uri);
			values.put("uri", uri);
			values.put("length", length);
			values.put("acked", acked);
			values.put("is_read", is_read);
			values.put("status", status);
			values.put("random_id", random_id);
			values.put("uuid", uuid);
			values.put("local_seq", local_seq);
		}
		return values;
	}
	
	/**
	 * Fills the instance passed in, not this object. Column names must match those in
	 * getInsertValues.
	 */
	@Override
	protected void fillCursor(Cursor cursor, BaseDAO instance) 
	{
		SocketMessage message = (SocketMessage)instance;
		message._id = getColumnLong(cursor, "_id");
		message.user_id = getColumnLong(cursor, "user_id");
		message.type = getColumnInt(cursor, "type");
		message.group_id = getColumnLong(cursor, "group_id");
		message.group_name = getColumnString(cursor, "group_name");
		message.is_group = getColumnInt(cursor, "is_group");
		message.content_type = getColumnInt(cursor, "content_type");
		message.avatar = getColumnString(cursor, "avatar");
		message.user_name = getColumnString(cursor, "user_name");
		message.user_gender = getColumnInt(cursor, "user_gender");
		message.time = getColumnLong(cursor, "time");
		message.extra = getColumnBytes(cursor, "extra");
		message.direction = getColumnInt(cursor, "direction");
		message.is_offline = getColumnInt(cursor, "is_offline");
		message.text = getColumnString(cursor, "text");
		message.thumb_uri = getColumnString(cursor, "thumb_uri");
		message.uri = getColumnString(cursor, "uri");
		message.length = getColumnInt(cursor, "length");
		message.acked = getColumnInt(cursor, "acked");
		message.is_read = getColumnInt(cursor, "is_read");
		message.status = getColumnInt(cursor, "status");
		message.random_id = getColumnInt(cursor, "random_id");
		message.uuid = getColumnString(cursor, "uuid");
		message.local_seq = getColumnLong(cursor, "local_seq");
	}
	
	@Override
	protected ContentValues getUpdateValues() 
	{
		return getInsertValues();
	}

	@Override
	public long getId() {
		return _id;
	}
	
	@Override
	protected void setId(long id) {
		this._id = id;
	}
	
	/**
	 * Compares uuid only, so two messages with null uuids are equal, consistent with hashCode
	 * returning 0 for them.
	 */
	@Override
	public boolean equals(Object o) {
		SocketMessage obj = (SocketMessage)o;
		return TextUtils.equals(uuid, obj.uuid);
	}
	
	@Override
	public int hashCode() {
		return uuid == null ? 0 : uuid.hashCode();
	}
	
	/**
	 * Returns defaultVal when extra is missing or unparsable, when the key is absent, or when the
	 * value cannot be converted. The thrown JSONException is caught.
	 */
	public String getStringAttribute(String attrName, String defaultVal)
	{
		String value = defaultVal;
		JSONObject jsonObj = getJsonExtra(false);
		if (jsonObj != null && jsonObj.has(attrName))
		{
			try {
				value = jsonObj.getString(attrName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	/**
	 * Creates the JSON object if needed, replaces any existing value under the key, and
	 * re-serializes extra. Nothing is persisted until update.
	 */
	public void setStringAttribute(String attrName, String attrVal)
	{
		JSONObject jsonObj = getJsonExtra(true);
		try {
			jsonObj.put(attrName, attrVal);
			updateExtra();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * org.json coerces numeric strings, so {"t":"15"} yields 15 rather than defaultVal.
	 */
	public long getLongAttribute(String attrName, long defaultVal)
	{
		long value = defaultVal;
		JSONObject jsonObj = getJsonExtra(false);
		if (jsonObj != null && jsonObj.has(attrName))
		{
			try {
				value = jsonObj.getLong(attrName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	public void setLongAttribute(String attrName, long attrVal)
	{
		JSONObject jsonObj = getJsonExtra(true);
		try {
			jsonObj.put(attrName, attrVal);
			updateExtra();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same coercion applies here, so a stored 2.9 is returned as 2.
	 */
	public int getIntAttribute(String attrName, int defaultVal)
	{
		int value = defaultVal;
		JSONObject jsonObj = getJsonExtra(false);
		if (jsonObj != null && jsonObj.has(attrName))
		{
			try {
				value = jsonObj.getInt(attrName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	public void setIntAttribute(String attrName, int attrVal)
	{
		JSONObject jsonObj = getJsonExtra(true);
		try {
			jsonObj.put(attrName, attrVal);
			updateExtra();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The strings "true" and "false" are also accepted, matched case-insensitively by org.json.
	 */
	public boolean getBooleanAttribute(String attrName, boolean defaultVal)
	{
		boolean value = defaultVal;
		JSONObject jsonObj = getJsonExtra(false);
		if (jsonObj != null && jsonObj.has(attrName))
		{
			try {
				value = jsonObj.getBoolean(attrName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	public void setBooleanAttribute(String attrName, boolean attrVal)
	{
		JSONObject jsonObj = getJsonExtra(true);
		try {
			jsonObj.put(attrName, attrVal);
			updateExtra();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public double getDoubleAttribute(String attrName, double defaultVal)
	{
		double value = defaultVal;
		JSONObject jsonObj = getJsonExtra(false);
		if (jsonObj != null && jsonObj.has(attrName))
		{
			try {
				value = jsonObj.getDouble(attrName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	/**
	 * JSONObject.put rejects NaN and infinite values with a JSONException, which is caught here,
	 * leaving extra unchanged.
	 */
	public void setDoubleAttribute(String attrName, double attrVal)
	{
		JSONObject jsonObj = getJsonExtra(true);
		try {
			jsonObj.put(attrName, attrVal);
			updateExtra();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getUser_gender() {
		return user_gender;
	}

	public void setUser_gender(int user_gender) {
		this.user_gender = user_gender;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	// media content that still points to a local file
	public boolean isUnreadyMedia()
	{
		return (content_type == 3 
				|| content_type == 5) 
		&& uri != null
		&& uri.startsWith("file://");
	}
}
