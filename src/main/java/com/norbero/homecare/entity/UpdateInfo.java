/*
 * Mutable holder for a version record: an int version, a download URL and a description. Because
 * version is an int, two versions compare with plain integer operators.
 */
package com.norbero.homecare.entity;

/**
 * Version info read from the server's version XML.
 */
public class UpdateInfo {
	private int version;
	private String url;
	private String description;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
