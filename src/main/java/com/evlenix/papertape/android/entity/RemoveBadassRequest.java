/*
 * Sends one target user id to the user host's delete_black_list path; the id is a long and stays 0
 * if never set.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 移出黑名单
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/delete_black_list")
public class RemoveBadassRequest extends BaseEntity {

	private long targetId;

	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}
}
