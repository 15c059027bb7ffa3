/*
 * Request routed to the USER host's exists_nearchat path, carrying one nearchatId string that
 * stays null until setNearchatId is called; the constructor does nothing.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/exists_nearchat")
public class NearbyChatExistsRequest extends BaseEntity
{
    private String nearchatId;

    public NearbyChatExistsRequest()
    {
    }

    public String getNearchatId()
    {
        return nearchatId;
    }

    public void setNearchatId(String param)
    {
        nearchatId = param;
    }
}
