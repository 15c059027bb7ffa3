/*
 * Part of the Baidu map search stand-in (com.baidu.mapapi.search.*): the places searches answer
 * from, read from com/baidu/mapapi/gazetteer.json on the class path, and the thread work. A
 * search runs on a worker thread and its listener is called on the main thread, as the map SDK
 * does.
 */
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import standin.ClassPathData;

public class Gazetteer {

	/** A place of the gazetteer. */
	public static class Place {
		public String name, address, city, district;
		public LatLng location;

		public PoiInfo toPoiInfo() {
			PoiInfo poi = new PoiInfo();
			poi.name = name;
			poi.address = address;
			poi.city = city;
			poi.location = location;
			return poi;
		}
	}

	/** Search work that gives a result, and the listener call that takes it. */
	public interface Search<R> {
		R search() throws Exception;

		void deliver(R result);
	}

	private static final ExecutorService sWorker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "BaiduSearch");
			thread.setDaemon(true);
			return thread;
		}
	});
	private static List<Place> sPlaces;

	/** Runs the search off the main thread and delivers its result (null if it failed) on it. */
	public static <R> void run(final Search<R> search) {
		final Handler main = new Handler(Looper.getMainLooper());
		sWorker.execute(new Runnable() {
			@Override
			public void run() {
				R result;
				try {
					result = search.search();
				} catch (Exception e) {
					result = null;
				}
				final R answer = result;
				main.post(new Runnable() {
					@Override
					public void run() {
						search.deliver(answer);
					}
				});
			}
		});
	}

	/** Distance in metres. */
	public static double distance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** Places within radius metres of the point, nearest first. */
	public static List<Place> near(final LatLng point, double radius) throws Exception {
		List<Place> near = new ArrayList<Place>();
		for (Place place : places()) {
			if (distance(point, place.location) <= radius) {
				near.add(place);
			}
		}
		Collections.sort(near, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(distance(point, a.location), distance(point, b.location));
			}
		});
		return near;
	}

	public static synchronized List<Place> places() throws Exception {
		if (sPlaces == null) {
			JSONArray array = new JSONObject(ClassPathData.text("/com/baidu/mapapi/gazetteer.json")).getJSONArray("places");
			List<Place> places = new ArrayList<Place>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Place place = new Place();
				place.name = item.getString("name");
				place.address = item.getString("address");
				place.city = item.getString("city");
				place.district = item.getString("district");
				place.location = new LatLng(item.getDouble("latitude"), item.getDouble("longitude"));
				places.add(place);
			}
			sPlaces = places;
		}
		return sPlaces;
	}
}
