/*
 * Asks the login host to send a captcha to mobile, with a 60 second timeout and retries set to -1.
 * The function field picks the flow the captcha serves.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.LOGIN, retries = -1, timeout = 60000, url = "/login/register_captcha_by_mobile")
public class RegisterResendCaptchaRequest extends BaseEntity {

	private String mobile;
	private int function;

	/**
	 * The function values are 1 register, 2 find password, 3 new phone and 4 reset password.
	 * setFunction accepts any int without checking this range.
	 */
	public static final int REGISTER_FUNCTION = 1;
	public static final int FINDPWD_FUNCTION = 2;
	public static final int NEWPHONE_FUNCTION = 3;
	public static final int RESETPWD_FUNCTION = 4;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getFunction() {
		return function;
	}

	public void setFunction(int function) {
		this.function = function;
	}

}
