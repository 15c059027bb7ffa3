/*
 * Upload request for chat media, routed to the MESSAGE host with a mediaType attribute set on the
 * annotation in addition to the field of the same name.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 上传聊天语音。注解的mediaType为VOICE_TYPE，ServiceClient因此把media作为media.amr上传；
 * 字段mediaType作为普通参数一并发送。
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.MESSAGE, url = "/message/upload_media", mediaType = RouteAttr.VOICE_TYPE)
public class MessageMediaUploadRequest extends BaseEntity {

	/**
	 * Raw bytes of the recording, held in memory as an array rather than as a file path.
	 */
	private byte[] media;

	/**
	 * 5 为语音
	 */
	private int mediaType;

	public byte[] getMedia() {
		return media;
	}

	public void setMedia(byte[] media) {
		this.media = media;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}
}
