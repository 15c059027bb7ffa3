/*
 * Holds one page of topics plus a list of Long ids. Unlike some sibling responses, neither getter
 * substitutes an empty list, so both may return null.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

public class PostBarListResponse extends BaseEntity {

	private List<PostBarTopicEntity> postList;

	private List<Long> invalidList;

	public List<PostBarTopicEntity> getPostList() {
		return postList;
	}

	public void setPostList(List<PostBarTopicEntity> postList) {
		this.postList = postList;
	}

	public List<Long> getInvalidList() {
		return invalidList;
	}

	public void setInvalidList(List<Long> invalidList) {
		this.invalidList = invalidList;
	}

}
