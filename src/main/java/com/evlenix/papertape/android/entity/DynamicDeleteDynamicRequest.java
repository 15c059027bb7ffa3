/*
 * Request routed to the USER host's delete_dynamic_erl path, carrying one long dynamicId that
 * stays zero until setDynamicId is called.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 删除一条事件的请求
 * 
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/delete_dynamic_erl")
public class DynamicDeleteDynamicRequest extends BaseEntity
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
