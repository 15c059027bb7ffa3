/*
 * Request with no fields, routed by RouteAttr to the USER host's get_mark_user path; its
 * constructor does nothing.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 获取特别关注列表 请求
 *
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_mark_user")
public class ConcernListRequest extends BaseEntity
{
    public ConcernListRequest()
    {

    }
}
