/*
 * Keeps two parallel sets of latest-post state in a single row of the post_bar_info table: plain
 * fields and fields suffixed _night. The getMessage* accessors choose a set by barFlag.
 * getInstance reads that row once, or creates it when the table is empty, and holds it in a static
 * field. Callers therefore share one object and persist their changes through the BaseDAO update
 * path.
 */
package com.evlenix.papertape.android.sqlite.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class PostBarInfo extends BaseDAO {

	/**
	 * Holds the shared row once getInstance has read or created it. Inside this class the simple
	 * name, used as an expression, refers to this field rather than to the class.
	 */
	private static PostBarInfo PostBarInfo;
	private static final String TABLE_NAME = "post_bar_info";
	private long _id;
	private int is_processed;
	private int unread_count;
	private long user_id;
	private String avatar;
	private long create_time;
	private long post_id;
	private String photo;

	private long user_id_night;
	/**
	 * Stands in the second set where the first set uses the avatar text. It is an int with no text
	 * counterpart.
	 */
	private int avatar_id;
	private long create_time_night;
	private long post_id_night;
	private int unread_count_night;
	private String photo_night;
	private int is_processed_night;

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public int getIs_processed() {
		return is_processed;
	}

	public void setIs_processed(int is_processed) {
		this.is_processed = is_processed;
	}

	public int getUnread_count() {
		return unread_count;
	}

	public void setUnread_count(int unread_count) {
		this.unread_count = unread_count;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public long getPost_id() {
		return post_id;
	}

	public void setPost_id(long post_id) {
		this.post_id = post_id;
	}

	// 晚上
	public long getUser_id_night() {
		return user_id_night;
	}

	public void setUser_id_night(long user_id_night) {
		this.user_id_night = user_id_night;
	}

	public int getAvatar_id() {
		return avatar_id;
	}

	public void setAvatar_id(int avatar_id) {
		this.avatar_id = avatar_id;
	}

	public long getCreate_time_night() {
		return create_time_night;
	}

	public void setCreate_time_night(long create_time_night) {
		this.create_time_night = create_time_night;
	}

	public int getUnread_count_night() {
		return unread_count_night;
	}

	public void setUnread_count_night(int unread_count_night) {
		this.unread_count_night = unread_count_night;
	}

	public String getPhoto_night() {
		return photo_night;
	}

	public void setPhoto_night(String photo_night) {
		this.photo_night = photo_night;
	}

	public long getPost_id_night() {
		return post_id_night;
	}

	public void setPost_id_night(long post_id_night) {
		this.post_id_night = post_id_night;
	}

	public int getIs_processed_night() {
		return is_processed_night;
	}

	public void setIs_processed_night(int is_processed_night) {
		this.is_processed_night = is_processed_night;
	}

	/**
	 * barFlag 1 selects the plain fields, and any other value selects the _night fields. For
	 * example, 0 or 2 both return is_processed_night.
	 */
	public int getMessageIsProcessed(int barFlag) {
		return barFlag == 1 ? getIs_processed() : getIs_processed_night();
	}

	public int getMessageUnreadCount(int barFlag) {
		return barFlag == 1 ? getUnread_count() : getUnread_count_night();
	}

	public String getMessagePhoto(int barFlag) {
		return barFlag == 1 ? getPhoto() : getPhoto_night();
	}

	public long getMessagePostId(int barFlag) {
		return barFlag == 1 ? getPost_id() : getPost_id_night();
	}

	public long getMessageUserId(int barFlag) {
		return barFlag == 1 ? getUser_id() : getUser_id_night();
	}

	public long getMessageCreateTime(int barFlag) {
		return barFlag == 1 ? getCreate_time() : getCreate_time_night();
	}

	public PostBarInfo() {
		super(TABLE_NAME);
	}

	public static synchronized PostBarInfo getInstance() {

		// Loads at most once per process. The first row of the table is used, and when the table
		// is empty a new row is inserted from a blank object.
		if (PostBarInfo == null) {
			PostBarInfo friendDao = new PostBarInfo();
			ArrayList<PostBarInfo> list = friendDao.read(
					"select * from post_bar_info", new String[] {});
			if (list.size() > 0) {
				PostBarInfo = list.get(0);
			} else {
				PostBarInfo = (PostBarInfo) friendDao.create();
			}

		}

		// retry creating the row if it could not be read or created
		if (PostBarInfo == null) {
			PostBarInfo friendDao = new PostBarInfo();
			// Retries the insert up to three times, stopping at the first non-null result.
			for (int i = 0; i < 3; i++) {
				PostBarInfo = (PostBarInfo) friendDao.create();
				if (PostBarInfo != null) {
					break;
				}
			}
		}

		// When every attempt gave null, the caller gets a fresh, unsaved object with _id 0. It is
		// not kept in the static field, so the next call repeats the load.
		return PostBarInfo == null ? new PostBarInfo() : PostBarInfo;
	}

	@Override
	public PostBarInfo readById(long _id) {
		return super.readById(PostBarInfo.class, _id);
	}

	@Override
	public ArrayList<PostBarInfo> read(String sql, String[] selectionArgs) {
		ArrayList<PostBarInfo> postBarInfos = super.read(PostBarInfo.class, sql,
				selectionArgs);
		return postBarInfos;
	}

	@Override
	protected ContentValues getInsertValues() {
		// Contains every column except _id. Only the plain set has an avatar text; the _night set
		// has avatar_id instead.
		ContentValues values = new ContentValues();
		values.put("is_processed", is_processed);
		values.put("unread_count", unread_count);
		values.put("user_id", user_id);
		values.put("avatar", avatar);
		values.put("photo", photo);
		values.put("post_id", post_id);
		values.put("create_time", create_time);
		values.put("is_processed_night", is_processed_night);
		values.put("unread_count_night", unread_count_night);
		values.put("user_id_night", user_id_night);
		values.put("avatar_id", avatar_id);
		values.put("photo_night", photo_night);
		values.put("post_id_night", post_id_night);
		values.put("create_time_night", create_time_night);
		return values;
	}

	@Override
	protected void fillCursor(Cursor c, BaseDAO dao) {
		// Copies each column into the object passed in, so the same mapping serves read and
		// readById.
		PostBarInfo dto = (PostBarInfo) dao;
		dto._id = getColumnLong(c, "_id");
		dto.unread_count = getColumnInt(c, "unread_count");
		dto.is_processed = getColumnInt(c, "is_processed");
		dto.user_id = getColumnLong(c, "user_id");
		dto.avatar = getColumnString(c, "avatar");
		dto.photo = getColumnString(c, "photo");
		dto.post_id = getColumnLong(c, "post_id");
		dto.create_time = getColumnLong(c, "create_time");
		dto.unread_count_night = getColumnInt(c, "unread_count_night");
		dto.is_processed_night = getColumnInt(c, "is_processed_night");
		dto.user_id_night = getColumnLong(c, "user_id_night");
		dto.avatar_id = getColumnInt(c, "avatar_id");
		dto.photo_night = getColumnString(c, "photo_night");
		dto.post_id_night = getColumnLong(c, "post_id_night");
		dto.create_time_night = getColumnLong(c, "create_time_night");

	}

	@Override
	protected ContentValues getUpdateValues() {
		// An update writes the full row with both sets at once, so changing one set rewrites the
		// other with the values currently held in memory.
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
}
