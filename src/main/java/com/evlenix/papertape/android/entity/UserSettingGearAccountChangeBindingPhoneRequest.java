/*
 * Sends only the new mobile number to the login host's change_mobile path; this class adds no
 * captcha field.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 更换绑定的手机号
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.LOGIN, url = "/login/change_mobile")
public class UserSettingGearAccountChangeBindingPhoneRequest extends BaseEntity {

	/**
	 * 新手机号，其验证码已在上一步校验
	 */
	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
