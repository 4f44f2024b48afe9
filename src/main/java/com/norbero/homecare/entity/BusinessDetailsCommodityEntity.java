/*
 * Read-only holder for one goods item's id, name, image URL, price and discounted price.
 */
package com.norbero.homecare.entity;

/**
 * Goods item; compared by identity as a map key.
 */
public class BusinessDetailsCommodityEntity {
	/**
	 * Prices are kept as strings, so any sum or comparison must parse them first.
	 */
	private String favorablePrice;
	private String id;
	private String imageUrl;
	private String name;
	private String price;

	public String getFavorablePrice() {
		return favorablePrice;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}
}
