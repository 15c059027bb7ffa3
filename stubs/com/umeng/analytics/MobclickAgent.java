/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): error reports are written to
 * the log instead of being sent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void reportError(Context context, String error) {
		Log.e("MobclickAgent", error);
	}
}
