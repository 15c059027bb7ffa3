/*
 * Holds a position and a page number for the user host's nearby timing-chat list path. Each field
 * has a plain getter and setter with no checks, so an unset page stays 0.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 获取附近的闪聊列表
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_timing_chat_list")
public class QuickChatListRequest extends BaseEntity {

	/**
	 * Longitude and latitude are plain doubles with no range check; both stay 0 when never set.
	 */
	private double longitude;

	private double latitude;

	private int page;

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
}
