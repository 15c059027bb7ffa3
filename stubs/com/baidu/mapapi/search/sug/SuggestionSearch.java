/*
 * Stand-in for Baidu map search (com.baidu.mapapi.search.sug.SuggestionSearch): suggests places
 * of the gazetteer (see com.baidu.mapapi.search.core.Gazetteer) whose names hold the keyword,
 * those in the option's city first, then the nearest.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Gazetteer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SuggestionSearch {

	private static final int MAX_SUGGESTIONS = 10;

	private OnGetSuggestionResultListener mListener;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		mListener = listener;
	}

	/** Releases the search: no further results are delivered. */
	public void destroy() {
		mListener = null;
	}

	/** False, and no search, without a keyword. */
	public boolean requestSuggestion(SuggestionSearchOption option) {
		if (option == null || option.mKeyword == null || option.mKeyword.trim().length() == 0) {
			return false;
		}
		final String keyword = option.mKeyword.trim().toLowerCase();
		final String city = option.mCity;
		final LatLng location = option.mLocation;
		// This stub searches only the local gazetteer by lowercase substring, puts places in the
		// option's city first and then the nearest, and keeps at most MAX_SUGGESTIONS; the Baidu
		// SDK sends the keyword to its online service, so matches and order differ.
		Gazetteer.run(new Gazetteer.Search<SuggestionResult>() {
			@Override
			public SuggestionResult search() throws Exception {
				List<Gazetteer.Place> matches = new ArrayList<Gazetteer.Place>();
				for (Gazetteer.Place place : Gazetteer.places()) {
					if (place.name.toLowerCase().contains(keyword)) {
						matches.add(place);
					}
				}
				Collections.sort(matches, new Comparator<Gazetteer.Place>() {
					@Override
					public int compare(Gazetteer.Place a, Gazetteer.Place b) {
						boolean aInCity = a.city.equals(city), bInCity = b.city.equals(city);
						if (aInCity != bInCity) {
							return aInCity ? -1 : 1;
						}
						return location == null ? 0 : Double.compare(Gazetteer.distance(location, a.location),
								Gazetteer.distance(location, b.location));
					}
				});
				SuggestionResult result = new SuggestionResult();
				if (!matches.isEmpty()) {
					result.mSuggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
					for (Gazetteer.Place place : matches.subList(0, Math.min(MAX_SUGGESTIONS, matches.size()))) {
						SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
						info.key = place.name;
						info.city = place.city;
						info.district = place.district;
						result.mSuggestions.add(info);
					}
				}
				return result;
			}

			@Override
			public void deliver(SuggestionResult result) {
				if (mListener != null) {
					mListener.onGetSuggestionResult(result);
				}
			}
		});
		return true;
	}
}
