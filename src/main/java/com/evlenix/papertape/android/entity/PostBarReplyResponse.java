/*
 * Wraps one long id, which reads 0 when never set.
 */
package com.evlenix.papertape.android.entity;

/**
 * 回复楼层的结果
 */
public class PostBarReplyResponse extends BaseEntity {

	/**
	 * 新回复的id
	 */
	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
