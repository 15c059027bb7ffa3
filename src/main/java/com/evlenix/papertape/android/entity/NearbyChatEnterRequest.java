/*
 * Request to join a nearby chat on the USER host, carrying the current coordinates and, as a
 * string, the id of the nearby chat joined before.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 进入附近聊
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/join_nearchat_erl")
public class NearbyChatEnterRequest extends BaseEntity {

	/**
	 * Latitude is declared before longitude here, the reverse of NearBySchoolMatesRequest; the
	 * setters are named, so callers are not affected by the order.
	 */
	private double latitude;

	private double longitude;

	/**
	 * "0" the first time
	 */
	private String oldNearchatId;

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

	public String getOldNearchatId() {
		return oldNearchatId;
	}

	public void setOldNearchatId(String oldNearchatId) {
		this.oldNearchatId = oldNearchatId;
	}
}
