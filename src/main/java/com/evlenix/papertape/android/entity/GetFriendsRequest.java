package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 获取好友列表
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_friends")
public class GetFriendsRequest extends BaseEntity {

	/**
	 * Largest update time cached locally; the server returns friends changed since.
	 */
	private long updateTime;

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
