/*
 * Holds the upload code of one banner item, with a getter and setter.
 */
package com.norbero.homecare.entity;

/**
 * Ad banner item.
 */
public class ADInfo {
	private String uploadCode;

	public String getUploadCode() {
		return uploadCode;
	}

	public void setUploadCode(String uploadCode) {
		this.uploadCode = uploadCode;
	}
}
