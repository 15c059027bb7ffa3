/*
 * Sends the client's current version code as an int to the login host's check_update path.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 检查新版本的请求，每次登录前发送
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.LOGIN, url = "/login/check_update")
public class UpdateRequest extends BaseEntity {

	/**
	 * 客户端当前的版本号
	 */
	private int versionCode;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
}
