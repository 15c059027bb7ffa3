/*
 * Empty response type with only the inherited ServerUrl field.
 */
package com.evlenix.papertape.android.entity;

public class ConcernResponse extends BaseEntity
{

}
