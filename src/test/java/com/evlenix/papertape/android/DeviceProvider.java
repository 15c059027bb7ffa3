package com.evlenix.papertape.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.function.Function;

/**
 * A content provider of the phone for the tests (the host's part the app reads): it answers
 * queries from what the test put in, and takes no inserts, updates or deletes unless it says so.
 */
public abstract class DeviceProvider extends ContentProvider {

	/** Adds a row to the cursor: each of its columns the value valueOf gives for the column's name. */
	protected static void addRow(MatrixCursor cursor, Function<String, Object> valueOf) {
		String[] columns = cursor.getColumnNames();
		Object[] row = new Object[columns.length];
		for (int c = 0; c < columns.length; c++) {
			row[c] = valueOf.apply(columns[c]);
		}
		cursor.addRow(row);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
