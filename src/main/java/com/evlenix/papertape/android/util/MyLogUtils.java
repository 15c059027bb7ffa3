/*
 * Writes info-level log lines only in debug builds; in release builds BuildConfig.DEBUG is false
 * and the call does nothing.
 */
package com.evlenix.papertape.android.util;

import android.util.Log;

import com.evlenix.papertape.android.BuildConfig;

/**
 * 只在调试版输出的日志
 */
public class MyLogUtils {
	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}
}
