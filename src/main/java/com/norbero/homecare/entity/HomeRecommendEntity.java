/*
 * Read-only holder for one merchant in a list: alliance code, delivery fee and time, discount,
 * distance, opening times, image, name, online-payment flag, rating and starting price.
 */
package com.norbero.homecare.entity;

/**
 * Merchant list item.
 */
public class HomeRecommendEntity {
	private String allianceCode;
	/**
	 * Every field is a String, including money, distance and ratings. Callers must parse them
	 * before doing arithmetic or sorting, and a value that was never set comes back as null.
	 */
	private String deilveryMoney;
	private String deilveryTime;
	private String discount;
	private String distance;
	private String endTime;
	private String id;
	private String imageUrl;
	private String name;
	private String payOnline;
	private String rateGrade;
	private String rateNum;
	private String startTime;
	private String startingPrice;

	public String getAllianceCode() {
		return allianceCode;
	}

	public String getDeilveryMoney() {
		return deilveryMoney;
	}

	public String getDeilveryTime() {
		return deilveryTime;
	}

	public String getDiscount() {
		return discount;
	}

	public String getDistance() {
		return distance;
	}

	public String getEndTime() {
		return endTime;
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

	public String getPayOnline() {
		return payOnline;
	}

	public String getRateGrade() {
		return rateGrade;
	}

	public String getRateNum() {
		return rateNum;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStartingPrice() {
		return startingPrice;
	}
}
