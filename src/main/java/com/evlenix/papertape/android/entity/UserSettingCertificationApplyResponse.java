/*
 * Response to a certification application; it adds no fields of its own.
 */
package com.evlenix.papertape.android.entity;

public class UserSettingCertificationApplyResponse extends BaseEntity {

}
