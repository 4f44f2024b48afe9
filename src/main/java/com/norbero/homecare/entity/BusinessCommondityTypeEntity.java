/*
 * Pairs a goods category name with the list of goods in it.
 */
package com.norbero.homecare.entity;

import java.util.List;

/**
 * Goods category with its goods.
 */
public class BusinessCommondityTypeEntity {
	private String type;
	/**
	 * setProduction stores the list it is given as is, without copying it.
	 */
	private List<BusinessDetailsCommodityEntity> production;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setProduction(List<BusinessDetailsCommodityEntity> production) {
		this.production = production;
	}
}
