/*
 * Maps one row of the socket_user table to a per-user summary: name, gender, avatar, message type,
 * unread count, last description and time. BaseDAO performs the inserts, updates and reads, and
 * getInsertValues and fillCursor must name the same columns. readByUserId looks a row up by user
 * id rather than by row id. clearUnreadCount writes straight to the table and updates the
 * in-memory count.
 */
package com.evlenix.papertape.android.sqlite.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class SocketUser extends BaseDAO {
	
	/**
	 * The SQL strings in this class also name socket_user literally, so a rename must change them
	 * too.
	 */
	private static final String TABLE_NAME = "socket_user";
	
	private long _id;
	private long user_id;
	private String user_name;
	private int gender;
	private int message_type;
	private String user_avatar;
	/**
	 * Only clearUnreadCount writes this column directly; other changes reach the table through
	 * insert or update.
	 */
	private int unread_count;
	private String last_desc;
	private long last_time;
	private int content_type;
	
	/**
	 * Public accessor for the same field that the protected getId returns to BaseDAO.
	 */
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

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public int getUnread_count() {
		return unread_count;
	}

	public void setUnread_count(int unread_count) {
		this.unread_count = unread_count;
	}

	public String getLast_desc() {
		return last_desc;
	}

	public void setLast_desc(String last_desc) {
		this.last_desc = last_desc;
	}

	public long getLast_time() {
		return last_time;
	}

	public void setLast_time(long last_time) {
		this.last_time = last_time;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getMessage_type() {
		return message_type;
	}

	public void setMessage_type(int message_type) {
		this.message_type = message_type;
	}

	public int getContent_type() {
		return content_type;
	}

	public void setContent_type(int content_type) {
		this.content_type = content_type;
	}

	public SocketUser() 
	{
		super(TABLE_NAME);
	}
	
	/**
	 * Matches on user_id, not _id, so every row for that user is reset. The in-memory count is
	 * cleared only after the SQL call returns.
	 */
	public void clearUnreadCount()
	{
		String sql = "update socket_user set unread_count=0 where user_id=?";
		this.execSQL(sql, new Object[]{this.user_id});
		this.unread_count = 0;
	}
	
	/**
	 * Returns null when there are no rows, otherwise the first row. The query has no ORDER BY, so
	 * if duplicates exist the choice among them is not fixed.
	 */
	public SocketUser readByUserId(long userId)
	{
		ArrayList<SocketUser> list = read("select * from socket_user where user_id=?", 
				new String[]{String.valueOf(userId)});
		return list.size() == 0 ? null : list.get(0);
	}
	
	public SocketUser readById(long id)
	{
		return super.readById(SocketUser.class, id);
	}
	
	public ArrayList<SocketUser> read(String sql, String[] selectionArgs)
	{
		ArrayList<SocketUser> list = super.read(SocketUser.class, sql, selectionArgs);
		return list;
	}
	
	/**
	 * Includes every column except _id, and getUpdateValues reuses it, so an update rewrites all
	 * of these columns.
	 */
	@Override
	protected ContentValues getInsertValues() 
	{
		ContentValues values = new ContentValues();
		{
			values.put("user_id", user_id);
			values.put("user_name", user_name);
			values.put("gender", gender);
			values.put("message_type", message_type);
			values.put("user_avatar", user_avatar);
			values.put("unread_count", unread_count);
			values.put("last_desc", last_desc);
			values.put("last_time", last_time);
			values.put("content_type", content_type);
		}
		return values;
	}
	
	/**
	 * Fills the instance passed in, not this object, reading the same column names that
	 * getInsertValues writes.
	 */
	@Override
	protected void fillCursor(Cursor cursor, BaseDAO instance) 
	{
		SocketUser message = (SocketUser)instance;
		message._id = getColumnLong(cursor, "_id");
		message.user_id = getColumnLong(cursor, "user_id");
		message.message_type = getColumnInt(cursor, "message_type");
		message.user_name = getColumnString(cursor, "user_name");
		message.gender = getColumnInt(cursor, "gender");
		message.user_avatar = getColumnString(cursor, "user_avatar");
		message.unread_count = getColumnInt(cursor, "unread_count");
		message.last_desc = getColumnString(cursor, "last_desc");
		message.last_time = getColumnLong(cursor, "last_time");
		message.content_type = getColumnInt(cursor, "content_type");
	}
	
	@Override
	protected ContentValues getUpdateValues() 
	{
		return getInsertValues();
	}

	@Override
	protected long getId() {
		return _id;
	}

	@Override
	protected void setId(long id) {
		this._id = id;
	}
	
}
