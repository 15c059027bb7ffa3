/*
 * Maps one row of the channel_info table onto the BaseDAO persistence helpers; each row pairs a
 * channel_id with an unread_count. readOrCreate looks a row up by channel_id and inserts one when
 * none exists. read and readById pass this class to BaseDAO, which fills each instance through
 * fillCursor, while getInsertValues and getUpdateValues supply the columns to write.
 */
package com.evlenix.papertape.android.sqlite.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class ChannelInfo extends BaseDAO {
	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public int getUnread_count() {
		return unread_count;
	}

	public void setUnread_count(int unread_count) {
		this.unread_count = unread_count;
	}

	public long getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(long channel_id) {
		this.channel_id = channel_id;
	}

	private static final String TABLE_NAME = "channel_info";
	
	private long _id;
	private long channel_id;
	private int unread_count;

	public ChannelInfo() {
		super(TABLE_NAME);
	}
	
	/**
	 * Returns the first row whose channel_id matches. With no match it inserts a new row whose
	 * unread_count is 0 and returns the object create() gives back, so later calls find that row
	 * rather than adding another.
	 */
	public static ChannelInfo readOrCreate(long channel_id) {
		ChannelInfo info = new ChannelInfo();
		ArrayList<ChannelInfo> infoList = info.read("select * from " + TABLE_NAME + " where channel_id=?", new String[]{String.valueOf(channel_id)});
		if (infoList.size() > 0) {
			info = infoList.get(0);
		} else {
			info.setChannel_id(channel_id);
			info = (ChannelInfo) info.create();
		}
		return info;
	}
	
	@Override
	public ChannelInfo readById(long id) {
		return super.readById(ChannelInfo.class, id);
	}

	@Override
	public ArrayList<ChannelInfo> read(String selectSql, String[] selectionArgs) {
		ArrayList<ChannelInfo> list = super.read(ChannelInfo.class, selectSql, selectionArgs);
		return list;
	}

	@Override
	protected ContentValues getInsertValues() {
		ContentValues values = new ContentValues();
		values.put("channel_id", channel_id);
		values.put("unread_count", unread_count);
		return values;
	}


	@Override
	protected void fillCursor(Cursor cursor, BaseDAO instance) {
		ChannelInfo message = (ChannelInfo) instance;
		message._id = getColumnLong(cursor, "_id");
		message.channel_id = getColumnLong(cursor, "channel_id");
		message.unread_count = getColumnInt(cursor, "unread_count");
	}

	/**
	 * Updates reuse the insert columns, so an update rewrites every column except _id.
	 */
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
