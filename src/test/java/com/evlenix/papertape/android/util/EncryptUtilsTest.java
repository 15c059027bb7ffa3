/*
 * Checks that EncryptUtils gives an empty string instead of an exception for bad input. It also
 * checks that a password saved for a phone number through PreferencesManager comes back for that
 * number.
 */
package com.evlenix.papertape.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stored password is encrypted with the phone number and only that number gets it back.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptUtilsTest {

	@Test
	public void roundTripsWithTheSameKeyOnly() {
		String encrypted = EncryptUtils.encrypt("p@ss 密码", "13800000000");

		assertFalse(encrypted.contains("p@ss"));
		assertEquals("p@ss 密码", EncryptUtils.decrypt(encrypted, "13800000000"));
		// A different number gives an empty string, not garbage or an exception.
		assertEquals("", EncryptUtils.decrypt(encrypted, "13900000000"));
		assertEquals("", EncryptUtils.decrypt("", "13800000000"));
		assertEquals("", EncryptUtils.decrypt("not base64!", "13800000000"));
	}

	@Test
	public void storedPasswordComesBackForItsPhone() {
		PreferencesManager.getInstance().setUserInfo("13800000000", "secret", "s");

		assertEquals("secret", PreferencesManager.getInstance().getPassword("13800000000"));
	}
}
