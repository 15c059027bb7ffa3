package com.evlenix.papertape.android.entity;

/**
 * 
 * 取消拉黑
 * 
 */
public class RemoveBadassResponse extends BaseEntity {
}
