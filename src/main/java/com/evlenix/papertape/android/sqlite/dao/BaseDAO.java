/*
 * Base for entities that persist themselves in one table through a single process-wide
 * SQLiteDBHelper. Subclasses supply insert and update values, id accessors and fillCursor; the
 * read helpers build each result reflectively and fill it from the current row. Every operation
 * takes a count with getReadableDatabase and releases it with closeDatabase in a finally, so the
 * shared handle closes when the last operation finishes. With no helper, operations return null,
 * false, 0 or an empty list, and most print exceptions instead of throwing them.
 */
package com.evlenix.papertape.android.sqlite.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.entity.BaseEntity;
import com.evlenix.papertape.android.sqlite.SQLiteDBHelper;

import java.lang.reflect.Constructor;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("serial")
abstract public class BaseDAO extends BaseEntity {

	protected Context mContext;
	private final String mTableName;
	/**
	 * Written for null dates, and parsed back when a stored date string is empty.
	 */
	private final String DEFAULT_DATE = "1901-01-01 00:00:00";

	abstract protected ContentValues getInsertValues();

	abstract protected ContentValues getUpdateValues();

	abstract protected void setId(long id);

	abstract protected long getId();

	/**
	 * Copies the cursor's current row into instance; the reflective read helpers call it once per
	 * row.
	 */
	abstract protected <T extends BaseDAO> void fillCursor(Cursor cursor,
			T instance);

	public abstract <T extends BaseDAO> T readById(long id);

	public abstract <T extends BaseDAO> ArrayList<T> read(String sql,
			String[] selectionArgs);

	/**
	 * Indexes are cached by column name for the life of this instance, so every cursor read
	 * through one instance must put each column at the same position; -1 is cached too for an
	 * absent column.
	 */
	private Map<String, Integer> mMapColumn = new HashMap<String, Integer>();

	/**
	 * Shared by every DAO; the first constructor creates it lazily and releaseDB clears it.
	 */
	protected static SQLiteDBHelper DBInstance = null;

	public BaseDAO(String tableName) {
		mContext = BaseApplication.getInstance();
		mTableName = tableName;

		// Double-checked under the SQLiteDBHelper class lock, the same lock releaseDB takes, so
		// only one helper is built at a time.
		if (DBInstance == null) {
			synchronized (SQLiteDBHelper.class) {
				if (DBInstance == null) {
					SQLiteDBHelper.resetDBName();
					DBInstance = new SQLiteDBHelper(mContext);
					try {
						// Opening and immediately releasing forces onCreate or onUpgrade to run
						// now rather than on the first query.
						DBInstance.getReadableDatabase();
					} finally {
						DBInstance.closeDatabase();
					}
				}
			}
		}
	}

	/**
	 * Needs a helper to exist, meaning a DAO constructed since the last releaseDB. Each call takes
	 * a count that must be released with DBInstance.closeDatabase().
	 */
	public static SQLiteDatabase getReadableDatabase() {
		return DBInstance.getReadableDatabase();
	}

	/**
	 * Force-closes regardless of outstanding counts; the next DAO constructed builds a new helper
	 * with a freshly computed DB_NAME.
	 */
	public static void releaseDB() {
		synchronized (SQLiteDBHelper.class) {
			if (DBInstance != null) {
				try {
					DBInstance.forceCloseDatabase();
				} finally {
					DBInstance = null;
				}
			}
		}
	}

	/**
	 * Reads the table's AUTOINCREMENT counter from SQLITE_SEQUENCE, which is the last id handed
	 * out. A table without AUTOINCREMENT has no row there; that case and any error both give 0.
	 */
	protected long getInsertedId(SQLiteDatabase db, String tableName) {
		long id = 0;
		// 取得插入后的ID

		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"SELECT seq from SQLITE_SEQUENCE where name=?",
					new String[] { tableName });
			if (cursor.moveToFirst()) {
				id = cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return id;
	}

	/**
	 * 校正字符串，如果为null则为""
	 */
	protected String getValidValue(String value) {
		return value == null ? "" : value;
	}

