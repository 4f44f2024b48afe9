package com.norbero.homecare.entity;

/**
 * Order line sent to the server as {"goodsId","count"}.
 */
public class BusinessShopCartForSendEntitiy {
	private String goodsId;
	/**
	 * A primitive int, so it reads 0 when never set.
	 */
	private int count;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
