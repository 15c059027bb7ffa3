/*
 * Request for the replies of one post-bar floor, routed to the USER host type and the path in its
 * annotation. It carries a post id, a bar flag and a page number as plain fields, and all three
 * default to zero.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_all_reply")
public class PostBarFloorInfoRequest extends BaseEntity {

	private long postId;

	private int barFlag;

	private int page;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getBarFlag() {
		return barFlag;
	}

	public void setBarFlag(int flag) {
		this.barFlag = flag;
	}

	public long getPostId() {
		return postId;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

}
