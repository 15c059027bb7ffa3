/*
 * Request that sets the post-bar alias, an avatar id and a display name, on the USER host. Unlike
 * the other requests here, its route annotation also sets retries to -1.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, retries = -1, url = "/user/set_dirty_bar_fake_info")
public class PostBarSetUserInfoRequest extends BaseEntity {

	private int avatarId;

	private String fakeName;

	public int getAvatarId() {
		return avatarId;
	}

	public void setAvatarId(int avatarId) {
		this.avatarId = avatarId;
	}

	public String getFakeName() {
		return fakeName;
	}

	public void setFakeName(String fakeName) {
		this.fakeName = fakeName;
	}
}
