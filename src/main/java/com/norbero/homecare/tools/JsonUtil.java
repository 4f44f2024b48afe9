/*
 * Thin JSON helpers over Gson. One maps JSON text to a typed object; the other flattens a JSON
 * object's top level into string values.
 */
package com.norbero.homecare.tools;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norbero.homecare.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class JsonUtil {

	/** 解析失败时为null（同 GsonUtil.fromJson） */
	public static <T> T jsonToBean(String json, Class<T> cls) {
		return GsonUtil.fromJson(json, cls);
	}

	/**
	 * 顶层每个键对应其值的JSON原文（字符串值去掉引号）
	 */
	public static Map<String, String> getSingleDataToMap(String json) {
		Map<String, String> map = new HashMap<String, String>();
		// Input whose top level is not an object throws from getAsJsonObject. A HashMap is used,
		// so key order is not kept.
		for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
			JsonElement v = e.getValue();
			// A string value keeps only its text, while numbers, booleans, null, arrays and nested
			// objects keep their JSON text. For example {"a":"x","b":1,"c":[2]} gives a=x, b=1 and
			// c=[2].
			map.put(e.getKey(), v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() ? v.getAsString() : v.toString());
		}
		return map;
	}
}
