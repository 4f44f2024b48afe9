package com.norbero.homecare.netApi;

public class NetApi {
	/**
	 * The derived URLs below are built once when the class loads, so reassigning this later leaves
	 * them unchanged.
	 */
	public static String COMMON_MAIN = "https://www.service-host.example/";
	

	public final static String COMMON_IMAGE_LOAD = COMMON_MAIN + "upload/";

	public final static String UPLOAD_URL = COMMON_MAIN + "jjyl/";

	public final static String URL_BASE = COMMON_MAIN + "jjyl/phone.action?";

}
