package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 获取动态ID的请求
 * 
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_new_dynamic_id")
public class DynamicPrepareRequest extends BaseEntity
{

}
