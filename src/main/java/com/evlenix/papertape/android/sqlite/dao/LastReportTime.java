/*
 * Maps rows of the "report_information" table, each pairing a target id with the time of its last
 * report. Instances are written through the inherited create and update, which use the column
 * values built here. They are read back through the typed read helpers, and fillCursor fills each
 * object from a cursor row.
 */
package com.evlenix.papertape.android.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class LastReportTime extends BaseDAO {
    private static final String TABLE_NAME = "report_information";
    private long _id;
    private long target_id;
    private long last_report_time;

    public LastReportTime() {
        super(TABLE_NAME);
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public long getTarget_id() {
        return target_id;
    }

    public void setTarget_id(long target_id) {
        this.target_id = target_id;
    }

    public long getLast_report_time() {
        return last_report_time;
    }

    public void setLast_report_time(long last_report_time) {
        this.last_report_time = last_report_time;
    }

    /**
     * Returns every stored row in no set order.
     */
    public ArrayList<LastReportTime> getObjectList() {
        String sql = "select * from report_information";
        return read(sql, new String[]{});
    }
    /**
     * All rows for one target; nothing in this class stops several rows sharing a target_id, so
     * the result may hold more than one entry.
     */
    public ArrayList<LastReportTime> getObjectList(long target_id) {
        String sql = "select * from report_information where target_id=? ";
        return read(sql,
                new String[]{String.valueOf(target_id)});
    }

    @Override
    protected ContentValues getInsertValues() {

        ContentValues values = new ContentValues();
        values.put("target_id", target_id);
        values.put("last_report_time", last_report_time);
        return values;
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

    @Override
    protected void fillCursor(Cursor cursor, BaseDAO instance) {
        LastReportTime object = (LastReportTime) instance;
        object.set_id(getColumnLong(cursor, "_id"));
        object.setTarget_id(getColumnLong(cursor, "target_id"));
        object.setLast_report_time(getColumnLong(cursor, "last_report_time"));
    }


    @Override
    public LastReportTime readById(long id) {
        return super.readById(LastReportTime.class, id);
    }


    @Override
    public ArrayList<LastReportTime> read(String sql, String[] bindArgs) {
        return super.read(LastReportTime.class, sql, bindArgs);
    }

    /**
     * 插入两条模拟数据
     */
    public static void simulate(Context context) {
        LastReportTime object = new LastReportTime();
        object.setLast_report_time(System.currentTimeMillis());
        object.setTarget_id(1111);
        object.create();

        LastReportTime object1 = new LastReportTime();
        object1.setLast_report_time(System.currentTimeMillis());
        object1.setTarget_id(2222);
        object1.create();
    }

}
