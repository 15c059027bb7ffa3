/*
 * Request to the USER host that removes the user with the given uid; only that uid is sent.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 踢出用户
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/kick_user")
public class KickAssholeRequest extends BaseEntity {

	private long uid;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}
}
