/*
 * Request body for the user host's add_mark_user route. targetId is the id of the user to follow.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 关注用户
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/add_mark_user")
public class ConcernRequest extends BaseEntity {

	private long targetId;

	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}
}
