/*
 * Stand-in for Baidu map search (com.baidu.mapapi.search.geocode.GeoCodeResult): the place
 * found for a name; address and location are null when none was found.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class GeoCodeResult {

	String mAddress;
	LatLng mLocation;

	public String getAddress() {
		return mAddress;
	}

	public LatLng getLocation() {
		return mLocation;
	}
}
