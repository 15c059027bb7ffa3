/*
 * Sends the current latitude and longitude to the user host's get_user_brief path when asking for
 * the user's brief profile.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 获取个人简要资料
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_user_brief")
public class UserSettingBriefRequest extends BaseEntity {

	/**
	 * Both coordinates stay 0 if never set.
	 */
	private double latitude;

	private double longitude;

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
