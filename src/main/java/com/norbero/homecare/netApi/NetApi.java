package com.norbero.homecare.netApi;

public class NetApi {
	/**
	 * Server base, from the system property homecare.server when set. Change it through
	 * setCommonMain, so that the derived URLs below follow.
	 */
	public static String COMMON_MAIN;
	

	public static String COMMON_IMAGE_LOAD;

	public static String UPLOAD_URL;

	public static String URL_BASE;

	static {
		setCommonMain(System.getProperty("homecare.server", "https://www.service-host.example/"));
	}

	public static void setCommonMain(String commonMain) {
		COMMON_MAIN = commonMain;
		COMMON_IMAGE_LOAD = COMMON_MAIN + "upload/";
		UPLOAD_URL = COMMON_MAIN + "jjyl/";
		URL_BASE = COMMON_MAIN + "jjyl/phone.action?";
	}

}
