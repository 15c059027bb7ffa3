/*
 * Caches feed posts in the friend_circle table. Each post is kept as its Gson-serialized JSON plus
 * columns for the post id, author, timestamps, local flag, send status and a per-photo bit mask.
 * createOrUpdateDynamic finds a row by dynamic_id and either inserts or rewrites it, with
 * updateFriendCircle copying the post's fields and setting the status columns. getUserDynamic and
 * getFriendCircle read rows back newest id first, parse the JSON and record id and update-time
 * bounds into a caller-supplied StatisticOption. updatePhotoBitStatus and updateSuccessful change
 * one status column directly, matched by dynamic_id.
 */
package com.evlenix.papertape.android.sqlite.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.Gson;
import com.evlenix.papertape.android.entity.DynamicResponse.DynamicContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态
 */
public class FriendCircle extends BaseDAO {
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

	public long getDynamic_id() {
		return dynamic_id;
	}

	public void setDynamic_id(long dynamic_id) {
		this.dynamic_id = dynamic_id;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}

	public String getJson_content() {
		return json_content;
	}

	public void setJson_content(String json_content) {
		this.json_content = json_content;
	}

	public int getIs_successful() {
		return is_successful;
	}

	public void setIs_successful(int is_successful) {
		this.is_successful = is_successful;
	}

	public int getPhoto_bit_status() {
		return photo_bit_status;
	}

	public void setPhoto_bit_status(int photo_bit_status) {
		this.photo_bit_status = photo_bit_status;
	}

	public int getIs_local() {
		return is_local;
	}

	public void setIs_local(int is_local) {
		this.is_local = is_local;
	}
	
	/**
	 * A throwaway instance is created only to reach execSQL; every row of that user is deleted.
	 */
	public static void deleteByUserId(long userId) {
		FriendCircle friendCircle = new FriendCircle();
		friendCircle.execSQL("delete from " + TABLE_NAME + " where user_id=?", new Object[]{userId});
	}
	
	/**
	 * Sets both the field and the stored column. The where clause uses dynamic_id, so it matches
	 * every row carrying this post id, and dynamic_id must already be set on this object.
	 */
	public void updatePhotoBitStatus(int status) {
		photo_bit_status = status;
		this.execSQL("update " + TABLE_NAME + " set photo_bit_status=? where dynamic_id=?", new Object[] {status, dynamic_id});
	}

	public void updateSuccessful(int status) {
		is_successful = status;
		this.execSQL("update " + TABLE_NAME + " set is_successful=? where dynamic_id=?", new Object[] {status, dynamic_id});
	}

	/**
	 * Unlike getUserDynamic, this does not skip a null parse result, so json_content must hold a
	 * JSON object. The local flag and send status come from the columns, overriding whatever the
	 * JSON carried.
	 */
	public DynamicContent getDynamicContent() {
		DynamicContent content = fromContent(this.json_content);
		content.isLocal = this.is_local == 1;
		content.is_successful = this.is_successful;
		return content;
	}

	/**
	 * Resets stat first, so the bounds describe only this call; with no parsable rows, max stays 0
	 * and min stays Long.MAX_VALUE. A uid above 0 limits rows to that user, and any other value
	 * reads every row.
	 */
	public ArrayList<DynamicContent> getUserDynamic(long uid, boolean isOwner, StatisticOption stat) {
		stat.max_id = 0;
		stat.max_update_time = 0;
		stat.min_id = Long.MAX_VALUE;
		stat.min_update_time = Long.MAX_VALUE;
		
		ArrayList<FriendCircle> dynamicList = null;
		if (uid > 0) {
			dynamicList = this.read("select * from " + TABLE_NAME
					+ " where user_id=? order by dynamic_id desc",
					new String[] { String.valueOf(uid) });
		} else {
			dynamicList = this.read("select * from " + TABLE_NAME
					+ " order by dynamic_id desc", new String[] {});
		}

		ArrayList<DynamicContent> contentList = new ArrayList<DynamicContent>();
		for (FriendCircle dynamic : dynamicList) {
			// Gson returns null for null input, and such rows are dropped without touching stat.
			DynamicContent content = fromContent(dynamic.getJson_content());
			if (content != null) {
				content.isLocal = dynamic.is_local == 1;
				content.is_successful = dynamic.is_successful;
				long dynamicId = content.getId();
				if (stat.max_id < dynamicId) {
					stat.max_id = dynamicId;
				} 
				// In owner mode, min_id is the id of the post with the earliest update time;
				// otherwise it is the smallest id. Example: posts (id 5, update 100) and (id 3,
				// update 200) give min_id 5 in owner mode and 3 otherwise, with max_id 5 and
				// max_update_time 200 in both.
				if (isOwner) {
					if(stat.min_update_time > content.getUpdateTime()) {
						stat.min_update_time = content.getUpdateTime();
						stat.min_id = dynamicId;
					}
				} else {
					if (stat.min_id > dynamicId) {
						stat.min_id = dynamicId;
					}
				}
				if(stat.max_update_time < content.getUpdateTime()) {
					stat.max_update_time = content.getUpdateTime();
				}
				contentList.add(content);
			}
		}
		return contentList;
	}

