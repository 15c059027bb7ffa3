/*
 * Sends the long id of one user to the user host's delete_friend path; an unset id stays 0.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 删除好友
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/delete_friend")
public class RemoveFriendRequest extends BaseEntity {

	private long targetId;

	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}
}
