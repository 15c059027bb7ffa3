/*
 * One entry of the department list, which holds the name under department rather than faculty.
 */
package com.evlenix.papertape.android.entity;

/**
 * 院系列表中的一项
 */
public class UserSettingEditSchoolDepartmentResponse extends BaseEntity {

	private String department;

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}
}
