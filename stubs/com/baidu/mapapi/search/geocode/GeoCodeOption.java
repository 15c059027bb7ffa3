/*
 * Stand-in for Baidu map search (com.baidu.mapapi.search.geocode.GeoCodeOption): the place
 * name and city to find.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

	String mAddress;
	String mCity;

	public GeoCodeOption address(String address) {
		mAddress = address;
		return this;
	}

	public GeoCodeOption city(String city) {
		mCity = city;
		return this;
	}
}
