/*
 * Single-account form of the social account request for renren, sharing the four-field request's
 * path. Its setter maps null to empty and escapes backslashes before quotes.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/set_user_sns_account_info")
public class SetSnsRenrenAccountInfoRequest extends BaseEntity {

	private String renren;

	public String getRenren() {
		return renren;
	}

	public void setRenren(String renren) {
		if (renren == null) {
			renren = "";
		}
		renren = renren.replace("\\", "\\\\").replace("\"", "\\\"");
		this.renren = renren;
	}

}
