/*
 * Single-account form of the social account request for sina, sent to the same path as the other
 * forms. Its setter maps null to an empty string and escapes backslashes first, then quotes.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/set_user_sns_account_info")
public class SetSnsSinaWeiboAccountInfoRequest extends BaseEntity {

	private String sina;

	public String getSina() {
		return sina;
	}

	public void setSina(String sina) {
		if (sina == null) {
			sina = "";
		}
		sina = sina.replace("\\", "\\\\").replace("\"", "\\\"");
		this.sina = sina;
	}

}