	/**
	 * uid 0 selects every row, and owner mode picks min_id by the earliest update time.
	 */
	public ArrayList<DynamicContent> getFriendCircle(StatisticOption stat) {
		ArrayList<DynamicContent> friendCircle = getUserDynamic(0, true, stat);
		return friendCircle;
	}

	public FriendCircle createOrUpdateDynamic(DynamicContent theme,
			boolean isLocalTheme) {
		return createOrUpdateDynamic(theme, isLocalTheme, null);
	}

	/**
	 * Looks the row up by post id, not _id, so a second call with the same post rewrites that row
	 * instead of adding one. The listener, when given, runs after the write, with true for an
	 * insert and false for an update.
	 */
	public FriendCircle createOrUpdateDynamic(DynamicContent theme,
			boolean isLocalTheme, OnUpdatedListener listener) {
		long dynamicId = theme.getId();
		FriendCircle friendCircle = readByDynamicId(dynamicId);
		if (friendCircle == null) {
			// 如果不存在，创建
			friendCircle = new FriendCircle();
			Log.i("FriendCircle", "create friendcircle");
			updateFriendCircle(friendCircle, theme, isLocalTheme);
			// A new local post starts unsent, with one set bit per photo; for example, 3 photos
			// give status 7 and no photos give 0.
			if (isLocalTheme) {
				List<String> photos = theme.getPhotos();
				int size = (null == photos ? 0 : photos.size());
				friendCircle.setIs_successful(0);
				friendCircle.setPhoto_bit_status(createPhotoBitStatus(size));
			}
			friendCircle = (FriendCircle) friendCircle.create();
			if(null != listener) {
				listener.onUpdated(friendCircle, true);
			}
			Log.i("FriendCircle", "islocal:" + friendCircle.is_local + ", successful:" + friendCircle.is_successful);
		} else {
			Log.i("FriendCircle", "update friendcircle");
			// 如果存在，更新
			updateFriendCircle(friendCircle, theme, isLocalTheme);
			// updateFriendCircle sets the status columns only for non-local posts, so a local post
			// keeps its stored is_successful and photo_bit_status through this update.
			friendCircle.update();
			if(null != listener) {
				listener.onUpdated(friendCircle, false);
			}
			Log.i("FriendCircle", "islocal:" + friendCircle.is_local + ", successful:" + friendCircle.is_successful);
		}
		return friendCircle;
	}

	public interface OnUpdatedListener {
		void onUpdated(FriendCircle friendCircle, boolean isCreated);
	}

	/**
	 * Copies the post id, author and times, and stores the whole post as JSON. A non-local post is
	 * marked sent with all photo bits cleared.
	 */
	public void updateFriendCircle(FriendCircle friendCircle,
			DynamicContent theme, boolean isLocalTheme) {
		friendCircle.setCreate_time(theme.getCreateTime());
		friendCircle.setDynamic_id(theme.getId());
		friendCircle.setUpdate_time(theme.getUpdateTime());
		friendCircle.setUser_id(theme.getUid());
		friendCircle.setJson_content(toContent(theme));
		if (isLocalTheme) {
			friendCircle.setIs_local(1);
		} else {
			friendCircle.setIs_local(0);
			// 不是本地添加的动态，视为已经发送成功
			friendCircle.setIs_successful(1);
			// 由于不是本地的动态，那么说明用户介绍和配图都已经上传成功，这里不去验证了。就直接弄为全部成功。
			friendCircle.setPhoto_bit_status(0);
		}
	}

