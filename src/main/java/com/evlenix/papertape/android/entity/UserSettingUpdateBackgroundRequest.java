package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 更新个人主页背景
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/set_user_background")
public class UserSettingUpdateBackgroundRequest extends BaseEntity {

	/**
	 * A null background is not sent, which resets the profile background to the default.
	 */
	private byte[] background;

	public byte[] getBackground() {
		return background;
	}

	public void setBackground(byte[] background) {
		this.background = background;
	}
}
