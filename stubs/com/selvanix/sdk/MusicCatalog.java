/*
 * Part of the music SDK stand-in (com.selvanix.sdk): the songs the SDK can find and search,
 * read from com/selvanix/sdk/songs.json on the class path, with their album pictures. Calls
 * block; callers run them off the main thread.
 */
package com.selvanix.sdk;

import com.selvanix.sdk.entities.OnlineSong;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.ClassPathData;

public class MusicCatalog {

	private static List<OnlineSong> sSongs;

	/**
	 * Page (from 1) of pageSize songs whose name, singers or album hold the keyword; every song
	 * for an empty keyword.
	 */
	public static List<OnlineSong> searchSongs(String keyword, int pageSize, int page) throws Exception {
		String key = keyword == null ? "" : keyword.trim().toLowerCase();
		List<OnlineSong> matches = new ArrayList<OnlineSong>();
		for (OnlineSong song : songs()) {
			if (key.length() == 0 || song.getSongName().toLowerCase().contains(key)
					|| song.getSingers().toLowerCase().contains(key) || song.getAlbumName().toLowerCase().contains(key)) {
				matches.add(song);
			}
		}
		List<OnlineSong> result = new ArrayList<OnlineSong>();
		for (int i = Math.max(0, (page - 1) * pageSize); i < matches.size() && result.size() < pageSize; i++) {
			result.add(matches.get(i));
		}
		return result;
	}

	/** The song with this id, or null. */
	public static OnlineSong findSongById(long songId) throws Exception {
		for (OnlineSong song : songs()) {
			if (song.getSongId() == songId) {
				return song;
			}
		}
		return null;
	}

	/**
	 * The album picture's URL: a class-path picture (a path from "/") is copied once into the
	 * temporary folder and given as a file URL; any other text is a URL already.
	 */
	private static String logo(String logo) throws Exception {
		if (!logo.startsWith("/")) {
			return logo;
		}
		File file = new File(new File(System.getProperty("java.io.tmpdir"), "selvanix-sdk"), new File(logo).getName());
		return "file://" + ClassPathData.file(logo, file).getAbsolutePath();
	}

	private static synchronized List<OnlineSong> songs() throws Exception {
		if (sSongs == null) {
			JSONArray array = new JSONObject(ClassPathData.text("/com/selvanix/sdk/songs.json")).getJSONArray("songs");
			List<OnlineSong> songs = new ArrayList<OnlineSong>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				songs.add(new OnlineSong(item.getLong("songId"), item.getString("songName"), item.getString("singers"),
						item.getString("albumName"), logo(item.getString("logo")), item.getString("listenFile")));
			}
			sSongs = songs;
		}
		return sSongs;
	}
}
