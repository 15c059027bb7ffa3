/*
 * Request for a page of post-bar topics, either the newest list or the nearby list. setRequestUrl
 * chooses between those two paths by writing the inherited ServerUrl, and the annotation names the
 * newest-list path. Latitude and longitude are plain doubles that default to 0.0.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_new_post_list")
public class PostBarListRequest extends BaseEntity {

	public static String GET_NEW_LIST_URL = "/user/get_new_post_list";
	public static String GET_NEAR_LIST_URL = "/user/get_near_post_list";

	private int page;

	private int barFlag;

	/**
	 * A raw long with no unit conversion; it is 0 until set.
	 */
	private long updateTime;

	private double longitude;

	private double latitude;

	/**
	 * Only an exact match on GET_NEAR_LIST_URL picks the nearby list. Null or any other string
	 * selects GET_NEW_LIST_URL.
	 */
	public void setRequestUrl(String url) {
		if (GET_NEW_LIST_URL.equals(url)) {
			this.ServerUrl = GET_NEW_LIST_URL;
		} else if (GET_NEAR_LIST_URL.equals(url)) {
			this.ServerUrl = GET_NEAR_LIST_URL;
		} else {
			this.ServerUrl = GET_NEW_LIST_URL;
		}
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

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getBarFlag() {
		return barFlag;
	}

	public void setBarFlag(int flag) {
		this.barFlag = flag;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
