/*
 * Request body carrying a dynamic's id and text to the USER host; both correspond to
 * DynamicContent's id and content fields.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 发送一条动态（文字），在全部照片上传成功后发送
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/submit_dynamic_erl")
public class DynamicSendTextRequest extends BaseEntity {

	/**
	 * Id of the dynamic whose text is being published.
	 */
	private long dynamicId;

	private String content;

	public long getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(long dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
