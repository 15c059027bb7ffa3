/*
 * Sends the user's feedback text as one string to the user host's submit_feedback path, with no
 * length or emptiness check here.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 提交意见反馈
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/submit_feedback")
public class SubmitFeedbackRequest extends BaseEntity {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
