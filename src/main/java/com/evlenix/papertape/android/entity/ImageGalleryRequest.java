/*
 * Asks the USER host for the photos a user has posted in dynamics, identified by uid.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 获取用户动态中的照片
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_user_album")
public class ImageGalleryRequest extends BaseEntity {

	private long uid;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}
}
