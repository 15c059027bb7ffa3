package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 更新朋友圈背景
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/set_dynamic_background")
public class FriendCircleUpdateBackgroundRequest extends BaseEntity {

	/**
	 * A null background is not sent, which resets the friend-circle background.
	 */
	private byte[] background;

	public byte[] getBackground() {
		return background;
	}

	public void setBackground(byte[] background) {
		this.background = background;
	}
}
