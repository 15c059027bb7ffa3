/*
 * Request routed to the USER host's submit_praiser_erl path, carrying one dynamicId that stays
 * zero until setDynamicId is called.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 点赞的请求
 * 
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/submit_praiser_erl")
public class DynamicPraiseRequest extends BaseEntity
{
    private long dynamicId;

    public long getDynamicId()
    {
        return dynamicId;
    }

    public void setDynamicId(long param)
    {
        dynamicId = param;
    }

}
