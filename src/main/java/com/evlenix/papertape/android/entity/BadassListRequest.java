/*
 * Request with no fields, routed by RouteAttr to the USER host's get_black_list path.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_black_list")
public class BadassListRequest extends BaseEntity
{
    public BadassListRequest()
    {
    }
}
