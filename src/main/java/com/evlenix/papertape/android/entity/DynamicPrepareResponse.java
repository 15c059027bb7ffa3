/*
 * Response carrying one long dynamicId, which is zero until setDynamicId stores a value.
 */
package com.evlenix.papertape.android.entity;

/**
 * 获取动态ID的响应
 * 
 */
public class DynamicPrepareResponse extends BaseEntity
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
