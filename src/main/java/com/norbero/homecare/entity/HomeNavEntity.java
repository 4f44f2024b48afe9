package com.norbero.homecare.entity;

/**
 * Home grid item; id is a drawable resource id.
 */
public class HomeNavEntity {
	/**
	 * Stays 0 until set, and 0 is never a valid resource id.
	 */
	private int id;
	private String text;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
