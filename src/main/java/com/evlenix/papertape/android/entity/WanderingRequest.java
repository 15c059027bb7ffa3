package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 漂流纸条
 * */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.LBS, url = "/location/wandering_man")
public class WanderingRequest extends BaseEntity {

}
