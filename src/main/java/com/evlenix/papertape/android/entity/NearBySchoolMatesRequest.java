/*
 * Nearby-user search sent to the LBS host: a coordinate pair, a gender filter, a page number and a
 * search radius. All five values are sent as set, with no range checks here.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 获取附近的同学
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.LBS, url = "/location/get_nearby_users")
public class NearBySchoolMatesRequest extends BaseEntity {

	/**
	 * Longitude and latitude are separate fields, so swapping the two setters moves the search to
	 * a different point without any error.
	 */
	private double longitude;

	private double latitude;

	/**
	 * -1 全部, 1 男, 2 女
	 */
	private int gender;

	/**
	 * 从1开始
	 */
	private int page;

	/**
	 * 0 为不限
	 */
	private int range;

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

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getPage() {
		return page;
	}

	/**
	 * No range check: 0 or negative pages are sent as given, although pages count from 1.
	 */
	public void setPage(int page) {
		this.page = page;
	}

	public int getRange() {
		return range;
	}

	public void setRange(int range) {
		this.range = range;
	}
}
