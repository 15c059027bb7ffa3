/*
 * Response carrying one nearchatId string, which is null until setNearchatId stores it.
 */
package com.evlenix.papertape.android.entity;

public class NearbyChatEnterResponse extends BaseEntity
{
    private String nearchatId;

    public String getNearchatId()
    {
        return nearchatId;
    }

    public void setNearchatId(String param)
    {
        nearchatId = param;
    }
}
