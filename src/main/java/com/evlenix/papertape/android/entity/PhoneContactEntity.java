/*
 * One address-book contact with its name and number, paired with a flag telling whether that
 * number is registered.
 */
package com.evlenix.papertape.android.entity;

/**
 * 手机通讯录中的联系人
 */
public class PhoneContactEntity extends BaseEntity {

	private String name;

	private String phoneNumber;

	/**
	 * true 表示该号码已注册
	 */
	private boolean status;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * The getter is getStatus rather than isStatus, so code reading the flag must use that name.
	 */
	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
