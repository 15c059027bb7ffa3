/*
 * Stand-in for the music SDK's song (com.selvanix.sdk.entities.OnlineSong): a song of the
 * stand-in's catalogue (see com.selvanix.sdk.MusicCatalog).
 */
package com.selvanix.sdk.entities;

public class OnlineSong {

	private long mSongId;
	private String mSongName;
	private String mSingers;
	private String mAlbumName;
	private String mLogo;
	private String mListenFile;

	public OnlineSong(long songId, String songName, String singers, String albumName, String logo, String listenFile) {
		mSongId = songId;
		mSongName = songName;
		mSingers = singers;
		mAlbumName = albumName;
		mLogo = logo;
		mListenFile = listenFile;
	}

	public long getSongId() {
		return mSongId;
	}

	public String getSongName() {
		return mSongName;
	}

	public String getSingers() {
		return mSingers;
	}

	public String getAlbumName() {
		return mAlbumName;
	}

	/** The album picture at about size pixels: the logo URL with "%d" replaced by the size. */
	public String getImageUrl(int size) {
		return mLogo == null ? "" : mLogo.replace("%d", String.valueOf(size));
	}

	/** Where the song's audio is: a class-path resource. */
	public String getListenFile() {
		return mListenFile;
	}
}
