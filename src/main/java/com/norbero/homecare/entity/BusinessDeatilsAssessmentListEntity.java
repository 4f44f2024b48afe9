package com.norbero.homecare.entity;

/**
 * One review of a merchant; urlList starts empty, never null unless the reply says so.
 */
public class BusinessDeatilsAssessmentListEntity {
	private String createTime;
	private String evaluate;
	private String name;
	private String quality;
	private String reply;
	private String[] urlList = new String[0];

	public String getCreateTime() {
		return createTime;
	}

	public String getEvaluate() {
		return evaluate;
	}

	public String getName() {
		return name;
	}

	public String getQuality() {
		return quality;
	}

	public String getReply() {
		return reply;
	}

	/**
	 * Returns the array itself, so changes made by a caller show here too.
	 */
	public String[] getUrlList() {
		return urlList;
	}
}
