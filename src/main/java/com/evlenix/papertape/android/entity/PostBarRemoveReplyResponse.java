package com.evlenix.papertape.android.entity;

/**
 * 删除回复的响应
 */
public class PostBarRemoveReplyResponse extends BaseEntity {

}
