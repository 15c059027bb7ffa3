/*
 * Pins the input rules of TextUtils. matchPhone takes exactly eleven digits and rejects a leading
 * 2 or a letter. The convert methods trim the text and give 0 for null, empty, non-numeric or
 * out-of-range text. The bracket reader falls back to the given default.
 */
package com.evlenix.papertape.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Phone numbers and the lenient number conversions the screens rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class TextUtilsTest {

	@Test
	public void matchesElevenDigitMobileNumbersOnly() {
		assertTrue(TextUtils.matchPhone("13800138000"));
		assertFalse(TextUtils.matchPhone("1380013800"));
		assertFalse(TextUtils.matchPhone("138001380001"));
		assertFalse(TextUtils.matchPhone("23800138000"));
		assertFalse(TextUtils.matchPhone("1380013800a"));
		assertFalse(TextUtils.matchPhone(null));
	}

	@Test
	public void badNumbersConvertToZero() {
		// Spaces around the number are trimmed before it is parsed.
		assertEquals(12L, TextUtils.convertToLong(" 12 "));
		assertEquals(0L, TextUtils.convertToLong(null));
		assertEquals(0L, TextUtils.convertToLong(""));
		assertEquals(0L, TextUtils.convertToLong("12x"));
		assertEquals(7, TextUtils.convertToInt("7"));
		assertEquals(0, TextUtils.convertToInt(null));
		// 99999999999 is above Integer.MAX_VALUE (2147483647), so the result is 0 and not a
		// wrapped value.
		assertEquals(0, TextUtils.convertToInt("99999999999"));
	}

	@Test
	public void takesTheAreaCodeInBrackets() {
		assertEquals("+852", TextUtils.getCountryCodeBracketsInfo("中国香港 (+852)", "+86"));
		assertEquals("+86", TextUtils.getCountryCodeBracketsInfo("no code", "+86"));
	}
}
