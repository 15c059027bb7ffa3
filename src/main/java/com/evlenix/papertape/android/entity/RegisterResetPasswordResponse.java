/*
 * Empty reply to a password reset; it declares no fields of its own.
 */
package com.evlenix.papertape.android.entity;

public class RegisterResetPasswordResponse extends BaseEntity {
}
