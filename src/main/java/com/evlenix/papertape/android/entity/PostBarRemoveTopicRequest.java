/*
 * Carries a post id and a barFlag, which RouteAttr binds to /user/remove_post on the USER host.
 * Unset fields read 0.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 删除帖子
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/remove_post")
public class PostBarRemoveTopicRequest extends BaseEntity {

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
