/*
 * Carries only the string id of the timing chat whose members the user host should list.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 获取闪聊成员
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_timing_chat_members")
public class QuickChatMemberRequest extends BaseEntity {

	/**
	 * Kept as a string, unlike the long member ids.
	 */
	private String timingChatId;

	public String getTimingChatId() {
		return timingChatId;
	}

	public void setTimingChatId(String timingChatId) {
		this.timingChatId = timingChatId;
	}
}
