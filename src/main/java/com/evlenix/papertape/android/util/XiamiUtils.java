package com.evlenix.papertape.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.selvanix.sdk.MusicCatalog;
import com.selvanix.sdk.MusicPlayer;
import com.selvanix.sdk.entities.OnlineSong;

import java.util.List;

/**
 * Finds and searches songs through the music SDK and holds its player. Lookups run on a worker
 * thread; their results reach the listeners on the main thread, tagged with the caller's action
 * so stale answers can be told apart. A failed lookup gives null.
 */
public class XiamiUtils {

	public interface OnFindSongByIdListener {
		void onFindSongResult(OnlineSong song, int action);
	}

	public interface OnSearchSongListener {
		void onSearchSongResult(List<OnlineSong> songList, int action);
	}

	private static final String TAG = "XiamiUtils";

	private final MusicPlayer mMusicPlayer;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnFindSongByIdListener mOnFindSongByIdListener;
	private OnSearchSongListener mOnSearchSongListener;

	public XiamiUtils(Context context) {
		mMusicPlayer = new MusicPlayer(context);
	}

	public MusicPlayer getMusicPlayer() {
		return mMusicPlayer;
	}

	public void stopMusicPlayer() {
		mMusicPlayer.stop();
	}

	public void setOnFindSongByIdListener(OnFindSongByIdListener listener) {
		mOnFindSongByIdListener = listener;
	}

	public void setOnSearchSongListener(OnSearchSongListener listener) {
		mOnSearchSongListener = listener;
	}

	public void findSongById(final long songId, final int action) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				OnlineSong song = null;
				try {
					song = MusicCatalog.findSongById(songId);
				} catch (Exception e) {
					Log.e(TAG, "findSongById " + songId, e);
				}
				final OnlineSong result = song;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mOnFindSongByIdListener != null) {
							mOnFindSongByIdListener.onFindSongResult(result, action);
						}
					}
				});
			}
		}).start();
	}

	/** Page (from 1) of count songs matching the keyword; an empty keyword lists every song. */
	public void searchSong(final String keyword, final int count, final int page, final int action) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<OnlineSong> songs = null;
				try {
					songs = MusicCatalog.searchSongs(keyword, count, page);
				} catch (Exception e) {
					Log.e(TAG, "searchSong " + keyword, e);
				}
				final List<OnlineSong> result = songs;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mOnSearchSongListener != null) {
							mOnSearchSongListener.onSearchSongResult(result, action);
						}
					}
				});
			}
		}).start();
	}
}
