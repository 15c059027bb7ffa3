/*
 * Adds no fields or methods to BaseEntity.
 */
package com.evlenix.papertape.android.entity;

public class PostBarRemoveFloorResponse extends BaseEntity {

}
