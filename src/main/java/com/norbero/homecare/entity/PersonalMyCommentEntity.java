/*
 * Holds one comment a user wrote about a merchant: the merchant's name and image, the star count,
 * time, text, a reply and a list of image entries, on top of whatever BaseBean supplies.
 */
package com.norbero.homecare.entity;

import java.util.List;

public class PersonalMyCommentEntity extends BaseBean {
	private String allianceName; // 联盟商名
	private String allianceImg; // 联盟商图片
	private String average; // 星数
	private String EstimateTime; // 评论时间

	private String context; // 评论内容

	/**
	 * Has no note; like the other fields, it stays null until its setter runs.
	 */
	private String reply;

	private List<PersonalMyCommentImageEntity> iuList;

	public String getAllianceName() {
		return allianceName;
	}

	public void setAllianceName(String allianceName) {
		this.allianceName = allianceName;
	}

	public String getAverage() {
		return average;
	}

	public void setAverage(String average) {
		this.average = average;
	}

	public String getEstimateTime() {
		return EstimateTime;
	}

	/**
	 * The field name is capitalised, so the setter assigns it without this.
	 */
	public void setEstimateTime(String estimateTime) {
		EstimateTime = estimateTime;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public List<PersonalMyCommentImageEntity> getIuList() {
		return iuList;
	}

	public void setIuList(List<PersonalMyCommentImageEntity> iuList) {
		this.iuList = iuList;
	}

	public String getAllianceImg() {
		return allianceImg;
	}

	public void setAllianceImg(String allianceImg) {
		this.allianceImg = allianceImg;
	}
	
	
}
