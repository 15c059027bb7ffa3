/*
 * Login request sent to the LOGIN host rather than USER, carrying a mobile number and a password.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 手机号登录请求
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.LOGIN, url = "/login/login_by_mobile")
public class LoginMobileRequest extends BaseEntity {

	/**
	 * Phone number used as the account identifier.
	 */
	private String mobile;

	/**
	 * 明文密码
	 */
	private String password;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
