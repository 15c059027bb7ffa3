/*
 * Two-field request, a floor id and a barFlag, which RouteAttr ties to /user/remove_floor on the
 * USER host. Both are primitives, so an unset id reads 0.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 删除楼层
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/remove_floor")
public class PostBarRemoveFloorRequest extends BaseEntity {

	private long floorId;

	private int barFlag;

	public long getFloorId() {
		return floorId;
	}

	public void setFloorId(long floorId) {
		this.floorId = floorId;
	}

	public int getBarFlag() {
		return barFlag;
	}

	public void setBarFlag(int barFlag) {
		this.barFlag = barFlag;
	}
}
