/*
 * Empty BaseEntity subclass that adds no fields or methods of its own.
 */
package com.evlenix.papertape.android.entity;

public class UserSettingGearAccountValidatePasswordResponse extends BaseEntity {

}
