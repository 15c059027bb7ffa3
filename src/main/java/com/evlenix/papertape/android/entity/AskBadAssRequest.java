/*
 * Request body for the user host's is_black route. uid is the user being checked against one's own
 * list.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 查询某用户是否在自己的黑名单中
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/is_black")
public class AskBadAssRequest extends BaseEntity {

	private long uid;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}
}
