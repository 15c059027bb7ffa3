/*
 * Requests one page of a user's timeline from the USER host; raising page by one asks for the next
 * page.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 获取用户的时间轴
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_timeline")
public class GetTimelineRequest extends BaseEntity {

	/**
	 * User whose timeline is requested.
	 */
	private long uid;

	/**
	 * 从1开始
	 */
	private int page;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
