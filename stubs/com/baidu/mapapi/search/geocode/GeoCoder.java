/*
 * Stand-in for Baidu map search (com.baidu.mapapi.search.geocode.GeoCoder): finds places of
 * the gazetteer (see com.baidu.mapapi.search.core.Gazetteer) by name, and describes a point by
 * its city and the places near it.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Gazetteer;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

	/** Places within this distance (m) are listed as near. */
	private static final double NEAR_RADIUS = 3000;
	/** The nearest place within this distance (m) gives the point's city. */
	private static final double CITY_RADIUS = 50000;

	private OnGetGeoCoderResultListener mListener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	/** Releases the search: no further results are delivered. */
	public void destroy() {
		mListener = null;
	}

	/** The place with this name (or whose name holds it), in the city when one is given first. */
	public boolean geocode(final GeoCodeOption option) {
		Gazetteer.run(new Gazetteer.Search<GeoCodeResult>() {
			@Override
			public GeoCodeResult search() throws Exception {
				GeoCodeResult result = new GeoCodeResult();
				String name = option.mAddress == null ? "" : option.mAddress;
				Gazetteer.Place best = null;
				for (Gazetteer.Place place : Gazetteer.places()) {
					if (name.length() > 0 && (place.name.equals(name) || place.name.contains(name) || name.contains(place.name))) {
						boolean inCity = option.mCity != null && option.mCity.equals(place.city);
						if (best == null || inCity && !best.city.equals(option.mCity)) {
							best = place;
						}
					}
				}
				if (best != null) {
					result.mAddress = best.city + best.district + best.address;
					result.mLocation = best.location;
				}
				return result;
			}

			@Override
			public void deliver(GeoCodeResult result) {
				if (mListener != null) {
					mListener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		Gazetteer.run(new Gazetteer.Search<ReverseGeoCodeResult>() {
			@Override
			public ReverseGeoCodeResult search() throws Exception {
				ReverseGeoCodeResult result = new ReverseGeoCodeResult();
				result.mAddressDetail = new ReverseGeoCodeResult.AddressComponent();
				List<Gazetteer.Place> city = Gazetteer.near(option.mLocation, CITY_RADIUS);
				if (!city.isEmpty()) {
					result.mAddressDetail.city = city.get(0).city;
					result.mAddressDetail.district = city.get(0).district;
				}
				List<PoiInfo> pois = new ArrayList<PoiInfo>();
				for (Gazetteer.Place place : Gazetteer.near(option.mLocation, NEAR_RADIUS)) {
					pois.add(place.toPoiInfo());
				}
				result.mPoiList = pois;
				return result;
			}

			@Override
			public void deliver(ReverseGeoCodeResult result) {
				if (mListener != null) {
					mListener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}
}
