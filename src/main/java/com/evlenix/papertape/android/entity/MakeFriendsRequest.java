/*
 * Request to the USER host that accepts a friend invitation; the only parameter is the inviting
 * user's id.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 接受好友邀请
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/add_friend")
public class MakeFriendsRequest extends BaseEntity {

	/**
	 * 发出邀请的用户
	 */
	private long targetId;

	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}
}
