/*
 * Asks the USER host for the social-network accounts bound to a user; the user id is the only
 * parameter sent.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 获取用户绑定的社交账号
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_user_sns_account_info")
public class GetSnsAccountInfoRequest extends BaseEntity {

	/**
	 * 自己或他人
	 */
	private long uid;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}
}
