/*
 * Two-field request, a post id and a barFlag, which RouteAttr ties to /user/praise_post_erl on the
 * USER host.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 赞帖子
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/praise_post_erl")
public class PostBarPraiseRequest extends BaseEntity {

	private long postId;

	private int barFlag;

	public long getPostId() {
		return postId;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public int getBarFlag() {
		return barFlag;
	}

	public void setBarFlag(int barFlag) {
		this.barFlag = barFlag;
	}
}
