/*
 * Describes one timeline item: the action kind, its content, a date, a distance in meters, an item
 * id, a photo and an update time. Each of these sits behind a plain getter and setter.
 */
package com.evlenix.papertape.android.entity;

/**
 * 时间轴中的一项
 */
public class TimeLineItemEntity extends BaseEntity {

	/**
	 * 见ActionUtils
	 */
	private int action;

	private String content;

	/**
	 * YYYYMMDD
	 */
	private int date;

	/**
	 * 米
	 */
	private long distance;

	private long itemId;

	private String photo;

	private long updateTime;

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the whole date as one int; the year is value / 10000, the month is value / 100 %
	 * 100, and the day is value % 100.
	 */
	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	/**
	 * Distance is a whole number of meters held in a long, so fractions of a meter are not kept.
	 */
	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
