/*
 * Turns a distance in meters into a short display string and holds the distance and school filter
 * values.
 */
package com.evlenix.papertape.android.util;

public class DistanceUtils {

	//0km
	public static final int DISTANCE_ALL = 0;
	//5km
	public static final int DISTANCE_1ST = 5;
	//20km
	public static final int DISTANCE_2ND = 20;
	//40km
	public static final int DISTANCE_3RD = 40;
	
	
	//显示全部地址
	public static final String SCHOOL_ALL = "ALL";
	//显示同一个学校
	public static final String SCHOOL_SAME = "SAME";
	//显示不同学校
	public static final String SCHOOL_DIFFERENT = "DIFFERENT";
	
	//返回处理过的距离
	//小于 	1000米 	xx米
	// >1000 < 10000 	xxkm（四舍五入）
	// >10000 			xxkm
	public static String getStringDistance(long distanceSrc){
		String distance = "";
		// Example: 2500 rounds 2.5 up to "3km", while 15900 uses integer division and gives
		// "15km".
		if(distanceSrc < 1000)
			distance = distanceSrc + "m";
		else if(distanceSrc < 10000)
			distance = Math.round(distanceSrc/1000.0) + "km";
		else
			distance = distanceSrc/1000 + "km";
		return distance;
	}

}
