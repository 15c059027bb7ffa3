/*
 * Carries a post's text under a postId, together with coordinates, barFlag and content, and is
 * mapped by RouteAttr to /user/add_post_erl on the USER host.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 发表帖子（文字），在全部图片上传成功后发送
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/add_post_erl")
public class PostBarSendTextRequest extends BaseEntity {

	/**
	 * This request has no parentId. Coordinates default to 0.0 and barFlag to 0 when unset, so
	 * every field has a value even on an empty request.
	 */
	private long postId;

	private double longitude;

	private double latitude;

	private int barFlag;

	private String content;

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
