/*
 * Mutable holder for a region's code and name plus the province and city names above it; all four
 * are set through setters.
 */
package com.norbero.homecare.entity;

/**
 * Region; the province and city names are set by the area dialog.
 */
public class Area {
	/**
	 * In the area chooser, the ssqjCode of a chosen item is the code whose children are loaded
	 * into the next wheel.
	 */
	private String ssqjCode;
	private String ssqjName;
	private String mCurrentProviceName;
	private String mCurrentCityName;

	public String getSsqjCode() {
		return ssqjCode;
	}

	public void setSsqjCode(String ssqjCode) {
		this.ssqjCode = ssqjCode;
	}

	public String getSsqjName() {
		return ssqjName;
	}

	public void setSsqjName(String ssqjName) {
		this.ssqjName = ssqjName;
	}

	public String getmCurrentProviceName() {
		return mCurrentProviceName;
	}

	public void setmCurrentProviceName(String mCurrentProviceName) {
		this.mCurrentProviceName = mCurrentProviceName;
	}

	public String getmCurrentCityName() {
		return mCurrentCityName;
	}

	public void setmCurrentCityName(String mCurrentCityName) {
		this.mCurrentCityName = mCurrentCityName;
	}
}
