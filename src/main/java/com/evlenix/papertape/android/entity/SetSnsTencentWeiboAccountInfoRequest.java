/*
 * Single-account form of the social account request for tencent, sharing the four-field path. Null
 * is stored as an empty string, and a value such as a\b is stored as a\\b.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/set_user_sns_account_info")
public class SetSnsTencentWeiboAccountInfoRequest extends BaseEntity {

	private String tencent;

	public String getTencent() {
		return tencent;
	}

	public void setTencent(String tencent) {
		if (tencent == null) {
			tencent = "";
		}
		tencent = tencent.replace("\\", "\\\\").replace("\"", "\\\"");
		this.tencent = tencent;
	}

}
