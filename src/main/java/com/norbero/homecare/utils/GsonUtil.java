/*
 * Static helpers that turn objects into JSON text and back, creating a fresh Gson on each call,
 * plus two helpers that pull the "data" member out of a server response. The String overloads of
 * fromJson catch any parse failure and return null. The JSONObject overloads let Gson exceptions
 * reach the caller.
 */
package com.norbero.homecare.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson解析工具类
 */
public class GsonUtil {
	private GsonUtil() {
	}

	public static String toJson(Object obj) {
		Gson gson = new Gson();
		return gson.toJson(obj);
	}

	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, Type type) {
		Gson gson = new Gson();
		T result = null;
		try {
			// Gson already returns null for null or empty input, so a null result covers that case
			// as well as a caught parse or type mismatch.
			result = gson.fromJson(json, type);
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	public static <T> T fromJson(String json, Class<T> type) {
		Gson gson = new Gson();
		T result = null;
		try {
			result = gson.fromJson(json, type);
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	public static <T> T fromJson(JSONObject json, Type type) {
		Gson gson = new Gson();
		T result = null;
		result = gson.fromJson(json.toString(), type);
		return result;
	}

	public static <T> T fromJson(JSONObject json, Class<T> type) {
		Gson gson = new Gson();
		T result = null;
		result = gson.fromJson(json.toString(), type);
		return result;
	}

	/**
	 * 解析返回结果中的data数组，数组为空时返回null
	 */
	public static <T> T fromJsonData(JSONObject jsonObject, Type type)
			throws JSONException {
		Gson gson = new Gson();
		T result = null;
		// getJSONArray throws JSONException when "data" is missing or is not an array; an empty
		// array "[]" leaves the result null.
		JSONArray jsonArray = jsonObject.getJSONArray("data");
			if (jsonArray.toString() != null && jsonArray.toString() != ""
					&& !jsonArray.toString().equals("[]")) {
				result = gson.fromJson(jsonArray.toString(), type);
			}
		return result;
	}

	public static String getInterceptData(String str) {
		try {
			// If str is not a JSON object, the trace is printed and str comes back unchanged; for
			// example {"data":[1]} yields "[1]" and {"x":1} yields the input itself.
			JSONObject obj = new JSONObject(str);
			if (obj.has("data"))
				str = obj.get("data").toString();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return str;
	}
}
