/*
 * Reads every phone-number row from the contacts provider, ordered by display name, and turns each
 * distinct normalized number into a PhoneContactEntity. Rows without a number are skipped. The
 * cursor is closed whether or not iteration fails.
 */
package com.evlenix.papertape.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.evlenix.papertape.android.entity.PhoneContactEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 读取通讯录里的电话号码
 */
public class PhoneContactUtils {

	/**
	 * 每个号码一项（去掉空格和连字符，同一号码只出现一次），按姓名排序
	 */
	public List<PhoneContactEntity> getPhoneContacts(Context context) {
		List<PhoneContactEntity> contacts = new ArrayList<PhoneContactEntity>();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
		// query returns null when the provider cannot be reached; the caller then gets an empty
		// list.
		if (cursor == null) {
			return contacts;
		}
		HashSet<String> numbers = new HashSet<String>();
		try {
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				String number = cursor.getString(1);
				if (TextUtils.isEmpty(number)) {
					continue;
				}
				// Only spaces and hyphens are removed, so "12 34-56" becomes "123456", while other
				// formatting differences still count as different numbers.
				number = number.replace(" ", "").replace("-", "");
				// HashSet.add returns false for a repeat, so the first row in name order keeps the
				// number and later rows with it are dropped.
				if (!numbers.add(number)) {
					continue;
				}
				PhoneContactEntity contact = new PhoneContactEntity();
				// A contact without a display name is listed under its number.
				contact.setName(TextUtils.isEmpty(name) ? number : name);
				contact.setPhoneNumber(number);
				contacts.add(contact);
			}
		} finally {
			cursor.close();
		}
		return contacts;
	}
}
