/*
 * Read-only holder for one goods line of an order: name, goodsNum and jg, each kept as a string.
 */
package com.norbero.homecare.entity;

/**
 * Goods line of an order.
 */
public class PersonalMyOrderDetialsProductionEntity {
	private String goodsNum;
	private String jg;
	private String name;

	public String getGoodsNum() {
		return goodsNum;
	}

	public String getJg() {
		return jg;
	}

	public String getName() {
		return name;
	}
}
