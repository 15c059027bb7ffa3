/*
 * Wraps a list of praise entries. Its accessors are named getPostList and setPostList, yet they
 * read and write praiserList.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

public class PostBarPraiserListResponse extends BaseEntity {

	private List<PostBarPraiseEntity> praiserList;

	public List<PostBarPraiseEntity> getPostList() {
		return praiserList;
	}

	public void setPostList(List<PostBarPraiseEntity> postList) {
		this.praiserList = postList;
	}

}
