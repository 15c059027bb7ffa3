/*
 * Sends one college name to the user host's get_dept_by_college path. Unlike the registration
 * faculty request, it goes to the user host and not the login host.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 按大学获取院系列表
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_dept_by_college")
public class UserSettingEditSchoolDepartmentRequest extends BaseEntity {

	private String college;

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}
}
