/*
 * Returns the single address assigned to an uploaded piece of chat media.
 */
package com.evlenix.papertape.android.entity;

/**
 * 上传聊天语音的结果
 */
public class MessageMediaUploadResponse extends BaseEntity {

	/**
	 * 语音的绝对地址
	 */
	private String mediaUrl;

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}
}
