/*
 * Computes the great-circle distance between two latitude/longitude points given in degrees, using
 * the haversine formula on a sphere, and rounds it to whole metres.
 */
package com.evlenix.papertape.android.util;

/**
 * 经纬度计算
 */
public class LBSutil {
	/**
	 * Earth's equatorial radius in metres, used here as the sphere's radius.
	 */
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * 两点间的球面距离，单位米
	 */
	public static long getDistance(double lat1, double lon1, double lat2, double lon2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lon1) - Math.toRadians(lon2);
		// s is the central angle in radians; points one degree of latitude apart give π/180 ×
		// 6378137 ≈ 111319 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return Math.round(s * EARTH_RADIUS);
	}
}
