/*
 * Request to join the quick chat named by timingChatId. It goes to the user host with the 20
 * second MIDDLE_TIME_OUT instead of the 8 second default, and passed is a plain boolean that is
 * false unless set.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, timeout = RouteAttr.MIDDLE_TIME_OUT, url = "/user/join_timing_chat_erl")
public class QuickChatEnterRequest extends BaseEntity {
	private String timingChatId;
	private boolean passed;

	
	public String getTimingChatId() {
		return timingChatId;
	}

	public void setTimingChatId(String timingChatId) {
		this.timingChatId = timingChatId;
	}

	public boolean getPassed() {
		return passed;
	}

	public void setPassed(boolean passed) {
		this.passed = passed;
	}
}
