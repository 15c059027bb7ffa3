/*
 * Supplies a fixed coordinate of 0.0 for both longitude and latitude.
 */
package com.evlenix.papertape.android.util;

public class CustomLocationUtils {
	public static double getCustomLongitude() {
		return 0.0;
	}

	public static double getCustomLatitude() {
		return 0.0;
	}

}
