/*
 * Checks that the network is up and that a location has been stored before location features run,
 * showing a Toast with the reason and returning false when a check fails.
 */
package com.evlenix.papertape.android.util;

import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

import com.evlenix.papertape.android.BaseApplication;

public class GPSUtils {
	
	// 确定GPS是否打开
	private static boolean isGpsOpen(Context context) {
		// Reads the comma-separated list of allowed location providers and reports whether "gps"
		// is among them.
		String gps = Settings.Secure.getString(
				context.getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (gps == null || !gps.contains("gps")) {
			return false;
		}
		return true;
	}

	public static boolean checkLocation(Context context){
		if(!NetWorkUtils.getIsNetworkConnected()){
			Toast.makeText(context, "当前网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
			return false;
		}else if(!(BaseApplication.getInstance().getLatitude() > 0.01)
				&&!(BaseApplication.getInstance().getLongitude() > 0.01)){
			Toast.makeText(context, "获取地理位置失败", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
