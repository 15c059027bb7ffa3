package com.evlenix.papertape.android.entity;

/**
 * 事件评论与回复响应
 * 
 */
public class DynamicCommentReplyResponse extends BaseEntity
{
}
