/*
 * Stand-in for Baidu map search (com.baidu.mapapi.search.sug.SuggestionSearchOption): the typed
 * keyword, the city to prefer and the user's location.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

public class SuggestionSearchOption {

	String mCity;
	String mKeyword;
	LatLng mLocation;

	public SuggestionSearchOption city(String city) {
		mCity = city;
		return this;
	}

	public SuggestionSearchOption keyword(String keyword) {
		mKeyword = keyword;
		return this;
	}

	public SuggestionSearchOption location(LatLng location) {
		mLocation = location;
		return this;
	}
}
