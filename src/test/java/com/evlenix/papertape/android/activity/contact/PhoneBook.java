package com.evlenix.papertape.android.activity.contact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's contacts provider (content://com.android.contacts) for the tests: the phone numbers
 * of the address book, each with its contact's display name, as the data/phones table gives them
 * (in the order asked by display name, else as entered).
 */
public class PhoneBook extends ContentProvider {
	private final List<String[]> mPhones = new ArrayList<String[]>();

	/** Puts the address book on the device. */
	public static PhoneBook install() {
		return Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
	}

	/** A contact's phone number, as typed into the address book. */
	public PhoneBook add(String name, String number) {
		mPhones.add(new String[] { name, number });
		return this;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		if (!uri.equals(Phone.CONTENT_URI)) {
			return cursor;
		}
		List<String[]> phones = new ArrayList<String[]>(mPhones);
		if (sortOrder != null && sortOrder.startsWith(Phone.DISPLAY_NAME)) {
			Collections.sort(phones, new Comparator<String[]>() {
				@Override
				public int compare(String[] lhs, String[] rhs) {
					return lhs[0].compareTo(rhs[0]);
				}
			});
		}
		for (String[] phone : phones) {
			Object[] row = new Object[projection.length];
			for (int c = 0; c < projection.length; c++) {
				row[c] = Phone.DISPLAY_NAME.equals(projection[c]) ? phone[0] : Phone.NUMBER.equals(projection[c]) ? phone[1] : null;
			}
			cursor.addRow(row);
		}
		return cursor;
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
