package com.evlenix.papertape.android.entity;

/**
 * 事件点赞响应
 * 
 */
public class DynamicPraiseResponse extends BaseEntity
{

}
