/*
 * Request for the detail of one timed chat, identified by a string id and sent on the USER host to
 * the annotated path.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_timing_chat_detail")
public class QuickChatChannelRequest extends BaseEntity {

	private String timingChatId;

	public String getTimingChatId() {
		return timingChatId;
	}

	public void setTimingChatId(String timingChatId) {
		this.timingChatId = timingChatId;
	}

}
