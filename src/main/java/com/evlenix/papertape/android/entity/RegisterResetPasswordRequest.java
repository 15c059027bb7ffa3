/*
 * Sets a new password for the account bound to a mobile number by sending the mobile, the SMS
 * captcha and the new password together to the login host's reset_password path.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 找回密码：设置新密码
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.LOGIN, url = "/login/reset_password")
public class RegisterResetPasswordRequest extends BaseEntity {

	private String mobile;

	private String captcha;

	/**
	 * Held as given, with no hashing in this class.
	 */
	private String password;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
