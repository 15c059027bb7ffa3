/*
 * One entry of the college list, holding just the college name as a string.
 */
package com.evlenix.papertape.android.entity;

/**
 * 大学列表中的一项
 */
public class UserSettingEditSchoolCollegeResponse extends BaseEntity {

	private String college;

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}
}
