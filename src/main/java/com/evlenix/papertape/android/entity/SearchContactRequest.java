/*
 * Sends one search string to the user host's search_user path. The single field takes both forms
 * of id, and no flag says which form was typed.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 搜索用户
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/search_user")
public class SearchContactRequest extends BaseEntity {

	/**
	 * 8位纸条号或11位手机号
	 */
	private String condition;

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}
}
