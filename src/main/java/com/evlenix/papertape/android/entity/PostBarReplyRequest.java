/*
 * Request that sends a reply to a post-bar post on the USER host. It carries the post id, the
 * reply target in to, a bar flag and the text content.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/add_post_reply_erl")
public class PostBarReplyRequest extends BaseEntity {

	private long postId;

	/**
	 * The reply target is a long that defaults to 0 when it is not set.
	 */
	private long to;

	private int barFlag;

	private String content;

	public long getPostId() {
		return postId;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public long getTo() {
		return to;
	}

	public void setTo(long to) {
		this.to = to;
	}

	public int getBarFlag() {
		return barFlag;
	}

	public void setBarFlag(int flag) {
		this.barFlag = flag;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
