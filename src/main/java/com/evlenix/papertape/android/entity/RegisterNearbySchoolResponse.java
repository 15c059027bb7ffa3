/*
 * One entry of the nearby-college list, holding just the college name.
 */
package com.evlenix.papertape.android.entity;

/**
 * 附近的大学列表中的一项
 */
public class RegisterNearbySchoolResponse extends BaseEntity {

	/**
	 * 学校名
	 */
	private String sname;

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}
}
