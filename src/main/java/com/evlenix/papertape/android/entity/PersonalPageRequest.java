/*
 * Request routed to the USER host's get_user_page path, carrying one uid that stays zero until
 * setUid is called.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_user_page")
public class PersonalPageRequest extends BaseEntity
{

	private long uid;
	
	public void setUid(long param){
		uid = param;
	}
	
	public long getUid(){
		return uid;
	}
}
