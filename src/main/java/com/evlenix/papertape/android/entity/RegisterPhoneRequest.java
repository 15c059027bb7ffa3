/*
 * Sends the mobile number to the login host's register_phone path as the first registration step;
 * mobile is the only field this class adds.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 注册第一步：提交手机号
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.LOGIN, url = "/login/register_phone")
public class RegisterPhoneRequest extends BaseEntity {

	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
