/*
 * Wraps a single long postId; a value never set reads as 0, not null.
 */
package com.evlenix.papertape.android.entity;

/**
 * 获取新帖子id的结果
 */
public class PostBarPrepareResponse extends BaseEntity {

	/**
	 * 服务器预留的帖子或楼层id
	 */
	private long postId;

	public long getPostId() {
		return postId;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}
}
