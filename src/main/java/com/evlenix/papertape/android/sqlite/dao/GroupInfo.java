package com.evlenix.papertape.android.sqlite.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class GroupInfo extends BaseDAO {

	private final static String TABLE_NAME = "group_info";
	private long _id;
	private String group_id;
	private String group_name;
	private int unread_count;

	public GroupInfo() {
		super(TABLE_NAME);
	}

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
		if(unread_count<0) unread_count=0;
		this.unread_count = unread_count;
	}

	public static GroupInfo readOrCreate(String group_id, String group_name) {
		GroupInfo userDao = new GroupInfo();
	
		ArrayList<GroupInfo> u = userDao
				.read("select * from group_info where group_id=?",
						new String[] {String.valueOf(group_id)});
		GroupInfo user;
		if (u.size() > 0) {
			user = u.get(0);
		} else {
				userDao.setGroup_id(group_id);
				userDao.setGroup_name(group_name);
				user = (GroupInfo) userDao
						.create();


		}
		return user;
	}
	
	@Override
    public GroupInfo readById(long id) {
        return super.readById(GroupInfo.class, id);
    }

    @Override
    public ArrayList<GroupInfo> read(String sql, String[] selectionArgs) {
        ArrayList<GroupInfo> result = super.read(GroupInfo.class, sql, selectionArgs);
        return result;
    }

    @Override
	protected ContentValues getInsertValues() {
        ContentValues values = new ContentValues();
		values.put("group_id", group_id);
		values.put("group_name", group_name);
		values.put("unread_count", unread_count);
        return values;
    }

    @Override
    protected void fillCursor(Cursor cursor, BaseDAO daoInstance) {
    	GroupInfo message = (GroupInfo)daoInstance;
        message._id = getColumnLong(cursor, "_id");
        message.group_id = getColumnString(cursor, "group_id");
        message.group_name = getColumnString(cursor, "group_name");
        message.unread_count = getColumnInt(cursor, "unread_count");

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

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}


	

}
