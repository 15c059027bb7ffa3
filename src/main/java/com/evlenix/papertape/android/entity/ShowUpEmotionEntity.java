/*
 * Describes one emotion the user can pick when showing up: a numeric id, an image resource id for
 * display and a name.
 */
package com.evlenix.papertape.android.entity;

/**
 * 冒泡可选的表情
 */
public class ShowUpEmotionEntity extends BaseEntity {

	private int id;

	/**
	 * 表情图片的资源id
	 */
	private int imageId;

	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
