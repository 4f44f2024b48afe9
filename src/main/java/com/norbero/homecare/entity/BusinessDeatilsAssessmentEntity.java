/*
 * Holds a merchant's rating summary as four String scores and four Integer counts, all with plain
 * getters and setters and no checks.
 */
package com.norbero.homecare.entity;

public class BusinessDeatilsAssessmentEntity {

	/**
	 * The scores are kept as text, unlike the counts below.
	 */
	private String highPraise;

	private String quality;

	private String ministry;

	private String deliver;

	/**
	 * The counts are boxed Integer values, so each is null until set and must be set before it is
	 * unboxed into an int.
	 */
	private Integer all;

	private Integer gread;

	private Integer bad;

	private Integer hasImg;

	public String getHighPraise() {
		return highPraise;
	}

	public void setHighPraise(String highPraise) {
		this.highPraise = highPraise;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getMinistry() {
		return ministry;
	}

	public void setMinistry(String ministry) {
		this.ministry = ministry;
	}

	public String getDeliver() {
		return deliver;
	}

	public void setDeliver(String deliver) {
		this.deliver = deliver;
	}

	public Integer getAll() {
		return all;
	}

	public void setAll(Integer all) {
		this.all = all;
	}

	public Integer getGread() {
		return gread;
	}

	public void setGread(Integer gread) {
		this.gread = gread;
	}

	public Integer getBad() {
		return bad;
	}

	public void setBad(Integer bad) {
		this.bad = bad;
	}

	public Integer getHasImg() {
		return hasImg;
	}

	public void setHasImg(Integer hasImg) {
		this.hasImg = hasImg;
	}

}
