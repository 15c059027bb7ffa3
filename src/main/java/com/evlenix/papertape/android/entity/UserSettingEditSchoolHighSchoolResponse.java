/*
 * One entry from the high, middle or technical school lists, pairing a string id with the school
 * name.
 */
package com.evlenix.papertape.android.entity;

/**
 * 高中、中学或中专/技校列表中的一项
 */
public class UserSettingEditSchoolHighSchoolResponse extends BaseEntity {

	/**
	 * 学校id
	 */
	private String id;

	/**
	 * 校名
	 */
	private String school;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}
}
