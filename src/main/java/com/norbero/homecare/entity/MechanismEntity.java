/*
 * Read-only holder for one organisation's name, address, phone and image URL, all strings filled
 * from outside.
 */
package com.norbero.homecare.entity;

/**
 * Organisation.
 */
public class MechanismEntity {
	private String address;
	private String imageUrl;
	private String name;
	private String phone;

	public String getAddress() {
		return address;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}
