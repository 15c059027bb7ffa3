/*
 * Pairs a province name with its city names as plain strings, read and written only through the
 * accessors.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

/**
 * 家乡列表中的一个省份及其城市
 */
public class UserSettingHometownResponse extends BaseEntity {

	/**
	 * 省份
	 */
	private String name;

	/**
	 * The setter stores the list object it is given without copying it.
	 */
	private List<String> cities;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getCities() {
		return cities;
	}

	public void setCities(List<String> cities) {
		this.cities = cities;
	}
}
