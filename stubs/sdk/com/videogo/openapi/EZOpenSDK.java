// Stand-in for the Ezviz (videogo) Open SDK (not served by any registry); only what the app calls.
package com.videogo.openapi;

import com.videogo.openapi.bean.EZAccessToken;

public class EZOpenSDK {

	private static final EZOpenSDK INSTANCE = new EZOpenSDK();
	private String accessToken;

	public static EZOpenSDK getInstance() {
		return INSTANCE;
	}

	/** The token getEZAccessToken() answers from now on. */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public EZAccessToken getEZAccessToken() {
		return new EZAccessToken(accessToken);
	}
}
