/*
 * Holds one line of the order confirm page: goods id, name, quantity and price.
 */
package com.norbero.homecare.entity;

/**
 * Row of the order confirm page.
 */
public class BusinessShopCartConfirmEntitiy {
	private String goodsId;
	private String name;
	/**
	 * num is an int count while price stays a String, so a line total needs the price parsed
	 * first.
	 */
	private int num;
	private String price;

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
