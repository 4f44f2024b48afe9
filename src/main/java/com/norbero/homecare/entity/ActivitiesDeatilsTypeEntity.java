/*
 * Read-only holder for one activity or notice row. No setter or constructor assigns the fields
 * here, so each getter returns null until something outside fills them.
 */
package com.norbero.homecare.entity;

/**
 * Activity or notice row.
 */
public class ActivitiesDeatilsTypeEntity {
	private String id;
	private String isSignUp;
	private String overdueState;
	private String startTime;
	private String status;
	private String title;
	private String type;

	public String getId() {
		return id;
	}

	public String getIsSignUp() {
		return isSignUp;
	}

	public String getOverdueState() {
		return overdueState;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}
}
