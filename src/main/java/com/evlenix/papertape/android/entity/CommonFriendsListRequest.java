/*
 * Request body for the user host's get_common_friends route. uid names the other user.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 获取与某用户的共同好友
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_common_friends")
public class CommonFriendsListRequest extends BaseEntity {

	private long uid;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}
}
