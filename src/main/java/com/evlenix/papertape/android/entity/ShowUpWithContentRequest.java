/*
 * Posts one show-up to the user host. It carries an action id that picks the kind of show-up, a
 * content string joined with ##, and a photo string.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 冒泡：发布位置、书籍、电影、游戏、音乐或表情
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/show_up_with_content")
public class ShowUpWithContentRequest extends BaseEntity {

	/**
	 * 15..20, see ActionUtils
	 */
	private int actionId;

	/**
	 * title##info##id
	 */
	private String content;

	private String photo;

	/**
	 * The setter does no range check, so values outside 15 to 20 pass through unchanged.
	 */
	public int getActionId() {
		return actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
