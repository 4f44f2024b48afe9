/*
 * Read-only holder for one message's text and its time string.
 */
package com.norbero.homecare.entity;

/**
 * Message row.
 */
public class MyMessageEntitiy {
	private String message;
	private String time;

	public String getMessage() {
		return message;
	}

	public String getTime() {
		return time;
	}
}
