package com.evlenix.papertape.android.entity;

/**
 * 删除评论的响应
 */
public class DynamicDeleteCommentResponse extends BaseEntity {
}
