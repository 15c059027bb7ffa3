/*
 * Stand-in for the music SDK's player (com.selvanix.sdk.MusicPlayer): plays the song set with
 * setSong() through Android's MediaPlayer, from the song's class-path audio copied to the cache.
 */
package com.selvanix.sdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.selvanix.sdk.entities.OnlineSong;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.ClassPathData;

public class MusicPlayer {

	/** Told when the song at position of the play list has played to its end. */
	public interface OnCompletionListener {
		void onCompletion(int position);
	}

	private static final String TAG = "MusicPlayer";

	private final Context mContext;
	private final List<OnlineSong> mPlayList = new ArrayList<OnlineSong>();
	private int mPosition;
	private MediaPlayer mMediaPlayer;
	private OnCompletionListener mOnCompletionListener;

	public MusicPlayer(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	/** Makes this song the whole play list; play() starts it. */
	public void setSong(OnlineSong song) {
		stop();
		mPlayList.clear();
		mPlayList.add(song);
		mPosition = 0;
	}

	/** Plays the current song from its start. */
	public void play() {
		if (mPosition >= mPlayList.size()) {
			return;
		}
		stop();
		final int position = mPosition;
		try {
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(audioFile(mPlayList.get(position)).getAbsolutePath());
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stop();
					if (mOnCompletionListener != null) {
						mOnCompletionListener.onCompletion(position);
					}
				}
			});
			mMediaPlayer = player;
			player.prepareAsync();
		} catch (Exception e) {
			Log.e(TAG, "cannot play " + mPlayList.get(position).getSongName(), e);
			stop();
		}
	}

	public void stop() {
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.stop();
			} catch (IllegalStateException e) {
				// not started yet
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/** The song's audio as a file, copied from the class path into the cache once. */
	private File audioFile(OnlineSong song) throws Exception {
		File file = new File(new File(mContext.getCacheDir(), "music"), new File(song.getListenFile()).getName());
		return ClassPathData.file(song.getListenFile(), file);
	}
}
