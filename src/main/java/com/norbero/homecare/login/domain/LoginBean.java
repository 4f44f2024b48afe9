/*
 * Holder for the signed-in user's data: eight string fields with getters and no setters, so
 * nothing in this class changes them. Each getter returns null until its field is filled.
 */
package com.norbero.homecare.login.domain;

/**
 * Logged-in user, filled from the login and profile-update replies.
 */
public class LoginBean {
	private String address;
	private String gender;
	private String phone;
	private String ssqjName;
	private String ssqjcode;
	private String userCode;
	private String userId;
	private String userNickName;

	public String getAddress() {
		return address;
	}

	public String getGender() {
		return gender;
	}

	public String getPhone() {
		return phone;
	}

	public String getSsqjName() {
		return ssqjName;
	}

	public String getSsqjcode() {
		return ssqjcode;
	}

	public String getUserCode() {
		return userCode;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserNickName() {
		return userNickName;
	}
}
