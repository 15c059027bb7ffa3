package com.evlenix.papertape.android.entity;

/**
 * 刷新朋友圈返回
 */
public class DynamicNewResponse extends DynamicResponse
{
}
