/*
 * Request for adding a floor, mapped by RouteAttr to /user/add_floor_erl on the USER host. It
 * names the thread through parentId and the new floor through postId, and it also carries
 * coordinates, barFlag and text.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 回帖（盖楼）
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/add_floor_erl")
public class PostBarSendFloorTextRequest extends BaseEntity {

	/**
	 * 帖子id
	 */
	private long parentId;

	/**
	 * 新楼层的id
	 */
	private long postId;

	/**
	 * Longitude and latitude are doubles that default to 0.0, so a request built without a
	 * location holds the point 0, 0 rather than no value.
	 */
	private double longitude;

	private double latitude;

	private int barFlag;

	private String content;

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public long getPostId() {
		return postId;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public int getBarFlag() {
		return barFlag;
	}

	public void setBarFlag(int barFlag) {
		this.barFlag = barFlag;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
