/*
 * Stand-in for Baidu map search (com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener).
 * Called on the main thread; a null result means the search failed.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
