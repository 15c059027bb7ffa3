/*
 * Small text helpers: null-safe emptiness and equality, trimmed text from views, number parsing
 * that falls back to 0, and phone and country-code pattern checks.
 */
package com.evlenix.papertape.android.util;

import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本工具：判空、比较、取输入框文字、号码校验和宽松的数字转换
 */
public class TextUtils {

	/**
	 * 大陆手机号：1 开头的 11 位数字
	 */
	private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

	/**
	 * 区号列表项里括号中的部分，如 "中国 (+86)" 中的 "+86"
	 */
	private static final Pattern BRACKETS_PATTERN = Pattern.compile("[(（]\\s*([^)）]+?)\\s*[)）]");

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 输入框为 null 或者去掉首尾空白后没有文字时为空
	 */
	public static boolean isEmpty(TextView textView) {
		// Text made only of whitespace counts as empty.
		return textView == null || getText(textView).length() == 0;
	}

	public static boolean equals(CharSequence a, CharSequence b) {
		return android.text.TextUtils.equals(a, b);
	}

	/**
	 * 取输入框的文字（去掉首尾空白），没有文字时返回 ""
	 */
	public static String getText(TextView textView) {
		if (textView == null || textView.getText() == null) {
			return "";
		}
		return textView.getText().toString().trim();
	}

	/**
	 * 转换失败（null、空串或非数字）时返回 0
	 */
	public static long convertToLong(String str) {
		if (isEmpty(str)) {
			return 0;
		}
		try {
			// Trimmed first, so " 42 " gives 42; values that overflow the type also return 0.
			return Long.parseLong(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 转换失败（null、空串或非数字）时返回 0
	 */
	public static int convertToInt(String str) {
		if (isEmpty(str)) {
			return 0;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static boolean matchPhone(String phone) {
		return phone != null && PHONE_PATTERN.matcher(phone).matches();
	}

	public static boolean contains(String[] array, String value) {
		if (array == null) {
			return false;
		}
		for (String item : array) {
			// A null element matches a null value.
			if (equals(item, value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 未读数超过 99 时显示 "99+"
	 */
	public static String getUnreadString(int unreadCount) {
		// Counts of 99 or less, including negatives, are shown as they are.
		if (unreadCount > 99) {
			return "99+";
		}
		return String.valueOf(unreadCount);
	}

	/**
	 * 取列表项括号里的区号；没有括号时保留当前值
	 */
	public static String getCountryCodeBracketsInfo(String item, String current) {
		if (item != null) {
			Matcher matcher = BRACKETS_PATTERN.matcher(item);
			if (matcher.find()) {
				return matcher.group(1);
			}
		}
		return current;
	}
}
