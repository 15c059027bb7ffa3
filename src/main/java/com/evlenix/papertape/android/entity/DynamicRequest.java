/*
 * Request for a page of event-feed items on the USER host, carrying uid and maxId, both zero until
 * set. UpdateUrl writes the get_user_dynamic or get_friend_dynamic path into the inherited
 * ServerUrl by selector; the selector strings match DynamicNewRequest's text but map to paths
 * without the _new suffix.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.TextUtils;

/**
 * 刷新朋友圈请求
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_user_dynamic")
public class DynamicRequest extends BaseEntity
{
    /**
     * 获取自己的事件列表
     */
    public static final String USER_DYNAMIC = "USER_DYNAMIC";
    private static final String USER_DYNAMIC_URL = "/user/get_user_dynamic";

    /**
     * 获取朋友圈列表，即朋友事件列表
     */
    public static final String FRIEND_DYNAMIC = "FRIEND_DYNAMIC";
    /**
     * Private; it is reached only by passing FRIEND_DYNAMIC to UpdateUrl.
     */
    private static final String FRIEND_DYNAMIC_URL = "/user/get_friend_dynamic";

    private long uid;

    private long maxId;

    public long getUid()
    {
        return uid;
    }

    public void setUid(long param)
    {
        uid = param;
    }

    public long getMaxId()
    {
        return maxId;
    }

    public void setMaxId(long param)
    {
        maxId = param;
    }

    /**
     * 根据请求更新服务器地址
     * 
     * @param dynamicHost
     *            获取事件的服务器地址类型 USER_DYNAMIC：获取自己的事件列表 FRIEND_DYNAMIC：获取朋友事件列表
     */
    public void UpdateUrl(String dynamicHost)
    {
        // Any other dynamicHost leaves ServerUrl unchanged, because neither branch runs.
        if (TextUtils.equals(dynamicHost, DynamicRequest.USER_DYNAMIC))
        {
            ServerUrl = DynamicRequest.USER_DYNAMIC_URL;

        } else if (TextUtils.equals(dynamicHost, DynamicRequest.FRIEND_DYNAMIC))
        {
            ServerUrl = DynamicRequest.FRIEND_DYNAMIC_URL;
        }
    }

}
