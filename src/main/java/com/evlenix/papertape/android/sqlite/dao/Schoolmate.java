/*
 * Stores nearby-schoolmate records in the "schoolmates" SQLite table through BaseDAO and converts
 * them to and from NearBySchoolMates entities. Each instance is both a row holder and the
 * accessor. getInsertValues hands its fields to BaseDAO for writing, and fillCursor copies a
 * cursor row into a given instance. insertAll maps entities to instances and calls create on each
 * one. selectAll reads every row through read and maps the rows back to entities. delectAll
 * empties the whole table.
 */
package com.evlenix.papertape.android.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.evlenix.papertape.android.entity.NearBySchoolMates;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields mirror the table columns one to one, and the column names used in getInsertValues and
 * fillCursor must match the table schema.
 */
public class Schoolmate extends BaseDAO {
    /**
     * Row key, filled by fillCursor or setId; it is not part of getInsertValues, so inserts never
     * supply it.
     */
    private long _id;
    private long uid;
    private long distance;
    private long update_time; // 更新时间

    // 附录字段
    private int our_friends; // 是否是自己的好友
    private int gender; // 性别
    private int entrance_year; // 入校年份

    private String avatar; // 头像
    private String nickname; // 昵称
    private String dept; // 学院
    private String college; // 专业
    private String signature; // 签名

    /**
     * Passed to the BaseDAO constructor and concatenated into the raw SQL of delectAll and
     * getObjectList.
     */
    private final static String TABLE_NAME = "schoolmates";

    public Schoolmate() {
        super(TABLE_NAME);
    }

