package com.evlenix.papertape.android.entity;

/**
 * 发送一条动态（文字）的回应
 */
public class DynamicSendTextResponse extends BaseEntity
{
}
