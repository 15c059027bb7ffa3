/*
 * Asks whether the quick chat named by timingChatId exists. It goes to the user host with the
 * default 8 second timeout and 3 retries.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/exists_timing_chat")
public class QuickChatExistsRequest extends BaseEntity {
	private String timingChatId;

	public String getTimingChatId() {
		return timingChatId;
	}

	public void setTimingChatId(String timingChatId) {
		this.timingChatId = timingChatId;
	}

}
