/*
 * Single-account form of the social account request for douban, posted to the same path as the
 * four-field request. Null becomes an empty string, then backslashes and quotes are escaped in
 * that order.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/set_user_sns_account_info")
public class SetSnsDoubanAccountInfoRequest extends BaseEntity {

	private String douban;

	public String getDouban() {
		return douban;
	}

	public void setDouban(String douban) {
		if (douban == null) {
			douban = "";
		}
		douban = douban.replace("\\", "\\\\").replace("\"", "\\\"");
		this.douban = douban;
	}

}
