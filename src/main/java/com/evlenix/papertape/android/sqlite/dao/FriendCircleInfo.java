package com.evlenix.papertape.android.sqlite.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class FriendCircleInfo extends BaseDAO{
	  private static FriendCircleInfo FriendCircleInfo;
	  private final static String TABLE_NAME = "friend_circle_info";
	  public  long get_id() {
			return _id;
		}

		public  void set_id(long _id) {
			this._id = _id;
		}
		
		public String getPublish_avatar() {
			return publish_avatar;
		}

		public void setPublish_avatar(String publish_avatar) {
			this.publish_avatar = publish_avatar;
		}
		
		public long getPublish_time() {
			return publish_time;
		}

		public void setPublish_time(long publish_time) {
			this.publish_time = publish_time;
		}
		
		public String getExtra_avatar() {
			return extra_avatar;
		}

		public void setExtra_avatar(String extra_avatar) {
			this.extra_avatar = extra_avatar;
		}
		
		public long getExtra_time() {
			return extra_time;
		}

		public void setExtra_time(long extra_time) {
			this.extra_time = extra_time;
		}
		
		public int getIs_processed() {
			return is_processed;
		}

		public void setIs_processed(int is_processed) {
			this.is_processed = is_processed;
		}
		
		public long getPublish_id() {
			return publish_id;
		}

		public void setPublish_id(long publish_id) {
			this.publish_id = publish_id;
		}
		
		public long getExtra_id() {
			return extra_id;
		}

		public void setExtra_id(long extra_id) {
			this.extra_id = extra_id;
		}
		
		public int getUnread_count() {
			return unread_count;
		}	
		public void setUnread_count(int unread_count) {
				this.unread_count = unread_count;
			}


		private  long _id;
		private  String publish_avatar;
		private  long publish_time;
		private  int unread_count;
		private  long publish_id; //发布人ID
		private  long extra_id;
		private  String extra_avatar;

		private  long extra_time;

		private  int is_processed;
		

		public FriendCircleInfo() {
			super(TABLE_NAME);
			
		}
		
		
		public  static synchronized FriendCircleInfo getInstance() {
			if (FriendCircleInfo == null) {
				FriendCircleInfo userDao = new FriendCircleInfo();
				ArrayList<FriendCircleInfo> u = userDao.read("select * from " + TABLE_NAME, new String[] {});
				if (u.size() > 0) {
					FriendCircleInfo = u.get(0);
				} else {
					FriendCircleInfo = (FriendCircleInfo) userDao.create();
				}

			}
			if (FriendCircleInfo == null) {
				FriendCircleInfo userDao = new FriendCircleInfo();
				int i = 0;
				// retry creating the row up to 3 times
				while (i < 3) {
					FriendCircleInfo = (FriendCircleInfo) userDao.create();
					if (FriendCircleInfo != null)
						break;
					i++;
				}
			}
			if (FriendCircleInfo == null) {
				return new FriendCircleInfo();
			}
			return FriendCircleInfo;
		}
		
		  @Override
		    public FriendCircleInfo readById(long id) {
		        return super.readById(FriendCircleInfo.class, id);
		    }

		    @Override
		    public ArrayList<FriendCircleInfo> read(String sql, String[] selectionArgs) {
		        ArrayList<FriendCircleInfo> result = super.read(FriendCircleInfo.class, sql, selectionArgs);
		        return result;
		    }

		
	    @Override
		protected ContentValues getInsertValues() {
	        ContentValues values = new ContentValues();
			values.put("publish_id", publish_id);         			
			values.put("publish_avatar", publish_avatar);
			values.put("publish_time", publish_time);
			values.put("unread_count", getUnread_count());
			values.put("extra_id", extra_id);
			values.put("extra_avatar", extra_avatar);
			values.put("extra_time", extra_time);
			values.put("is_processed", is_processed);
	       
	        return values;
	    }

	    @Override
	    protected void fillCursor(Cursor cursor, BaseDAO daoInstance) {
	    	FriendCircleInfo message = (FriendCircleInfo)daoInstance;
	   
	        message._id = getColumnLong(cursor, "_id");
	        message.publish_id = getColumnLong(cursor, "publish_id");
	        message.publish_time = getColumnLong(cursor, "publish_time");
	        message.publish_avatar = getColumnString(cursor, "publish_avatar");
	        message.unread_count = getColumnInt(cursor, "unread_count");
	        message.extra_id = getColumnLong(cursor, "extra_id");
	        message.extra_time = getColumnLong(cursor, "extra_time");
	        message.extra_avatar = getColumnString(cursor, "extra_avatar");
	        message.is_processed = getColumnInt(cursor, "is_processed");     
	    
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
