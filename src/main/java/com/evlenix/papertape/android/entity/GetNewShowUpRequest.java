/*
 * Asks the USER host for a user's latest dynamic; uid is the only parameter and selects whose
 * dynamic is returned.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 获取用户最近的一条动态（冒泡）
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_new_show_up")
public class GetNewShowUpRequest extends BaseEntity {

	private long uid;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}
}
