/*
 * Request to leave the quick chat named by timingChatId. Like the join request, it goes to the
 * user host with the 20 second MIDDLE_TIME_OUT.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, timeout = RouteAttr.MIDDLE_TIME_OUT, url = "/user/exit_timing_chat_erl")
public class QuickChatOffRequest extends BaseEntity {
	private String timingChatId;

	public String getTimingChatId() {
		return timingChatId;
	}

	public void setTimingChatId(String timingChatId) {
		this.timingChatId = timingChatId;
	}

}
