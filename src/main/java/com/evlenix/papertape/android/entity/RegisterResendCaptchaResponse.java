package com.evlenix.papertape.android.entity;

/**
 * No data fields; success means the captcha was sent.
 */
public class RegisterResendCaptchaResponse extends BaseEntity {
}
