/*
 * Sends one province name to the user host's get_colleges_by_province path to fetch the colleges
 * in that province.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 按省份获取大学列表
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_colleges_by_province")
public class UserSettingEditSchoolCollegeRequest extends BaseEntity {

	private String province;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
