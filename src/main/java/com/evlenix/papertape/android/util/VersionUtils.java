/*
 * Reads this app's versionCode and versionName from the PackageManager, giving 0 or "" when the
 * lookup fails.
 */
package com.evlenix.papertape.android.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evlenix.papertape.android.BaseApplication;

/**
 * 本应用的版本号和版本名
 */
public class VersionUtils {

	public static int getVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * Returns null only when the package lookup throws NameNotFoundException.
	 */
	private static PackageInfo getPackageInfo() {
		BaseApplication application = BaseApplication.getInstance();
		try {
			return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
