package com.norbero.homecare.entity;

/**
 * Reply envelope {"errorCode","errorMsg","data"}; errorCode "0" means success.
 */
public class BaseBean {
	private String errorCode;
	/**
	 * Has no getter; only errorCode can be read.
	 */
	private String errorMsg;

	public String getErrorCode() {
		return errorCode;
	}
}
