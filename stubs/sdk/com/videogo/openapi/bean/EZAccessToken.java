// Stand-in for the Ezviz (videogo) Open SDK (not served by any registry); only what the app calls.
package com.videogo.openapi.bean;

public class EZAccessToken {

	private final String accessToken;

	public EZAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