	/**
	 * One shared Gson instance serves both parsing and serializing.
	 */
	private static Gson GsonSerializer = new Gson();

	private static DynamicContent fromContent(String json) {
		DynamicContent content = GsonSerializer.fromJson(json,
				DynamicContent.class);
		return content;
	}

	private static String toContent(DynamicContent content) {
		String json = GsonSerializer.toJson(content);
		return json;
	}


	/**
	 * Sets the lowest bitCount bits: 0 gives 0, and 3 gives binary 111, which is 7.
	 */
	private static int createPhotoBitStatus(int bitCount) {
		int status = 0;
		// 这里bitCount用于表示有几个位是1；
		for (int i = 0; i < bitCount; i++) {
			status = status | (1 << i);
		}
		return status;
	}

	private static final String TABLE_NAME = "friend_circle";
	
	private long _id;
	private long user_id;
	private long dynamic_id;
	private long create_time;
	private long update_time;
	// 动态内容的JSON
	private String json_content;
	private int is_successful;
	// 每一位对应一张配图
	private int photo_bit_status;
	private int is_local;

	public FriendCircle() {
		super(TABLE_NAME);
	}

	@Override
	public FriendCircle readById(long id) {
		return super.readById(FriendCircle.class, id);
	}

	/**
	 * Returns the first matching row, or null; the query has no ordering.
	 */
	public FriendCircle readByDynamicId(long dynamicId) {
		ArrayList<FriendCircle> list = read("select * from " + TABLE_NAME
				+ " where dynamic_id=?",
				new String[] { String.valueOf(dynamicId) });
		return list.size() > 0 ? list.get(0) : null;
	}
	
	public void deleteByDynamicId(long dynamicId) {
		this.execSQL("delete from " + TABLE_NAME + " where dynamic_id=?",
				new String[] { String.valueOf(dynamicId) });
	}

	@Override
	public ArrayList<FriendCircle> read(String selectSql, String[] selectionArgs) {
		ArrayList<FriendCircle> list = super.read(FriendCircle.class, selectSql, selectionArgs);
		return list;
	}

	@Override
	protected ContentValues getInsertValues() {
		ContentValues values = new ContentValues();
		values.put("user_id", user_id);
		values.put("dynamic_id", dynamic_id);
		values.put("create_time", create_time);
		values.put("update_time", update_time);
		values.put("json_content", json_content);
		values.put("is_successful", is_successful);
		values.put("photo_bit_status", photo_bit_status);
		values.put("is_local", is_local);
		return values;
	}

	/**
	 * Fills the instance passed in; the column names must match those in getInsertValues.
	 */
	@Override
	protected void fillCursor(Cursor cursor, BaseDAO instance) {
		FriendCircle friendCircle = (FriendCircle) instance;
		friendCircle._id = getColumnLong(cursor, "_id");
		friendCircle.user_id = getColumnLong(cursor, "user_id");
		friendCircle.dynamic_id = getColumnLong(cursor, "dynamic_id");
		friendCircle.create_time = getColumnLong(cursor, "create_time");
		friendCircle.update_time = getColumnLong(cursor, "update_time");
		friendCircle.json_content = getColumnString(cursor, "json_content");
		friendCircle.is_successful = getColumnInt(cursor, "is_successful");
		friendCircle.is_local = getColumnInt(cursor, "is_local");
		friendCircle.photo_bit_status = getColumnInt(cursor, "photo_bit_status");
	}

	/**
	 * Updates reuse the insert columns, so every column except _id is rewritten.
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
	
	/**
	 * Output holder filled by getUserDynamic; its values only have meaning after that call has
	 * reset and filled them.
	 */
	public static class StatisticOption {
		private long max_id;
		private long min_id;
		private long max_update_time;
		private long min_update_time;
		
		public long getMax_id() {
			return max_id;
		}
		public void setMax_id(long max_id) {
			this.max_id = max_id;
		}
		public long getMin_id() {
			return min_id;
		}
		public void setMin_id(long min_id) {
			this.min_id = min_id;
		}
		public long getMax_update_time() {
			return max_update_time;
		}
		public void setMax_update_time(long max_update_time) {
			this.max_update_time = max_update_time;
		}
		public long getMin_update_time() {
			return min_update_time;
		}
		public void setMin_update_time(long min_update_time) {
			this.min_update_time = min_update_time;
		}
		
	}
}
