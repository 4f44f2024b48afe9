/*
 * Holds one activity type label, readable only through getType.
 */
package com.norbero.homecare.entity;

/**
 * Activity type tab.
 */
public class ActivitiesTypeEntity {
	private String type;

	public String getType() {
		return type;
	}
}
