/*
 * Sends one college name to the user host's apply_certification path to ask for a manual review of
 * the user's school.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 提交学校人工审核申请
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/apply_certification")
public class UserSettingCertificationApplyRequest extends BaseEntity {

	private String college;

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}
}
