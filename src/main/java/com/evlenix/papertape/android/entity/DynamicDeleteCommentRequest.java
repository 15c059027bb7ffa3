/*
 * Request to the USER host that deletes a comment identified only by its id;
 * DynamicContent.removeComment takes the same id to mirror the deletion locally.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 删除自己对动态的一条评论
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/delete_dynamic_comment_erl")
public class DynamicDeleteCommentRequest extends BaseEntity {

	private long commentId;

	public long getCommentId() {
		return commentId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

}
