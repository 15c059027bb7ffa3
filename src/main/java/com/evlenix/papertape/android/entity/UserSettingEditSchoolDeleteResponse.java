/*
 * Empty reply to removing a school entry; it declares no fields of its own.
 */
package com.evlenix.papertape.android.entity;

public class UserSettingEditSchoolDeleteResponse extends BaseEntity {
}
