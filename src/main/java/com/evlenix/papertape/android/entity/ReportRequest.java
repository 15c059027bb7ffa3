/*
 * Sends a report to the user host. badManId identifies the user being reported, and crime is an
 * integer category whose values are not defined here.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/bad_man")
public class ReportRequest extends BaseEntity {
	private long badManId;
	private int crime;

	public long getBadManId() {
		return badManId;
	}

	public void setBadManId(long badManId) {
		this.badManId = badManId;
	}

	public int getCrime() {
		return crime;
	}

	public void setCrime(int crime) {
		this.crime = crime;
	}

}
