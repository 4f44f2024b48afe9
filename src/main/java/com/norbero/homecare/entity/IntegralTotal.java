/*
 * Holds a single total as a String; no parsing or arithmetic happens here.
 */
package com.norbero.homecare.entity;

public class IntegralTotal {
	private String integralTotal;

	public String getIntegralTotal() {
		return integralTotal;
	}

	public void setIntegralTotal(String integralTotal) {
		this.integralTotal = integralTotal;
	}
}
