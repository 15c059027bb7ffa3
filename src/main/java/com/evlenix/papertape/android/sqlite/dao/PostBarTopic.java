/*
 * Stores forum topics and their floors (replies) in one SQLite table, one row per post_id. Each
 * row keeps a few scalar columns for filtering and sorting, plus the whole entity serialized to
 * JSON with Gson. Writes go through createOrUpdateTopic or createOrUpdateFloor: they look up the
 * row by post_id, copy the entity's fields in with updatePostBarTopic, then insert or update.
 * Reads query rows, rebuild entities from json_content and then overwrite is_successful and
 * isLocal with the column values. Rows with parent_id 0 are topics; floors carry their topic's id
 * in parent_id.
 */
package com.evlenix.papertape.android.sqlite.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.Gson;
import com.evlenix.papertape.android.entity.PostBarFloorEntity;
import com.evlenix.papertape.android.entity.PostBarTopicEntity;

import java.util.ArrayList;
import java.util.List;

public class PostBarTopic extends BaseDAO {

    /**
     * Passed to the base constructor, but every raw SQL string below also spells out
     * postbar_topic, so a rename has to change both.
     */
    private static final String TABLE_NAME = "postbar_topic";

    /**
     * One Gson instance, shared by every instance, does all JSON conversion in both directions.
     */
    private static Gson GsonSerializer = new Gson();

    /**
     * Row id set by fillCursor and setId; all lookups in this class use post_id instead.
     */
    private long _id;
    private long user_id;
    private long post_id;//帖子id
    private long create_time;//帖子创建时间
    private long update_time;//帖子更新时间
    /**
     * updatePostBarTopic sets this to 1 or 0, and readers treat only 1 as local.
     */
    private int is_local;// 数据是否为本地增加
    /**
     * Server rows get 1 and new local rows get 0; a topic update turns -1 into 0, and
     * getUnsuccessfulTopicList selects every value other than 1.
     */
    private int is_successful;//帖子是否已上传成功
    /**
     * For example, three pending photos give binary 111, which is 7; see createPhotoBitStatus.
     */
    private int photo_bit_status;//每张待上传图片占一位，0代表没有图片要上传

    /**
     * Gson JSON of the whole entity as it was last written; the entity getters rebuild their
     * results from this.
     */
    private String json_content;
    private int bar_flag;
    private double longitude;
    private double latitude;
    private long parent_id; //楼中楼id
    /**
     * getPostBarFloorList returns only rows with a nonzero floor, in floor order;
     * getUnSuccessfulFloorList returns floor 0 rows by create_time.
     */
    private int floor; //楼层

    /**
     * Called by createOrUpdateTopic after its insert or update, with isCreating true only for an
     * insert.
     */
    public interface OnUpdatedListener {
        void onUpdated(PostBarTopic dao, boolean isCreating);
    }

