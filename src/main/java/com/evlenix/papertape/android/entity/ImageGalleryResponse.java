/*
 * Lists the photo address strings from a user's dynamics; null until set.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

/**
 * 用户动态中的照片
 */
public class ImageGalleryResponse extends BaseEntity {

	private List<String> album;

	public List<String> getAlbum() {
		return album;
	}

	public void setAlbum(List<String> album) {
		this.album = album;
	}
}
