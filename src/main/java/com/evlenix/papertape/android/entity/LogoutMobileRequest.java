package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

//请求关闭会话
@RouteAttr(hostType = ServiceClient.HOST_TYPE.LOGIN, url = "/login/logout")
public class LogoutMobileRequest extends BaseEntity{
}
