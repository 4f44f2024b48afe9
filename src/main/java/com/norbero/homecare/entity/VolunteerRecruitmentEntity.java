/*
 * Read-only holder for one volunteer activity row: id, title, start time and the isAttend, isUser
 * and overdueStatus flags. The flags are kept as strings, so checks compare them with values such
 * as "0" and "1".
 */
package com.norbero.homecare.entity;

/**
 * Volunteer activity.
 */
public class VolunteerRecruitmentEntity {
	private String id;
	private String isAttend;
	private String isUser;
	private String overdueStatus;
	private String startTime;
	private String title;

	public String getId() {
		return id;
	}

	public String getIsAttend() {
		return isAttend;
	}

	public String getIsUser() {
		return isUser;
	}

	public String getOverdueStatus() {
		return overdueStatus;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTitle() {
		return title;
	}
}
