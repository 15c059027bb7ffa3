/*
 * Request body for posting a top-level comment on a dynamic, sent to the USER host; the server's
 * answer is a DynamicCommentResponse carrying the new comment's id.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 评论一条动态
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/submit_comment_erl")
public class DynamicCommentRequest extends BaseEntity {

	/**
	 * Id of the dynamic being commented on, the value DynamicContent.getId returns.
	 */
	private long dynamicId;

	private String content;

	public long getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(long dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
