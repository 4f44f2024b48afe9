// Stand-in for the Alipay SDK (not served by any registry): answers a cancelled payment unless a test sets another result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";
	private static String result;

	public PayTask(Activity activity) {
	}

	/** Test-only hook: the result every later pay() returns; null restores the cancelled result. */
	public static void setResult(String payResult) {
		result = payResult;
	}

	/**
	 * Ignores both arguments and returns a fixed or test-set string. The real SDK runs the payment
	 * and returns its outcome.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		return result == null ? CANCELLED : result;
	}

	public String getVersion() {
		return "stand-in";
	}
}
