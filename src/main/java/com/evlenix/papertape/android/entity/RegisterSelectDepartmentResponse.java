/*
 * One entry of the registration faculty list, holding only the faculty name as a string.
 */
package com.evlenix.papertape.android.entity;

/**
 * 院系列表中的一项
 */
public class RegisterSelectDepartmentResponse extends BaseEntity {

	/**
	 * 院系名
	 */
	private String faculty;

	public String getFaculty() {
		return faculty;
	}

	public void setFaculty(String faculty) {
		this.faculty = faculty;
	}
}
