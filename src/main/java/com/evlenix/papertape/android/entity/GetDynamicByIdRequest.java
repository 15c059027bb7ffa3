/*
 * Fetches a single dynamic by id from the USER host; the answer is a GetDynamicByIdResponse.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 按id获取一条动态
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_dynamic_by_id")
public class GetDynamicByIdRequest extends BaseEntity {

	/**
	 * Owner of the dynamic, sent alongside the dynamic's id.
	 */
	private long uid;

	/**
	 * 动态id
	 */
	private long id;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
