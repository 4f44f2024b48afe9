/*
 * Read-only holder for a merchant's address, phone, scope, remark, average and monthly sales. All
 * are strings, and each stays null until filled from outside.
 */
package com.norbero.homecare.entity;

/**
 * Merchant introduction.
 */
public class BusinessIntroduceEntity {
	private String address;
	private String avg;
	private String monthSales;
	private String phone;
	private String remark;
	private String scope;

	public String getAddress() {
		return address;
	}

	public String getAvg() {
		return avg;
	}

	public String getMonthSales() {
		return monthSales;
	}

	public String getPhone() {
		return phone;
	}

	public String getRemark() {
		return remark;
	}

	public String getScope() {
		return scope;
	}
}
