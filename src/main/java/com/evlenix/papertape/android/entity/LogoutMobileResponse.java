package com.evlenix.papertape.android.entity;

//请求关闭会话返回
public class LogoutMobileResponse extends BaseEntity{

}
