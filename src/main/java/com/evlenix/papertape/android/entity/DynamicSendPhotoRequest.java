/*
 * Request routed to the USER host's set_user_dynamic_photo path, carrying one photo's bytes along
 * with a dynamicId and an int idx, each zero or null until set. The byte array is stored and
 * returned by reference, so later edits to the caller's array show through getDynamicPhoto.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 发送一条动态（照片）的请求
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/set_user_dynamic_photo")
public class DynamicSendPhotoRequest extends BaseEntity
{
    public DynamicSendPhotoRequest()
    {
    }

    /**
     * 图片索引
     */
    private int idx;

    public int getIdx()
    {
        return idx;
    }

    public void setIdx(int param)
    {
        this.idx = param;
    }

    private long dynamicId;

    public long getDynamicId()
    {
        return dynamicId;
    }

    public void setDynamicId(long param)
    {
        dynamicId = param;
    }

    /**
     * 动态内容（照片）
     */
    private byte[] dynamicPhoto;

    public byte[] getDynamicPhoto()
    {
        return dynamicPhoto;
    }

    public void setDynamicPhoto(byte[] param)
    {
        dynamicPhoto = param;
    }

}
