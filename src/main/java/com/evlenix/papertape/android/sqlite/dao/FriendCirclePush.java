package com.evlenix.papertape.android.sqlite.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.evlenix.papertape.android.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendCirclePush extends BaseDAO {

	private final static String TABLE_NAME = "friend_circle_push";
	private long _id;
	public long getDynamic_id() {
		return dynamic_id;
	}

	public void setDynamic_id(long dynamic_id) {
		this.dynamic_id = dynamic_id;
	}

	public String getDynamic_summary() {
		return dynamic_summary;
	}

	public void setDynamic_summary(String dynamic_summary) {
		this.dynamic_summary = dynamic_summary;
	}

	public String getDynamic_photo_url() {
		return dynamic_photo_url;
	}

	public void setDynamic_photo_url(String dynamic_photo_url) {
		this.dynamic_photo_url = dynamic_photo_url;
	}

	public int getCircle_type() {
		return circle_type;
	}

	public void setCircle_type(int circle_type) {
		this.circle_type = circle_type;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}



	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}

	public int getIs_processed() {
		return is_processed;
	}

	public void setIs_processed(int is_processed) {
		this.is_processed = is_processed;
	}

	

	public long getOwner_id() {
		return owner_id;
	}

	public void setOwner_id(long owner_id) {
		this.owner_id = owner_id;
	}

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	private long dynamic_id;
	private String dynamic_summary;
	private String dynamic_photo_url;
	private int circle_type;
	

	private long user_id;
	private String user_name;
	private String avatar;
	private String comment;
	private long owner_id;
	private long update_time;
	private int is_processed;

	public FriendCirclePush() {
		super(TABLE_NAME);

	}

	public static List<FriendCirclePush> getUnprecessedList(){
		FriendCirclePush dao = new FriendCirclePush();
		return dao
				.read("select * from "+TABLE_NAME+" where is_processed=0 and (circle_type=2 or circle_type=3) order by update_time desc",
						new String[] {});
	}
	
	public static void clearUnpressedFlag(){
		FriendCirclePush dao = new FriendCirclePush();
		dao.execSQL("update "+ TABLE_NAME +" set is_processed=1 where is_processed=0", new Object[] {});
	}
	
	public static void deleteByDynamicId(long dynamic_id){
		FriendCirclePush d = new FriendCirclePush();
		d.execSQL("delete from "+TABLE_NAME+" where dynamic_id=?", new Object[]{dynamic_id});	
	}
	
	

	/**
	 * Stores a push item for the message unless an identical one already exists.
	 * @return true if a new item was created
	 */
	public static boolean createPushMessage(int circleType,
											  long dynamic_id,long user_id,long update_time,SocketMessage emMessage) {

		String user_nick_name = emMessage.getUser_name();
		String avatar = emMessage.getAvatar();
		
		FriendCirclePush d = new FriendCirclePush();
		List<FriendCirclePush> result = d
				.read("select * from "+ TABLE_NAME +" where dynamic_id=? and user_id=? and update_time=? and circle_type=?",
						new String[] {
								String.valueOf(dynamic_id),
								String.valueOf(user_id),
								String.valueOf(update_time),
								String.valueOf(circleType)
						});
		if (result.size() == 0) {
			d.setCircle_type(circleType);
			d.setDynamic_id(dynamic_id);
			
			d.setComment(emMessage.getStringAttribute("O_COMMENT",""));
			d.setDynamic_summary(emMessage.getStringAttribute("O_CONTENT_SUMMARY",""));
			d.setAvatar(avatar);
			d.setUser_name(user_nick_name);
			d.setUser_id(user_id);
			d.setUpdate_time(update_time);
			d.setDynamic_photo_url(emMessage.getStringAttribute("O_PHOTO_URL",null));
			d.setOwner_id(TextUtils.convertToLong(emMessage.getStringAttribute("OWNER_ID",null)));
			d.create();
			return true;
		}
		return false;
	}

	@Override
	public FriendCirclePush readById(long id) {
		return super.readById(FriendCirclePush.class, id);
	}

	@Override
	public ArrayList<FriendCirclePush> read(String sql, String[] selectionArgs) {
		ArrayList<FriendCirclePush> result = super.read(FriendCirclePush.class, sql,
				selectionArgs);
		return result;
	}

	@Override
	protected ContentValues getInsertValues() {
		ContentValues values = new ContentValues();
		values.put("dynamic_id", dynamic_id);
		values.put("dynamic_summary", dynamic_summary);
		values.put("dynamic_photo_url", dynamic_photo_url);
		values.put("circle_type", circle_type);
		values.put("user_id", user_id);
		values.put("user_name", user_name);
		values.put("avatar", avatar);
		values.put("comment", comment);
		values.put("update_time", update_time);
		values.put("is_processed", is_processed);
		values.put("owner_id", owner_id);
		return values;
	}

	@Override
	protected void fillCursor(Cursor cursor, BaseDAO daoInstance) {
		FriendCirclePush message = (FriendCirclePush) daoInstance;

		message._id = getColumnLong(cursor, "_id");
		message.dynamic_id = getColumnLong(cursor, "dynamic_id");
		message.dynamic_summary = getColumnString(cursor, "dynamic_summary");
		message.dynamic_photo_url = getColumnString(cursor, "dynamic_photo_url");
		message.circle_type = getColumnInt(cursor, "circle_type");
		message.user_id = getColumnLong(cursor, "user_id");
		message.user_name = getColumnString(cursor, "user_name");
		message.avatar = getColumnString(cursor, "avatar");
		message.comment = getColumnString(cursor, "comment");
		message.update_time = getColumnLong(cursor, "update_time");
		message.is_processed = getColumnInt(cursor, "is_processed");
		message.owner_id = getColumnLong(cursor, "owner_id");
		
		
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

}
