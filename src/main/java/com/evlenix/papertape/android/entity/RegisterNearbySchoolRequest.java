package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 注册时获取附近的大学（或按关键字搜索），返回列表
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.LOGIN, url = "/login/get_nearby_college")
public class RegisterNearbySchoolRequest extends BaseEntity {

	private double longitude;

	private double latitude;

	/**
	 * Set only while the user types; left null (so not sent) for the nearby list.
	 */
	private String keyword;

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

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