	@SuppressLint("SimpleDateFormat")
	protected String getValidValue(Date value) {
		// A null date is stored as DEFAULT_DATE; a new formatter is built on each call.
		return value == null ? DEFAULT_DATE
				: new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value);
	}

	private int getColumnIndex(Cursor cursor, String column) {
		int index;
		if (mMapColumn.containsKey(column)) {
			index = mMapColumn.get(column);
		} else {
			// The first lookup of a name asks the cursor; later lookups reuse the cached index.
			index = cursor.getColumnIndex(column);
			mMapColumn.put(column, index);
		}
		return index;
	}

	protected String getColumnString(Cursor cursor, String column) {
		int index = getColumnIndex(cursor, column);
		String value = "";
		// An absent column is logged and gives "" instead of throwing.
		if (index >= 0)
			value = cursor.getString(index);
		else
			Log.e("BaseDAO", "Table missing column " + column);

		return value;
	}

	/**
	 * As with the other numeric getters, an absent column is logged and gives 0.
	 */
	protected int getColumnInt(Cursor cursor, String column) {
		int index = getColumnIndex(cursor, column);
		int value = 0;
		if (index >= 0)
			value = cursor.getInt(index);
		else
			Log.e("BaseDAO", "Table missing column " + column);

		return value;
	}

	protected float getColumnFloat(Cursor cursor, String column) {
		int index = getColumnIndex(cursor, column);
		float value = 0;
		if (index >= 0)
			value = cursor.getFloat(index);
		else
			Log.e("BaseDAO", "Table missing column " + column);

		return value;
	}

	protected double getColumnDouble(Cursor cursor, String column) {
		int index = getColumnIndex(cursor, column);
		double value = 0;
		if (index >= 0)
			value = cursor.getDouble(index);
		else
			Log.e("BaseDAO", "Table missing column " + column);

		return value;
	}

	protected long getColumnLong(Cursor cursor, String column) {
		int index = getColumnIndex(cursor, column);
		long value = 0;
		if (index >= 0)
			value = cursor.getLong(index);
		else
			Log.e("BaseDAO", "Table " + mTableName + " missing column " + column);

		return value;
	}

	protected byte[] getColumnBytes(Cursor cursor, String column) {
		int index = getColumnIndex(cursor, column);
		// An absent column gives an empty array rather than null.
		byte[] value = new byte[0];
		if (index >= 0)
			value = cursor.getBlob(index);
		else
			Log.e("BaseDAO", "Table " + mTableName + " missing column " + column);

		return value;
	}

	@SuppressLint("SimpleDateFormat")
	protected Date getColumnDate(Cursor cursor, String column) {
		int index = getColumnIndex(cursor, column);
		Date value = null;
		if (index >= 0) {
			String dateString = cursor.getString(index);
			// An empty value parses as DEFAULT_DATE, so a null written through getValidValue(Date)
			// reads back as 1901-01-01 00:00:00; this method never returns null.
			if (TextUtils.isEmpty(dateString)) {
				dateString = DEFAULT_DATE;
			}

			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			try {
				value = format.parse(dateString);
			} catch (ParseException e) {
				e.printStackTrace();
				// years count from 1900, months from 0: 1901-01-01
				value = new Date(1, 0, 1);
			}
		} else {
			Log.e("BaseDAO", "Table missing column " + column);
			// years count from 1900, months from 0: 1901-01-01
			value = new Date(1, 0, 1);
		}

		return value;
	}

	/**
	 * Inserts getInsertValues, then replaces the insert's returned row id with the SQLITE_SEQUENCE
	 * value and stores it with setId. It returns this whenever a helper exists, even if the insert
	 * threw, in which case the id is left unchanged; it returns null only with no helper.
	 */
	public synchronized <T extends BaseDAO> T create() {
		T t = null;
		if (DBInstance != null) {
			SQLiteDatabase db = DBInstance.getReadableDatabase();
			try {
				db.beginTransaction();
				ContentValues values = getInsertValues();

				long id = db.insertOrThrow(mTableName, null, values);

				if (id < 0) {
					throw new Exception("插入表" + mTableName + "出错");
				}

				// 取得插入后的ID
				id = getInsertedId(db, mTableName);

				// Marked successful only after the id lookup. If anything before it throws,
				// endTransaction in the finally rolls the insert back.
				db.setTransactionSuccessful();
				setId(id);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				DBInstance.closeDatabase();
			}
			t = (T) this;
		}
		return t;
	}

	/**
	 * Tables must use _id as their key column, as update and delete also assume.
	 */
	protected synchronized <T extends BaseDAO> T readById(Class<T> tClass,
			long id) {
		return readSingle(tClass, "select * from " + mTableName + " where "
				+ "_id" + "=?",
				new String[] { String.valueOf(id) });
	}

	/** Runs the query; when it throws, the count taken by getReadableDatabase is released first. */
	private static Cursor rawQuery(SQLiteDatabase db, String sql, String[] args) {
		try {
			return db.rawQuery(sql, args);
		} catch (RuntimeException e) {
			// The caller's finally exists only once a cursor is returned, so this is the only
			// release on a failed query.
			DBInstance.closeDatabase();
			throw e;
		}
	}

	/**
	 * Builds an instance from the first row only. The result is null when there are no rows, no
	 * helper, or construction or filling fails.
	 */
	protected synchronized <T extends BaseDAO> T readSingle(Class<T> tClass,
			String sql, String[] args) {
		T t = null;
		if (DBInstance != null) {
			try {
				SQLiteDatabase db = DBInstance.getReadableDatabase();
				Cursor cursor = rawQuery(db, sql, args);
				try {
					if (cursor.moveToFirst()) {
						Constructor<T> con = tClass.getDeclaredConstructor();
						con.setAccessible(true);
						t = con.newInstance();
						fillCursor(cursor, t);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor.close();
					DBInstance.closeDatabase();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return t;
	}

	public synchronized boolean exists(String sql, String[] selectionArgs) {
		if (DBInstance != null) {
			try {
				SQLiteDatabase db = DBInstance.getReadableDatabase();
				Cursor cursor = rawQuery(db, sql, selectionArgs);
				try {
					// Returning here still runs the finally, so the cursor and the count are
					// released.
					if (cursor.moveToNext())
						return true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor.close();
					DBInstance.closeDatabase();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return false;
	}

	/**
	 * The narrowing cast keeps the low 32 bits, e.g. 4294967297 becomes 1.
	 */
	public synchronized int readIntScaler(String sql, String[] selectionArgs) {
		return (int) (readLongScaler(sql, selectionArgs));
	}

	public synchronized long readLongScaler(String sql, String[] selectionArgs) {
		long result = 0;
		if (DBInstance != null) {
			try {
				SQLiteDatabase db = DBInstance.getReadableDatabase();
				Cursor cursor = rawQuery(db, sql, selectionArgs);
				try {
					// Keeps column 0 of the last row: rows 3 then 7 give 7, and no rows give 0.
					while (cursor.moveToNext()) {
						result = cursor.getLong(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor.close();
					DBInstance.closeDatabase();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * An exception mid-loop stops reading and returns the rows built so far.
	 */
	protected synchronized <T extends BaseDAO> ArrayList<T> read(
			Class<T> tClass, String sql, String[] selectionArgs) {
		ArrayList<T> arrayList = new ArrayList<T>();
		if (DBInstance != null) {
			try {
				SQLiteDatabase db = DBInstance.getReadableDatabase();
				Cursor cursor = rawQuery(db, sql, selectionArgs);
				try {
					while (cursor.moveToNext()) {
						// T needs a no-argument constructor; setAccessible allows a private one.
						Constructor<T> con = tClass.getDeclaredConstructor();
						con.setAccessible(true);
						T t = con.newInstance();

						fillCursor(cursor, t);

						arrayList.add(t);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor.close();
					DBInstance.closeDatabase();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return arrayList;
	}

	/**
	 * Unlike exists, failures opening the database or running the query are not caught and reach
	 * the caller.
	 */
	protected synchronized boolean isExisted(String sql, String[] selectionArgs) {
		if (DBInstance != null) {
			SQLiteDatabase db = DBInstance.getReadableDatabase();
			Cursor cursor = rawQuery(db, sql, selectionArgs);
			try {
				if (cursor.moveToNext())
					return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
				DBInstance.closeDatabase();
			}
		}
		return false;
	}

	/**
	 * Returns true only when at least one row with this object's _id changed; no match, no helper
	 * or an error all give false.
	 */
	public synchronized boolean update(ContentValues values) {
		int result = 0;
		if (DBInstance != null) {
			SQLiteDatabase db = DBInstance.getReadableDatabase();
			try {
				db.beginTransaction();
				result = db.update(mTableName, values, "_id"
						+ "=?", new String[] { String.valueOf(getId()) });

				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				DBInstance.closeDatabase();
			}

		}
		return result > 0;
	}

	/**
	 * Writes the subclass's getUpdateValues through the synchronized update above.
	 */
	public boolean update() {
		ContentValues values = getUpdateValues();
		return update(values);
	}

	/**
	 * Deletes by this object's _id inside a transaction; returns true only when a row was removed.
	 */
	public synchronized boolean delete() {
		int result = 0;
		if (DBInstance != null) {
			SQLiteDatabase db = DBInstance.getReadableDatabase();
			try {
				db.beginTransaction();
				result = db.delete(mTableName, "_id" + "=?",
						new String[] { String.valueOf(getId()) });

				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				DBInstance.closeDatabase();
			}

		}
		return result > 0;
	}

	/**
	 * Runs a statement without an explicit transaction. Errors are printed and dropped, and the
	 * finally releases the count even if opening failed.
	 */
	public synchronized void execSQL(String sql, Object[] bindArgs) {
		if (DBInstance != null) {
			try {
				SQLiteDatabase db = DBInstance.getReadableDatabase();
				db.execSQL(sql, bindArgs);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DBInstance.closeDatabase();
			}
		}
	}

}