    public static void simulate(Context context) {

    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public int getOur_friends() {
        return our_friends;
    }

    public void setOur_friends(int our_friends) {
        this.our_friends = our_friends;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getEntrance_year() {
        return entrance_year;
    }

    public void setEntrance_year(int entrance_year) {
        this.entrance_year = entrance_year;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * An empty table gives an empty list, not null, because getSchoolmateEntityList always returns
     * a new list.
     */
    public List<NearBySchoolMates> selectAll() {
        List<Schoolmate> daoList = getObjectList();
        return getSchoolmateEntityList(daoList);
    }

    /**
     * Has no WHERE clause, so every row goes; the result is true whatever execSQL did.
     */
    public boolean delectAll() {
        String deleteSql = "delete from " + TABLE_NAME;
        execSQL(deleteSql, new String[0]);
        return true;
    }

    /**
     * A null list returns at once and an empty list creates nothing; otherwise each converted
     * instance is inserted as its own row, one create call per entity.
     */
    public void insertAll(List<NearBySchoolMates> entityList) {
        if (entityList != null) {
            List<Schoolmate> daoList = getSchoolmateDaoList(entityList);
            for (Schoolmate smate : daoList) {
                smate.create();
            }
        } else {
            return;
        }
    }

    /**
     * There is no ORDER BY, so callers must not rely on row order.
     */
    public ArrayList<Schoolmate> getObjectList() {
        String sql = "select * from " + TABLE_NAME;

        ArrayList<Schoolmate> objectList = read(sql, new String[0]);
        return objectList;
    }

    /**
     * Always returns a new list and never null; null or empty input yields an empty list, so
     * callers can iterate without checks.
     */
    public List<Schoolmate> getSchoolmateDaoList(List<NearBySchoolMates> entityList) {
        List<Schoolmate> daoList = new ArrayList<Schoolmate>();

        if (entityList != null && entityList.size() > 0) {
            for (NearBySchoolMates smate : entityList) {
                daoList.add(getSchoolmateDao(smate));
            }
            return daoList;
        } else {
            return daoList;
        }
    }

    /**
     * Same contract as getSchoolmateDaoList in the other direction: never null, and empty for null
     * or empty input.
     */
    public List<NearBySchoolMates> getSchoolmateEntityList(List<Schoolmate> daoList) {
        List<NearBySchoolMates> entityList = new ArrayList<NearBySchoolMates>();
        if (daoList != null && daoList.size() > 0) {
            for (Schoolmate smate : daoList) {
                entityList.add(getSchoolmateEntity(smate));
            }
            return entityList;
        } else {
            return entityList;
        }
    }

    /**
     * A null entity yields a blank instance with numeric fields at 0 and strings null. our_friends
     * and entrance_year are never copied, so they are stored as 0.
     */
    private Schoolmate getSchoolmateDao(NearBySchoolMates schoolmateEntity) {
        Schoolmate schoolmateDao = new Schoolmate();
        if (schoolmateEntity != null) {
            schoolmateDao.setGender(schoolmateEntity.getGender());
            schoolmateDao.setUid(schoolmateEntity.getUid());
            schoolmateDao.setDistance(schoolmateEntity.getDistance());
            schoolmateDao.setUpdate_time(schoolmateEntity.getUpdateTime());

            // Empty strings are skipped rather than copied, so the column is written as null
            // instead of "".
            String avatar = schoolmateEntity.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                schoolmateDao.setAvatar(avatar);
            }

            if (!TextUtils.isEmpty(schoolmateEntity.getNickName())) {
                schoolmateDao.setNickname(schoolmateEntity.getNickName());
            }

            if (!TextUtils.isEmpty(dept)) {
                schoolmateDao.setDept(dept);
            }

            if (!TextUtils.isEmpty(schoolmateEntity.getCollege())) {
                schoolmateDao.setCollege(schoolmateEntity.getCollege());
            }

            if (!TextUtils.isEmpty(signature)) {
                schoolmateDao.setSignature(signature);
            }
        } else {
            return schoolmateDao;
        }
        return schoolmateDao;
    }

    /**
     * Numeric fields are always copied. Strings are set on the entity only when non-empty, so a
     * null or "" column leaves the entity's own default. our_friends and entrance_year are not
     * carried over.
     */
    private NearBySchoolMates getSchoolmateEntity(Schoolmate schoolmateDao) {
        NearBySchoolMates schoolmateEntity = new NearBySchoolMates();
        if (schoolmateDao != null) {
            schoolmateEntity.setGender(schoolmateDao.getGender());
            schoolmateEntity.setUid(schoolmateDao.getUid());
            schoolmateEntity.setDistance(schoolmateDao.getDistance());
            schoolmateEntity.setUpdateTime(schoolmateDao.getUpdate_time());

            String avatar = schoolmateDao.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                schoolmateEntity.setAvatar(avatar);
            }

            String tempnickname = schoolmateDao.getNickname();
            if (!TextUtils.isEmpty(tempnickname)) {
                schoolmateEntity.setNickName(tempnickname);
            }

            String tempdept = schoolmateDao.getDept();
            if (!TextUtils.isEmpty(tempdept)) {
            }

            String tempcollege = schoolmateDao.getCollege();
            if (!TextUtils.isEmpty(tempcollege)) {
                schoolmateEntity.setCollege(tempcollege);
            }

            String tempsignature = schoolmateDao.getSignature();
            if (!TextUtils.isEmpty(tempsignature)) {
            }
        } else {
            return schoolmateEntity;
        }
        return schoolmateEntity;
    }

    @Override
    protected ContentValues getInsertValues() {
        // 装载字段值
        ContentValues values = new ContentValues();
        // Every column except _id is written; null string fields go in as SQL null.
        values.put("our_friends", our_friends);
        values.put("gender", gender);
        values.put("entrance_year", entrance_year);
        values.put("uid", uid);
        values.put("distance", distance);
        values.put("update_time", update_time);
        values.put("avatar", avatar);
        values.put("nickname", nickname);
        values.put("dept", dept);
        values.put("college", college);
        values.put("signature", signature);
        return values;
    }

    /**
     * An update writes exactly the same column set as an insert.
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
     * Fills the passed instance, not this one, so a single accessor object can populate many rows
     * read by BaseDAO.
     */
    @Override
    protected void fillCursor(Cursor cursor, BaseDAO instance) {
        Schoolmate dao = ((Schoolmate) instance);
        dao._id = this.getColumnLong(cursor, "_id");
        dao.uid = this.getColumnLong(cursor, "uid");
        dao.distance = this.getColumnLong(cursor, "distance");
        dao.update_time = this.getColumnLong(cursor, "update_time");

        dao.our_friends = this.getColumnInt(cursor, "our_friends");
        dao.gender = this.getColumnInt(cursor, "gender");
        dao.entrance_year = this.getColumnInt(cursor, "entrance_year");

        dao.avatar = this.getColumnString(cursor, "avatar");
        dao.nickname = this.getColumnString(cursor, "nickname");
        dao.dept = this.getColumnString(cursor, "dept");
        dao.college = this.getColumnString(cursor, "college");
        dao.signature = this.getColumnString(cursor, "signature");
    }

    /**
     * Supplies the concrete class so BaseDAO can build Schoolmate instances for each row.
     */
    @Override
    public Schoolmate readById(long id) {
        return super.readById(Schoolmate.class, id);
    }

    /**
     * Narrows BaseDAO's generic read to Schoolmate rows; selectAll and getObjectList depend on
     * this override.
     */
    @Override
    public ArrayList<Schoolmate> read(String sql, String[] selectionArgs) {
        ArrayList<Schoolmate> list = super.read(Schoolmate.class, sql, selectionArgs);
        return list;
    }
}
