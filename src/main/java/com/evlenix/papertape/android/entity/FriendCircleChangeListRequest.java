package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 好友圈音信变更列表
 *
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.MESSAGE, url = "/message/get_dynamic_message_list")
public class FriendCircleChangeListRequest extends BaseEntity
{
}
