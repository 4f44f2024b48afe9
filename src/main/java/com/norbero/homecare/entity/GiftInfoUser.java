/*
 * Read-only holder for one gift recipient's family name, phone and state name. It is Serializable
 * so it can travel inside ActivitiesDetailsGiftEntity.
 */
package com.norbero.homecare.entity;

import java.io.Serializable;

/**
 * Gift recipient.
 */
public class GiftInfoUser implements Serializable {
	private String familyName;
	private String familyTel;
	private String stateName;

	public String getFamilyName() {
		return familyName;
	}

	public String getFamilyTel() {
		return familyTel;
	}

	public String getStateName() {
		return stateName;
	}
}
