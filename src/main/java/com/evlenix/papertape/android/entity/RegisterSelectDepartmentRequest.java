/*
 * Sends one college name to the login host's get_faculty_by_college path during registration, so
 * that the faculty list for that college can be fetched.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 注册时按大学获取院系列表
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.LOGIN, url = "/login/get_faculty_by_college")
public class RegisterSelectDepartmentRequest extends BaseEntity {

	private String college;

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}
}
