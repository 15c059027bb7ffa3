/*
 * Response to sending floor text; its only own field is an invalid-post flag, false by default.
 */
package com.evlenix.papertape.android.entity;

public class PostBarSendFloorTextResponse extends BaseEntity {

	private boolean isInvalidPost;

	public boolean getIsInvalidPost() {
		return isInvalidPost;
	}

	public void setIsInvalidPost(boolean isInvalidPost) {
		this.isInvalidPost = isInvalidPost;
	}
}
