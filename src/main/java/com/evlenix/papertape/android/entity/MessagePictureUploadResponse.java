/*
 * Returns the addresses of an uploaded chat picture: one for the full image and one for its
 * thumbnail.
 */
package com.evlenix.papertape.android.entity;

/**
 * 上传聊天图片的结果
 */
public class MessagePictureUploadResponse extends BaseEntity {

	/**
	 * 图片的绝对地址
	 */
	private String pictureUrl;

	/**
	 * 缩略图地址，为空时使用pictureUrl
	 */
	private String pictureThumbUrl;

	/**
	 * Full-size address, also the fallback to use when getPictureThumbUrl is empty.
	 */
	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getPictureThumbUrl() {
		return pictureThumbUrl;
	}

	public void setPictureThumbUrl(String pictureThumbUrl) {
		this.pictureThumbUrl = pictureThumbUrl;
	}
}
