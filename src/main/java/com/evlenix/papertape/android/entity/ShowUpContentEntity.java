/*
 * Holds one show-up item broken into parts: an action id, plus the id, title and info that come
 * from the content string, plus image and album strings. Each field has a plain getter and setter,
 * and this class neither splits nor joins the content string.
 */
package com.evlenix.papertape.android.entity;

/**
 * 冒泡内容，对应content字符串 "title##info##id"
 */
public class ShowUpContentEntity extends BaseEntity {

	private int actionId;

	/**
	 * The id is the third ##-separated part of content, kept as a string.
	 */
	private String id;

	private String title;

	private String info;

	private String image;

	private String album;

	public int getActionId() {
		return actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}
}
