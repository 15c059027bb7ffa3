/*
 * Describes one game result a user can attach when showing up: id, name, category, rating and icon
 * address. All are held as strings behind plain getters and setters.
 */
package com.evlenix.papertape.android.entity;

/**
 * 冒泡可选的游戏
 */
public class ShowUpGameEntity extends BaseEntity {

	private String id;

	private String name;

	private String categoryName;

	/**
	 * 十分制
	 */
	private String rating;

	/**
	 * The icon address is a plain string; this class neither checks nor loads it.
	 */
	private String iconUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
