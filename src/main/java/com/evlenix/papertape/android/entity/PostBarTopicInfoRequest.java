/*
 * Requests a thread and one page of its floors, named by parentId and page, and also carries
 * barFlag, latitude and longitude. RouteAttr maps it to /user/get_post_detail on the USER host.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 获取帖子详情及楼层
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_post_detail")
public class PostBarTopicInfoRequest extends BaseEntity {

	/**
	 * 帖子id
	 */
	private long parentId;

	/**
	 * page defaults to 0 and is not checked here, so an unset or negative page is stored exactly
	 * as given.
	 */
	private int page;

	private int barFlag;

	private double latitude;

	private double longitude;

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getBarFlag() {
		return barFlag;
	}

	public void setBarFlag(int barFlag) {
		this.barFlag = barFlag;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
