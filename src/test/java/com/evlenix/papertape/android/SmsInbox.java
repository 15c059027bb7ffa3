package com.evlenix.papertape.android;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's SMS store (content://sms) for the tests: a text message that arrives goes into the
 * inbox and the store's observers are told, as the phone's messaging provider does. Queries give
 * the inbox newest first.
 */
public class SmsInbox extends DeviceProvider {
	private static final Uri INBOX = Uri.parse("content://sms/inbox");

	private final List<Object[]> mMessages = new ArrayList<Object[]>();

	/** Puts the store on the device. */
	public static SmsInbox install() {
		return Robolectric.setupContentProvider(SmsInbox.class, "sms");
	}

	/** A text message arrives from the sender. */
	public void receive(String from, String body) {
		ContentValues values = new ContentValues();
		values.put("address", from);
		values.put("body", body);
		getContext().getContentResolver().insert(INBOX, values);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] columns = projection != null ? projection : new String[] { "_id", "address", "body", "date" };
		MatrixCursor cursor = new MatrixCursor(columns);
		for (int i = mMessages.size() - 1; i >= 0; i--) {
			final Object[] m = mMessages.get(i);
			addRow(cursor, column -> "_id".equals(column) ? m[0] : "address".equals(column) ? m[1]
					: "body".equals(column) ? m[2] : "date".equals(column) ? m[3] : null);
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mMessages.size() + 1;
		mMessages.add(new Object[] { id, values.getAsString("address"), values.getAsString("body"), System.currentTimeMillis() });
		Uri inserted = ContentUris.withAppendedId(INBOX, id);
		getContext().getContentResolver().notifyChange(inserted, null);
		return inserted;
	}
}
