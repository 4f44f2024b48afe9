/*
 * Holds the URL of a single review image, with a getter and setter.
 */
package com.norbero.homecare.entity;

/**
 * Review image.
 */
public class BusinessCommentImageEntity {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
