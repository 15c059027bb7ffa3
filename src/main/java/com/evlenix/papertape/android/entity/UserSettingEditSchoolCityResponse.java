/*
 * One entry of the city list, holding just the city name as a string.
 */
package com.evlenix.papertape.android.entity;

/**
 * 城市列表中的一项
 */
public class UserSettingEditSchoolCityResponse extends BaseEntity {

	private String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
