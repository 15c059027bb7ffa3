/*
 * Stand-in for Baidu map search (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult): the
 * city of a point and the places near it.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class ReverseGeoCodeResult {

	/** The administrative parts of an address. */
	public static class AddressComponent {
		public String city;
		public String district;
	}

	AddressComponent mAddressDetail;
	List<PoiInfo> mPoiList;

	public AddressComponent getAddressDetail() {
		return mAddressDetail;
	}

	public List<PoiInfo> getPoiList() {
		return mPoiList;
	}
}
