/*
 * Response for one topic's detail: the parent topic, its floors, and an invalid-post flag.
 */
package com.evlenix.papertape.android.entity;

import java.util.ArrayList;
import java.util.List;

public class PostBarTopicInfoResponse extends BaseEntity {

	private PostBarTopicEntity parentPost;

	private List<PostBarFloorEntity> floorList;

	private boolean isInvalidPost;

	public PostBarTopicEntity getParentPost() {
		return parentPost;
	}

	public void setParentPost(PostBarTopicEntity parentPost) {
		this.parentPost = parentPost;
	}

	public List<PostBarFloorEntity> getFloorList() {
		// An empty floor list is created and kept on first read, so getFloorList never returns
		// null; parentPost has no such default.
		if (floorList == null) {
			floorList = new ArrayList<PostBarFloorEntity>();
		}
		return floorList;
	}

	public void setFloorList(List<PostBarFloorEntity> floorList) {
		this.floorList = floorList;
	}

	public boolean getIsInvalidPost() {
		return isInvalidPost;
	}

	public void setIsInvalidPost(boolean isInvalidPost) {
		this.isInvalidPost = isInvalidPost;
	}
}
