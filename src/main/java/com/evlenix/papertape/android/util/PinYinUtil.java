/*
 * Converts Chinese text to pinyin with pinyin4j, as full syllables or as initials only. Both
 * methods use getFormat's output settings: lowercase, no tone marks, and ü written as v. Each char
 * converts on its own, taking the first reading pinyin4j gives; characters with no reading, such
 * as Latin letters, digits or punctuation, are kept. The two differ when conversion throws: full
 * pinyin returns null, while initials returns what was built before the error.
 */
package com.evlenix.papertape.android.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音，用于联系人的排序和搜索。非汉字原样保留。
 */
public class PinYinUtil {

	private static HanyuPinyinOutputFormat getFormat() {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		return format;
	}

	/**
	 * 全拼（小写，无声调）；输入为 null 或转换出错时返回 null
	 */
	public static String getPinYinNoException(String text) {
		if (text == null) {
			return null;
		}
		try {
			HanyuPinyinOutputFormat format = getFormat();
			StringBuilder builder = new StringBuilder();
			for (char c : text.toCharArray()) {
				// pinyin4j returns null for characters it has no reading for, so "A张" becomes
				// "Azhang".
				String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
				if (pinyins != null && pinyins.length > 0) {
					builder.append(pinyins[0]);
				} else {
					builder.append(c);
				}
			}
			return builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 每个字拼音的首字母（小写），如 "张三" 为 "zs"；输入为 null 时返回 ""
	 */
	public static String getPinYinFirstLetter(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		try {
			HanyuPinyinOutputFormat format = getFormat();
			for (char c : text.toCharArray()) {
				String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
				if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
					builder.append(pinyins[0].charAt(0));
				} else {
					// Unlike full pinyin, kept characters are lowercased here: "Li张" gives "liz",
					// while getPinYinNoException gives "Lizhang".
					builder.append(Character.toLowerCase(c));
				}
			}
		} catch (Exception e) {
			// The initials collected before the error are still returned.
			e.printStackTrace();
		}
		return builder.toString();
	}
}
