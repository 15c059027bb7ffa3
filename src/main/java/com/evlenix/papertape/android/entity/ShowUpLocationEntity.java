/*
 * Describes one place the user can pick when showing up: a title, a city, a district and a Baidu
 * map LatLng point that may be absent. Each field has a plain getter and setter.
 */
package com.evlenix.papertape.android.entity;

import com.baidu.mapapi.model.LatLng;

/**
 * 冒泡可选的位置
 */
public class ShowUpLocationEntity extends BaseEntity {

	private String title;

	private String city;

	private String district;

	/**
	 * null for a suggestion, which is geocoded when picked
	 */
	private LatLng location;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	/**
	 * May return null, so check before reading coordinates.
	 */
	public LatLng getLocation() {
		return location;
	}

	public void setLocation(LatLng location) {
		this.location = location;
	}
}
