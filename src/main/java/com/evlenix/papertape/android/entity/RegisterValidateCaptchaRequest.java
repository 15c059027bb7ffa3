/*
 * Pairs a mobile number with the SMS captcha typed for it and sends both to the login host's
 * validate_captcha path.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 校验短信验证码（注册、找回密码和更换手机号共用）
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.LOGIN, url = "/login/validate_captcha")
public class RegisterValidateCaptchaRequest extends BaseEntity {

	/**
	 * A string keeps any leading zero of the code.
	 */
	private String mobile;

	/**
	 * 6位验证码
	 */
	private String captcha;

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
}
