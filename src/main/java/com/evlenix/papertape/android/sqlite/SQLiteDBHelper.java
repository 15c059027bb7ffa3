/*
 * Opens the per-user SQLite database and builds its schema from string-array resources, one array
 * per version step. getReadableDatabase and closeDatabase share a reference count, so overlapping
 * users get one handle, which closes only when the last user releases it; every open must
 * therefore be paired with a close. forceCloseDatabase closes the handle at once, and the next
 * open recovers from the stale count.
 */
package com.evlenix.papertape.android.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.service.ServiceClient;

import java.util.concurrent.atomic.AtomicInteger;

public class SQLiteDBHelper extends SQLiteOpenHelper {

	/**
	 * Number of getReadableDatabase calls not yet matched by closeDatabase.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger(0);
	private SQLiteDatabase mCurrentOpenedDatabase = null;

	public static String DB_NAME;
	static{
		resetDBName();
	}
	
	public static void resetDBName(){
		// Computed once when the class loads. Call this again after the user ID changes and before
		// constructing a helper. For example, user ID 42 gives "papertape_422.db".
		DB_NAME = "papertape_"+ServiceClient.getUserId() + "2" + ".db";
	}
	
	
	/**
	 * Raising this runs onUpgrade, which needs a matching sql_version_N array resource for each
	 * new step.
	 */
	private static final int VERSION = 6;

	public SQLiteDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public SQLiteDBHelper(Context cxt) {
		this(cxt, DB_NAME, null, VERSION);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A new database replays every step from sql_version_1 up to VERSION.
		executeUpgradeSQL(db, 0, VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		executeUpgradeSQL(db, oldVersion, newVersion);
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		if (mOpenCounter.incrementAndGet() == 1) {
			// Opening new database
			mCurrentOpenedDatabase = super.getReadableDatabase();
		}

		// Covers a forceCloseDatabase that left the count above zero. For example, the count is 2
		// and the handle is force-closed; the next call raises the count to 3 and skips the first
		// branch, so the handle is reopened here and the count reset to 1.
		if (mCurrentOpenedDatabase == null) {
			mCurrentOpenedDatabase = super.getReadableDatabase();
			mOpenCounter.set(1);
		}

		return mCurrentOpenedDatabase;
	}

	public synchronized void closeDatabase() {
		// With no open handle, the count is left untouched.
		if (mCurrentOpenedDatabase != null) {
			if (mOpenCounter.decrementAndGet() == 0) {
				// Closing database
				mCurrentOpenedDatabase.close();
				mCurrentOpenedDatabase = null;
			}
		}
	}

	public synchronized void forceCloseDatabase() {
		if (mCurrentOpenedDatabase != null) {
			mCurrentOpenedDatabase.close();
			mCurrentOpenedDatabase = null;
		}
	}

	// Runs the statements of the string-array resources sql_version_N for each version step
	private void executeUpgradeSQL(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// From version 4 to 6 this runs sql_version_5 and then sql_version_6. A missing resource
		// is skipped, and an exception in one step is logged and rethrown so the version is not bumped.
		for (int version = oldVersion + 1; version <= newVersion; version++) {
			String versionResource = "sql_version_" + version;
			try {
				int resourceArr = BaseApplication.getInstance().getResources()
						.getIdentifier(versionResource, "array",
								BaseApplication.getInstance().getPackageName());
				if (resourceArr > 0) {
					String[] sqls = BaseApplication.getInstance()
							.getResources().getStringArray(resourceArr);
					if (sqls != null) {
						for (String sql : sqls) {
							// Blank array entries are skipped rather than executed.
							if (!TextUtils.isEmpty(sql)) {
								db.execSQL(sql);
							}

						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("Failed to apply " + versionResource, e);
			}

		}
	}
}
