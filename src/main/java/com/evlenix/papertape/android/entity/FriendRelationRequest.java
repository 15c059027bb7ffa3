/*
 * Asks the USER host whether the current user and targetId are friends; only the other user's id
 * is sent.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 查询与某用户是否为好友
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_friend_relation")
public class FriendRelationRequest extends BaseEntity {

	private long targetId;

	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}
}
