/*
 * Carries one value, the current password, to the login host's validate_password route named by
 * the RouteAttr annotation; its accessors only read and write that field.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 更换绑定手机前校验当前密码
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.LOGIN, url = "/login/validate_password")
public class UserSettingGearAccountValidatePasswordRequest extends BaseEntity {

	private String password;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
