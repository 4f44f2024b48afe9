/*
 * Shared status strings that the HTTP helper passes to a Handler as the outcome of each request.
 */
package com.norbero.homecare.tools;

public class GlobalConstant {
	public static final String FAILED = "failed"; // 请求失败
	public static final String URLERROR = "urlError"; // URL错误
	public static final String SUCCESS = "success"; // 请求成功
	public static final String TIMEOUT = "timeout"; // 请求超时
	public static final String FAILURE = "failure"; // 请求无响应
}
