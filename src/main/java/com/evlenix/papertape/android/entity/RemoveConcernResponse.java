package com.evlenix.papertape.android.entity;

/**
 * 
 * 移除关注
 * 
 */
public class RemoveConcernResponse extends BaseEntity {
}
