/*
 * Click debounce using one static timestamp shared by all callers. Rejected clicks don't move it,
 * so clicks 500 and 900 ms after an accepted one return true, then false.
 */
package com.norbero.homecare.tools;

import android.os.SystemClock;

public class CommonUtils {

	private static long lastClickTime;

	/**
	 * 距上次有效点击不足800毫秒时返回true
	 */
	public static boolean isFastDoubleClick() {
		long time = SystemClock.elapsedRealtime();
		if (lastClickTime != 0 && time - lastClickTime < 800) return true;
		lastClickTime = time;
		return false;
	}
}