    public PostBarTopic() {
        super(TABLE_NAME);
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long id) {
        this._id = id;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getPost_id() {
        return post_id;
    }

    public void setPost_id(long post_id) {
        this.post_id = post_id;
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

    public int getIs_successful() {
        return is_successful;
    }

    public void setIs_successful(int is_successful) {
        this.is_successful = is_successful;
    }

    public int getIs_local() {
        return is_local;
    }

    public void setIs_local(int is_local) {
        this.is_local = is_local;
    }

    public int getPhoto_bit_status() {
        return photo_bit_status;
    }

    public void setPhoto_bit_status(int photo_bit_status) {
        this.photo_bit_status = photo_bit_status;
    }

    public String getJson_content() {
        return json_content;
    }

    public void setJson_content(String json_content) {
        this.json_content = json_content;
    }

    public int getBar_flag() {
        return bar_flag;
    }

    public void setBar_flag(int bar_flag) {
        this.bar_flag = bar_flag;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public long getParent_id() {
        return parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    /**
     * Writes only this one column for the row matching the current post_id, so post_id must
     * already be set, for example by readByPostId or create.
     */
    public void updatePhotoBitStatus(int photoBitStatus) {
        this.photo_bit_status = photoBitStatus;
        execSQL("update postbar_topic set photo_bit_status=? where post_id=?", new Object[] { photoBitStatus, post_id });
    }

    /**
     * Changes the column but not json_content, which is why readers copy is_successful from the
     * column onto the entity.
     */
    public void updateSuccessful(int isSuccessful) {
        this.is_successful = isSuccessful;
        execSQL("update postbar_topic set is_successful=? where post_id=?", new Object[] { isSuccessful, post_id });
    }

    /**
     * The JSON is a snapshot from the last full write, so the status fields are overwritten with
     * the current columns.
     */
    public PostBarTopicEntity getPostBarTopic() {
        PostBarTopicEntity result = PostBarTopic.fromContent(json_content);
        result.is_successful = is_successful;
        result.isLocal = is_local == 1;
        return result;
    }
    //for floor group
    public PostBarFloorEntity getPostBarFloor() {
        // Parses the JSON as a floor entity even when a topic entity wrote it; fields the JSON
        // lacks are not set by Gson.
        PostBarFloorEntity result = PostBarTopic.getFloorFromContent(json_content);
        // A floor sent from this phone is stored as a topic entity (userId, no cuid); the column
        // holds its author either way.
        result.setCuid(user_id);
        result.is_successful = is_successful;
        result.isLocal = is_local == 1;
        return result;
    }

    /**
     * Builds a throwaway instance only to reach execSQL, and deletes every row with this post_id.
     */
    public static void deleteByPostId(long post_id){
        PostBarTopic barTopic = new PostBarTopic();
        barTopic.execSQL("delete from postbar_topic where post_id=?", new Object[] {post_id});
    }
    public ArrayList<PostBarFloorEntity> getPostBarFloorList(long dao_id, int page, int bar_flag) {
        final int COUNT_PER_PAGE = 10;
        // Page numbering starts at 1: page 1 gives offset 0 and page 3 gives offset 20.
        int offset = (page - 1) * COUNT_PER_PAGE;
        ArrayList<PostBarTopic> topics = new ArrayList<PostBarTopic>();
        // If dao_id is not positive, nothing is queried and an empty list is returned.
        if (dao_id > 0) {
            topics = read("select * from postbar_topic where parent_id=? and bar_flag=? and floor!=0 order by floor limit ? offset ?",
                    new String[] {String.valueOf(dao_id), String.valueOf(bar_flag), String.valueOf(COUNT_PER_PAGE), String.valueOf(offset)});
        }

        ArrayList<PostBarFloorEntity> result = new ArrayList<PostBarFloorEntity>();
        for (PostBarTopic dao : topics) {
            PostBarFloorEntity tmp = getFloorFromContent(dao.getJson_content());
            tmp.is_successful = dao.is_successful;
            tmp.isLocal = dao.is_local == 1;
            if (tmp != null)
                result.add(tmp);
        }
        return result;
    }
    /**
     * Returns all floor 0 rows of the topic, oldest first; page is not used.
     */
    public ArrayList<PostBarFloorEntity> getUnSuccessfulFloorList(long dao_id, int page, int bar_flag) {
        ArrayList<PostBarTopic> topics = new ArrayList<PostBarTopic>();
        if (dao_id > 0) {
            topics = read("select * from postbar_topic where parent_id=? and bar_flag=? and floor=0 order by create_time",
                    new String[] {String.valueOf(dao_id), String.valueOf(bar_flag)});
        }

        ArrayList<PostBarFloorEntity> result = new ArrayList<PostBarFloorEntity>();
        for (PostBarTopic dao : topics) {
            PostBarFloorEntity tmp = getFloorFromContent(dao.getJson_content());
            tmp.is_successful = dao.is_successful;
            tmp.isLocal = dao.is_local == 1;
            if (tmp != null)
                result.add(tmp);
        }

        return result;
    }

    /**
     * Topics only (parent_id 0), most recently updated first, ten per page.
     */
    public ArrayList<PostBarTopicEntity> getPostBarTopicList(int page, int bar_flag) {
        final int COUNT_PER_PAGE = 10;
        int offset = (page - 1) * COUNT_PER_PAGE;
        ArrayList<PostBarTopic> topics = new ArrayList<PostBarTopic>();
        topics = read("select * from postbar_topic where parent_id=0 and bar_flag=? order by update_time desc limit ? offset ?",
                new String[] {String.valueOf(bar_flag), String.valueOf(COUNT_PER_PAGE), String.valueOf(offset)});

        ArrayList<PostBarTopicEntity> result = new ArrayList<PostBarTopicEntity>();
        for (PostBarTopic dao : topics) {
            PostBarTopicEntity tmp = PostBarTopic.fromContent(dao.getJson_content());
            tmp.is_successful = dao.is_successful;
            tmp.isLocal = dao.is_local == 1;
            if (tmp != null)
                result.add(tmp);
        }

        return result;
    }

    /**
     * The bar_id argument is matched against the bar_flag column; is_successful!=1 matches both
     * pending (0) and -1 rows.
     */
    public ArrayList<PostBarTopicEntity> getUnsuccessfulTopicList(int page, int bar_id) {
        final int COUNT_PER_PAGE = 10;
        int offset = (page - 1) * COUNT_PER_PAGE;
        ArrayList<PostBarTopic> topics = new ArrayList<PostBarTopic>();
        topics = read("select * from postbar_topic where parent_id=0 and bar_flag=? and is_successful!=1 order by update_time desc limit ? offset ?",
                new String[] {String.valueOf(bar_id), String.valueOf(COUNT_PER_PAGE), String.valueOf(offset)});

        ArrayList<PostBarTopicEntity> result = new ArrayList<PostBarTopicEntity>();
        for (PostBarTopic dao : topics) {
            PostBarTopicEntity tmp = PostBarTopic.fromContent(dao.getJson_content());
            tmp.is_successful = dao.is_successful;
            tmp.isLocal = dao.is_local == 1;
            if (tmp != null)
                result.add(tmp);
        }

        return result;
    }

    /**
     * With isLocal false, updatePostBarTopic marks the row as uploaded and clears its photo bits;
     * with isLocal true, those columns are set here for a new row, or left as stored when the row
     * already exists.
     */
    public PostBarTopic createOrUpdateTopic(PostBarTopicEntity t, boolean isLocal, OnUpdatedListener listener) {
        long post_id = t.getPostId();
        PostBarTopic dao = readByPostId(post_id);

        if (dao == null) {
            dao = new PostBarTopic();
            Log.i("PostBarTopic", "create PostBarTopic");
            updatePostBarTopic(dao, t, isLocal);

            // A new local topic starts pending, with one bit set per attached photo; a null photo
            // list counts as zero photos.
            if (isLocal) {
                List<String> photoUrls = t.getPhotos();
                int photoCount = photoUrls == null ? 0 : photoUrls.size();
                dao.setIs_successful(0);
                dao.setPhoto_bit_status(createPhotoBitStatus(photoCount));
            }

            // The listener gets the object that create returns, not the unsaved instance built
            // above.
            dao = (PostBarTopic) dao.create();
            if (listener != null) {
                listener.onUpdated(dao, true);
            }
            Log.i("PostBarTopic", "islocal:" + dao.is_local + ", successful:" + dao.is_successful);
        } else {
            Log.i("PostBarTopic", "update PostBarTopic");
            updatePostBarTopic(dao, t, isLocal);
            // Only a local update reaches this check, because a server update has already set the
            // value to 1; a -1 row goes back to pending.
            if (dao.is_successful == -1) {
                dao.setIs_successful(0);
            }
            dao.update();
            if (listener != null) {
                listener.onUpdated(dao, false);
            }
            Log.i("PostBarTopic", "islocal:" + dao.is_local + ", successful:" + dao.is_successful);
        }

        return dao;
    }
    /**
     * Same flow as createOrUpdateTopic, but there is no listener and no reset of -1.
     */
    public PostBarTopic createOrUpdateFloor(PostBarFloorEntity t, boolean isLocal) {
        long post_id = t.getPostId();
        PostBarTopic dao = readByPostId(post_id);

        if (dao == null) {
            dao = new PostBarTopic();
            Log.i("PostBarTopic", "create PostBarTopic");
            updatePostBarTopic(dao, t, isLocal);

            if (isLocal) {
                List<String> photoUrls = t.getPhotos();
                int photoCount = photoUrls == null ? 0 : photoUrls.size();
                dao.setIs_successful(0);
                dao.setPhoto_bit_status(createPhotoBitStatus(photoCount));
            }

            dao = (PostBarTopic) dao.create();
            Log.i("PostBarTopic", "islocal:" + dao.is_local + ", successful:" + dao.is_successful);
        } else {
            Log.i("PostBarTopic", "update PostBarTopic");
            // For a local floor, the stored is_successful and photo_bit_status stay as they are;
            // only the entity fields are copied in.
            updatePostBarTopic(dao, t, isLocal);
            dao.update();
            Log.i("PostBarTopic", "islocal:" + dao.is_local + ", successful:" + dao.is_successful);
        }

        return dao;
    }

    /**
     * Everything here counts as server data, so every topic is stored with is_successful 1 and
     * photo bits 0.
     */
    public void updateTopicList(List<PostBarTopicEntity> entitys, int bar_flag){
        for (PostBarTopicEntity top : entitys){
            top.setBarFlag(bar_flag);
            createOrUpdateTopic(top, false, null);
        }
    }
    /**
     * Unlike topics, each floor keeps the entity's own isLocal flag, so a locally sent floor stays
     * pending.
     */
    public void updateFloorList(List<PostBarFloorEntity> entitys, int bar_flag){
        for (PostBarFloorEntity top : entitys){
            top.setBarFlag(bar_flag);
            createOrUpdateFloor(top, top.isLocal);
        }
    }
    public void updateFloorItem(PostBarFloorEntity floor, int bar_flag){
        floor.setBarFlag(bar_flag);
        createOrUpdateFloor(floor, floor.isLocal);
    }

    /**
     * If no row has this postId, a new, empty entity is returned instead of null.
     */
    public PostBarTopicEntity getTopicByPostId(long postId) {
        PostBarTopic dao = readByPostId(postId);
        PostBarTopicEntity t = new PostBarTopicEntity();
        if (dao != null) {
            t = PostBarTopic.fromContent(dao.getJson_content());
            t.is_successful = dao.is_successful;
            t.isLocal = dao.is_local == 1;
        }
        return t;
    }
    public PostBarFloorEntity getFloorByPostId(long postId) {
        PostBarTopic dao = readByPostId(postId);
        PostBarFloorEntity t = new PostBarFloorEntity();
        if (dao != null) {
            t = PostBarTopic.getFloorFromContent(dao.getJson_content());
            t.setCuid(dao.user_id);
            t.is_successful = dao.is_successful;
            t.isLocal = dao.is_local == 1;
        }
        return t;
    }
    /**
     * Only the first matching row is used; any other row with the same post_id is ignored.
     */
    public PostBarTopic readByPostId(long post_id) {
        ArrayList<PostBarTopic> list = read("select * from postbar_topic where post_id=?", new String[] {String.valueOf(post_id)});
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * The local branch leaves is_successful and photo_bit_status alone, so the caller decides
     * them.
     */
    public void updatePostBarTopic(PostBarTopic dao, PostBarTopicEntity t, boolean isLocal) {
        dao.setCreate_time(t.getCreateTime());
        dao.setPost_id(t.getPostId());
        dao.setUpdate_time(t.getUpdateTime());
        dao.setUser_id(t.getUserId());
        dao.setJson_content(PostBarTopic.toContent(t));
        dao.setLongitude(t.getLongitude());
        dao.setLatitude(t.getLatitude());
        dao.setBar_flag(t.getBarFlag());
        dao.setParent_id(t.getParentId());
        if (isLocal) {
            dao.setIs_local(1);
        } else {
            dao.setIs_local(0);
            dao.setIs_successful(1);
            dao.setPhoto_bit_status(0);
        }
    }

    /**
     * Floor variant: the author comes from cuid, the floor number is copied, and longitude and
     * latitude are left unchanged (0 on a new row).
     */
    public void updatePostBarTopic(PostBarTopic dao, PostBarFloorEntity t, boolean isLocal) {
        dao.setCreate_time(t.getCreateTime());
        dao.setPost_id(t.getPostId());
        dao.setUpdate_time(t.getUpdateTime());
        dao.setUser_id(t.getCuid());
        dao.setJson_content(PostBarTopic.toContent(t));
        dao.setBar_flag(t.getBarFlag());
        dao.setParent_id(t.getParentId());
        dao.setFloor(t.getFloor());
        if (isLocal) {
            dao.setIs_local(1);
        } else {
            dao.setIs_local(0);
            dao.setIs_successful(1);
            dao.setPhoto_bit_status(0);
        }
    }

    /**
     * Sets the low photoCount bits: 0 gives 0 and 3 gives 7. Java takes int shift distances modulo
     * 32, so 32 photos set every bit (-1), and higher counts set no new bits.
     */
    private static int createPhotoBitStatus(int photoCount) {
        int photoStatus = 0;
        for (int i = 0; i < photoCount; i++) {
            photoStatus = photoStatus | (1 << i);
        }
        return photoStatus;
    }

    @Override
    protected ContentValues getInsertValues() {
        ContentValues values = new ContentValues();
        values.put("user_id", user_id);
        values.put("post_id", post_id);
        values.put("create_time", create_time);
        values.put("update_time", update_time);
        values.put("is_successful", is_successful);
        values.put("photo_bit_status", photo_bit_status);
        values.put("is_local", is_local);

        values.put("json_content", json_content);
        values.put("bar_flag", bar_flag);
        values.put("longitude", longitude);
        values.put("latitude", latitude);

        values.put("parent_id", parent_id);
        values.put("floor", floor);
        return values;
    }

    @Override
    protected ContentValues getUpdateValues() {
        // An update rewrites every column, the same as an insert.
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


    @Override
    protected void fillCursor(Cursor c, BaseDAO otherDAO) {
        PostBarTopic dao = (PostBarTopic) otherDAO;
        dao._id = getColumnLong(c, "_id");
        dao.user_id = getColumnLong(c, "user_id");
        dao.post_id = getColumnLong(c, "post_id");
        dao.create_time = getColumnLong(c, "create_time");
        dao.update_time = getColumnLong(c, "update_time");
        dao.is_successful = getColumnInt(c, "is_successful");
        dao.is_local = getColumnInt(c, "is_local");
        dao.photo_bit_status = getColumnInt(c, "photo_bit_status");

        dao.json_content = getColumnString(c, "json_content");
        dao.bar_flag = getColumnInt(c, "bar_flag");
        dao.longitude = getColumnDouble(c, "longitude");
        dao.latitude = getColumnDouble(c, "latitude");

        dao.parent_id = getColumnLong(c, "parent_id");
        dao.floor = getColumnInt(c, "floor");
    }

    @Override
    public PostBarTopic readById(long id) {
        // Passes this class so the base lookup returns PostBarTopic instances.
        return super.readById(PostBarTopic.class, id);
    }

    @Override
    public ArrayList<PostBarTopic> read(String where, String[] whereArgs) {
        // Every query in this class goes through here, so each row becomes a PostBarTopic filled
        // by fillCursor.
        ArrayList<PostBarTopic> list = super.read(PostBarTopic.class, where, whereArgs);
        return list;
    }

    private static PostBarTopicEntity fromContent(String content) {
        // Logs the full JSON on every read, including the post content.
        Log.i("postbar", "fromJson :" + content);
        return GsonSerializer.fromJson(content, PostBarTopicEntity.class);
    }

    private static String toContent(PostBarTopicEntity topic) {
        // Serializes once for the log and again for the return value, so both strings are the same
        // JSON.
        Log.i("postbar", "toJson :" + GsonSerializer.toJson(topic));
        return GsonSerializer.toJson(topic);
    }

    private static PostBarFloorEntity getFloorFromContent(String content) {
        // Unlike the topic parser, this one does not log.
        return GsonSerializer.fromJson(content, PostBarFloorEntity.class);
    }

    private static String toContent(PostBarFloorEntity topic) {
        Log.i("postbar", "toJson :" + GsonSerializer.toJson(topic));
        return GsonSerializer.toJson(topic);
    }
}
