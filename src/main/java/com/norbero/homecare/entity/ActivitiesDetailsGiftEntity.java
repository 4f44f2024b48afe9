/*
 * Read-only holder for one gift activity: its activity and gift time windows, ranking, counts,
 * sign-up and overdue flags, state name, content and list of recipients.
 */
package com.norbero.homecare.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Gift activity; Serializable, as it travels in an Intent.
 */
public class ActivitiesDetailsGiftEntity implements Serializable {
	private String activityEndTime;
	private String activityRanking;
	private String activityStartTime;
	private String content;
	private String finishDate;
	private String finishNum;
	private String giftEndTime;
	private String giftStartTime;
	private String id;
	private String isBm;
	private String isOverTime;
	private String num;
	private String standardConditions;
	private String stateName;
	private String title;
	private String updateDate;
	/**
	 * GiftInfoUser also implements Serializable, which serialising this entity needs because the
	 * list is a non-transient field.
	 */
	private List<GiftInfoUser> userList;

	/**
	 * Every value except the recipient list is a String, so times and counts keep the server's
	 * text format and must be parsed before comparing or adding.
	 */
	public String getActivityEndTime() {
		return activityEndTime;
	}

	public String getActivityRanking() {
		return activityRanking;
	}

	public String getActivityStartTime() {
		return activityStartTime;
	}

	public String getContent() {
		return content;
	}

	public String getFinishDate() {
		return finishDate;
	}

	public String getFinishNum() {
		return finishNum;
	}

	public String getGiftEndTime() {
		return giftEndTime;
	}

	public String getGiftStartTime() {
		return giftStartTime;
	}

	public String getId() {
		return id;
	}

	public String getIsBm() {
		return isBm;
	}

	public String getIsOverTime() {
		return isOverTime;
	}

	public String getNum() {
		return num;
	}

	public String getStandardConditions() {
		return standardConditions;
	}

	public String getStateName() {
		return stateName;
	}

	public String getTitle() {
		return title;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	/**
	 * Returns the list field itself, so changes made by the caller show up in this entity.
	 */
	public List<GiftInfoUser> getUserList() {
		return userList;
	}
}
