/*
 * Static registry that lets one screen finish another later, looked up by a string key.
 */
package com.norbero.homecare.tools;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录稍后需要关闭的界面
 */
public class ActivityTools {

	private static Map<String, Activity> destoryMap = new HashMap<String, Activity>();

	/**
	 * A second activity under the same key replaces the first. The map keeps each activity until
	 * destoryActivity removes it.
	 */
	public static void addDestoryActivity(Activity activity, String key) {
		destoryMap.put(key, activity);
	}

	/**
	 * 关闭并移除key对应的界面（未登记时不做任何事）
	 */
	public static void destoryActivity(String key) {
		Activity activity = destoryMap.remove(key);
		if (activity != null) activity.finish();
	}
}
