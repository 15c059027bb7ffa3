/*
 * Sends the long id of one user to the user host's delete_mark_user path to stop following that
 * user.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 取消关注
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/delete_mark_user")
public class RemoveConcernRequest extends BaseEntity {

	private long targetId;

	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}
}
