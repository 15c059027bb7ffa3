package com.evlenix.papertape.android.entity;

/**
 * No data fields; success alone moves the wizard on.
 */
public class RegisterPhoneResponse extends BaseEntity {
}
