/*
 * Carries one image per request: postId picks the post or floor, idx picks its slot, and photo
 * holds raw bytes. RouteAttr maps it to /user/set_post_photo.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 上传帖子或楼层的一张图片
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/set_post_photo")
public class PostBarSendPhotoRequest extends BaseEntity {

	private long postId;

	/**
	 * 图片索引
	 */
	private int idx;

	/**
	 * The setter keeps the caller's array itself, so later changes to those bytes change this
	 * request.
	 */
	private byte[] photo;

	public long getPostId() {
		return postId;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}
}
