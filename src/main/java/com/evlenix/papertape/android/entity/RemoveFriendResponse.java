package com.evlenix.papertape.android.entity;

/**
 * @Description: 删除朋友
 */

public class RemoveFriendResponse extends BaseEntity {
}
