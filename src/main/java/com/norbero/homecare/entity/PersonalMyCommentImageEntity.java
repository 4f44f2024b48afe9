package com.norbero.homecare.entity;

/**
 * Image of one of my reviews.
 */
public class PersonalMyCommentImageEntity {
	private String url;
	/**
	 * urlSmall is separate from url; either may be null.
	 */
	private String urlSmall;

	public String getUrl() {
		return url;
	}

	public String getUrlSmall() {
		return urlSmall;
	}
}
