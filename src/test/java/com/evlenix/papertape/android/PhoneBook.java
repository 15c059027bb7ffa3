package com.evlenix.papertape.android;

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
public class PhoneBook extends DeviceProvider {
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
		for (final String[] phone : phones) {
			addRow(cursor, column -> Phone.DISPLAY_NAME.equals(column) ? phone[0] : Phone.NUMBER.equals(column) ? phone[1] : null);
		}
		return cursor;
	}
}
