/*
 * Part of the ShareSDK stand-in (cn.sharesdk.framework): answers the outside catalogue requests
 * the app sends through Platform.customerProtocol (book and movie search, a game list, the
 * detail of one book, movie or game) from the small data file cn/sharesdk/catalog.json on the
 * class path.
 */
package cn.sharesdk.framework;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import server.Backend;
import standin.ClassPathData;

class Catalog {

	private static final int GAME_PAGE_SIZE = 10;
	/** Fields of the data file that only the search reads. */
	private static final String FIELD_TAGS = "tags";
	private static final String FIELD_TYPE = "type";
	/** The catalogue's pictures (covers, icons) are paths under /media/ of the backend stand-in. */
	private static final String MEDIA = "/media/";

	private static JSONObject sCatalog;

	/** The answer to a catalogue request, or null when the URL names none. */
	static HashMap<String, Object> search(Uri uri) throws Exception {
		String path = uri.getPath() == null ? "" : uri.getPath();
		if ("api.douban.com".equals(uri.getHost()) && path.equals("/v2/book/search")) {
			return searchByKeyword(uri, "books", "books", "title", "author");
		} else if ("api.douban.com".equals(uri.getHost()) && path.equals("/v2/movie/search")) {
			return searchByKeyword(uri, "movies", "subjects", "title", "directors");
		} else if ("api.np.mobilem.360.cn".equals(uri.getHost()) && path.equals("/app/list")) {
			return gameList(uri);
		} else if ("api.douban.com".equals(uri.getHost()) && path.startsWith("/v2/book/")) {
			return byId("books", path.substring("/v2/book/".length()));
		} else if ("api.douban.com".equals(uri.getHost()) && path.startsWith("/v2/movie/subject/")) {
			return byId("movies", path.substring("/v2/movie/subject/".length()));
		} else if ("api.np.mobilem.360.cn".equals(uri.getHost()) && path.equals("/app/detail")) {
			return byId("games", uri.getQueryParameter("id"));
		}
		return null;
	}

	/** The entry of a section with this id (a book, movie or game detail), or null. */
	private static HashMap<String, Object> byId(String section, String id) throws Exception {
		JSONArray entries = catalog().getJSONArray(section);
		for (int i = 0; i < entries.length(); i++) {
			if (entries.getJSONObject(i).optString("id").equals(id)) {
				return toMap(entries.getJSONObject(i));
			}
		}
		return null;
	}

	/**
	 * Entries whose tags hold the "tag" parameter, or whose title or people contain "q", paged
	 * by "start" and "count".
	 */
	private static HashMap<String, Object> searchByKeyword(Uri uri, String section, String listKey, String titleField,
			String peopleField) throws Exception {
		String q = uri.getQueryParameter("q");
		String tag = uri.getQueryParameter("tag");
		int start = parseInt(uri.getQueryParameter("start"), 0);
		int count = parseInt(uri.getQueryParameter("count"), 20);
		JSONArray entries = catalog().getJSONArray(section);
		List<Object> matches = new ArrayList<Object>();
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			boolean match;
			if (q != null && q.length() > 0) {
				String lower = q.toLowerCase();
				match = entry.optString(titleField).toLowerCase().contains(lower)
						|| entry.optJSONArray(peopleField) != null
						&& entry.getJSONArray(peopleField).toString().toLowerCase().contains(lower);
			} else {
				match = tag == null || contains(entry.optJSONArray(FIELD_TAGS), tag);
			}
			if (match) {
				matches.add(entry);
			}
		}
		List<Object> page = new ArrayList<Object>();
		for (int i = start; i < matches.size() && page.size() < count; i++) {
			page.add(toMap((JSONObject) matches.get(i)));
		}
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("start", Integer.valueOf(start));
		result.put("count", Integer.valueOf(page.size()));
		result.put("total", Integer.valueOf(matches.size()));
		result.put(listKey, page);
		return result;
	}

	/** A page ("page", from 1) of the games of the asked "type". */
	private static HashMap<String, Object> gameList(Uri uri) throws Exception {
		int page = parseInt(uri.getQueryParameter("page"), 1);
		String type = uri.getQueryParameter(FIELD_TYPE);
		JSONArray games = catalog().getJSONArray("games");
		List<Object> matches = new ArrayList<Object>();
		for (int i = 0; i < games.length(); i++) {
			JSONObject game = games.getJSONObject(i);
			if (type == null || type.equals(game.optString(FIELD_TYPE))) {
				matches.add(game);
			}
		}
		List<Object> items = new ArrayList<Object>();
		for (int i = (page - 1) * GAME_PAGE_SIZE; i >= 0 && i < matches.size() && items.size() < GAME_PAGE_SIZE; i++) {
			items.add(toMap((JSONObject) matches.get(i)));
		}
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("total", Integer.valueOf(matches.size()));
		result.put("items", items);
		return result;
	}

	private static boolean contains(JSONArray array, String value) {
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				if (value.equals(array.optString(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/** A data file entry as the platform returns it: maps and lists, without the search fields. */
	private static HashMap<String, Object> toMap(JSONObject object) throws Exception {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (!key.equals(FIELD_TAGS) && !key.equals(FIELD_TYPE)) {
				map.put(key, toValue(object.get(key)));
			}
		}
		return map;
	}

	private static Object toValue(Object value) throws Exception {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		} else if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.get(i)));
			}
			return list;
		} else if (value instanceof String && ((String) value).startsWith(MEDIA)) {
			return Backend.mediaUrl(((String) value).substring(MEDIA.length()));
		}
		return value;
	}

	private static int parseInt(String value, int fallback) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return fallback;
		}
	}

	private static synchronized JSONObject catalog() throws Exception {
		if (sCatalog == null) {
			sCatalog = new JSONObject(ClassPathData.text("/cn/sharesdk/catalog.json"));
		}
		return sCatalog;
	}
}
