/*
 * Pairs a version name string with an integer version code; the getters and setters apply no
 * checks.
 */
package com.norbero.homecare.entity;

public class APKInfo {
	private String appVersionName;
	private int versionCode;

	public String getAppVersionName() {
		return appVersionName;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
}
