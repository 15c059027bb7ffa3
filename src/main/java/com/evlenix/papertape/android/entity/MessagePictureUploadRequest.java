/*
 * Uploads a chat picture's raw bytes to the MESSAGE host; the answer is a
 * MessagePictureUploadResponse with its addresses.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 上传聊天图片
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.MESSAGE, url = "/message/upload_picture")
public class MessagePictureUploadRequest extends BaseEntity {

	private byte[] picture;

	public byte[] getPicture() {
		return picture;
	}

	public void setPicture(byte[] picture) {
		this.picture = picture;
	}
}
