/*
 * Read-only holder for one home headline's id, title and sign-up flag.
 */
package com.norbero.homecare.entity;

/**
 * Home headline.
 */
public class MainHomeNoticeData {
	private String id;
	private String isSignUp;
	private String title;

	public String getId() {
		return id;
	}

	public String getIsSignUp() {
		return isSignUp;
	}

	public String getTitle() {
		return title;
	}
}
