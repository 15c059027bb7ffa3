/*
 * Returns the new comment's id, which DynamicContent.addComment takes to record the comment
 * locally.
 */
package com.evlenix.papertape.android.entity;

/**
 * 评论动态的结果
 */
public class DynamicCommentResponse extends BaseEntity {

	/**
	 * 服务器分配的评论id，回复时使用
	 */
	private long commentId;

	public long getCommentId() {
		return commentId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}
}
