/*
 * Response for a floor's detail: the floor itself, its replies, and two flags that say whether the
 * floor or its post is invalid.
 */
package com.evlenix.papertape.android.entity;

import java.util.ArrayList;
import java.util.List;

public class PostBarFloorInfoResponse extends BaseEntity {

	private PostBarFloorEntity floorInfo;

	private List<PostBarFloorEntity.Comment> replyList;

	/**
	 * Both flags default to false when the payload leaves them out.
	 */
	private boolean isInvalidFloor;

	private boolean isInvalidPost;

	public PostBarFloorEntity getFloorInfo() {
		return floorInfo;
	}

	public void setFloorInfo(PostBarFloorEntity floorInfo) {
		this.floorInfo = floorInfo;
	}

	public List<PostBarFloorEntity.Comment> getReplyList() {
		// An empty list is created and stored on first read, so callers can iterate the replies
		// without a null check; floorInfo gets no such default.
		if (replyList == null) {
			replyList = new ArrayList<PostBarFloorEntity.Comment>();
		}
		return replyList;
	}

	public void setReplyList(List<PostBarFloorEntity.Comment> replyList) {
		this.replyList = replyList;
	}

	public boolean getIsInvalidFloor() {
		return isInvalidFloor;
	}

	public void setIsInvalidFloor(boolean isInvalidFloor) {
		this.isInvalidFloor = isInvalidFloor;
	}

	public boolean getIsInvalidPost() {
		return isInvalidPost;
	}

	public void setIsInvalidPost(boolean isInvalidPost) {
		this.isInvalidPost = isInvalidPost;
	}

}
