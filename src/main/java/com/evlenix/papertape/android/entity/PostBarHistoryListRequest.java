/*
 * Request for the user's own post-bar history, paged and filtered by a bar flag. The route
 * annotation names the topic-list path, and setRequestUrl can switch the inherited ServerUrl
 * between the topic and floor paths.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_my_post")
public class PostBarHistoryListRequest extends BaseEntity {

	/**
	 * These statics are not final, so reassigning either one changes what setRequestUrl matches
	 * and writes.
	 */
	public static String GET_MY_TOPIC_LIST_URL = "/user/get_my_post";
	public static String GET_MY_FLOOR_LIST_URL = "/user/get_my_floor";

	private int page;

	private int barFlag;

	/**
	 * Any value other than the two known paths falls back to the topic path. Since equals is
	 * called on the constant, a null argument selects the topic path instead of throwing;
	 * setRequestUrl("/user/get_my_floor") selects the floor path.
	 */
	public void setRequestUrl(String url) {
		if (GET_MY_TOPIC_LIST_URL.equals(url)) {
			this.ServerUrl = GET_MY_TOPIC_LIST_URL;
		} else if (GET_MY_FLOOR_LIST_URL.equals(url)) {
			this.ServerUrl = GET_MY_FLOOR_LIST_URL;
		} else {
			this.ServerUrl = GET_MY_TOPIC_LIST_URL;
		}
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getBarFlag() {
		return barFlag;
	}

	public void setBarFlag(int flag) {
		this.barFlag = flag;
	}

}
