/*
 * Request body for replying to one comment under a dynamic, routed by its RouteAttr to the USER
 * host. dynamicId names the dynamic and commentId the comment being answered, and the text travels
 * in content.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 回复动态的一条评论
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/submit_dynamic_comment_reply_erl")
public class DynamicCommentReplyRequest extends BaseEntity {

	private long dynamicId;

	/**
	 * Id of the comment being answered, the value DynamicCommentResponse returned;
	 * DynamicContent.addCommentReply takes the same id to mirror the reply locally.
	 */
	private long commentId;

	private String content;

	public long getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(long dynamicId) {
		this.dynamicId = dynamicId;
	}

	public long getCommentId() {
		return commentId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
