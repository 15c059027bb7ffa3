/*
 * Request with no fields, routed to the USER host's get_douban_token path.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_douban_token")
public class GetDoubanAccountRequest extends BaseEntity
{

}
