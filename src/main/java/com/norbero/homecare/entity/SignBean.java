/*
 * Read-only holder for one sign-in record's signIntegral value and sign time, both strings.
 */
package com.norbero.homecare.entity;

/**
 * Sign-in record.
 */
public class SignBean {
	private String signIntegral;
	private String signTime;

	public String getSignIntegral() {
		return signIntegral;
	}

	public String getSignTime() {
		return signTime;
	}
}
