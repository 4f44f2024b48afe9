package com.norbero.homecare.entity;

/**
 * Refund reason from the dictionary.
 */
public class RefundTypeEntity {
	/**
	 * Both fields stay null for an instance built with new.
	 */
	private String dicCode;
	private String dicName;

	public String getDicCode() {
		return dicCode;
	}

	public String getDicName() {
		return dicName;
	}
}
