/*
 * Wraps the activity, gift and volunteer endpoints of the server behind one shared manager. Every
 * method builds a JSON object from its arguments and passes its string through Security.encrypt.
 * It sends the result as the single form field param, by HttpTools.postRequest, to NetApi.URL_BASE
 * plus an endpoint name, and parses the reply as JSON. isSuccess from BaseHttpManager decides the
 * outcome; read methods then run the data field through Security.decrypt and map it to entity
 * objects. All methods share the static Activity set by getInstance, which the error toasts use,
 * so getInstance must run before any method is called.
 */
package com.norbero.homecare.activities;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.norbero.homecare.entity.ActivitiesDeatilsTypeEntity;
import com.norbero.homecare.entity.ActivitiesDetailsGiftEntity;
import com.norbero.homecare.entity.VolunteerRecruitmentEntity;
import com.norbero.homecare.main.BaseHttpManager;
import com.norbero.homecare.netApi.NetApi;
import com.norbero.homecare.tools.HttpTools;
import com.norbero.homecare.tools.JsonUtil;
import com.norbero.homecare.tools.Security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityHttpManager extends BaseHttpManager {

	private static ActivityHttpManager instance;
	private static Activity mActivity;


	/**
	 * Each call stores its Activity, so toasts go to the latest caller.
	 */
	public static ActivityHttpManager getInstance(Activity mActivity){
		// The instance is created on the first call only; later calls reuse it and just swap the
		// stored Activity.
		if (instance==null) {
			instance=new ActivityHttpManager();
		}
		ActivityHttpManager.mActivity=mActivity;
		return instance;
	}

	/**
	 * 活动分类，以及活动通知
	 * **/

	public Map<String, List<ActivitiesDeatilsTypeEntity>> getActivitiesTypeData(String ssqj,String num) {

		// Created before the try so the catch can return it; after an exception it holds whatever
		// keys were finished, possibly none.
		Map<String, List<ActivitiesDeatilsTypeEntity>> activitiesTypeMap = new HashMap<>();
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<>();
		try {
			// Example: ssqj A and num 5 give a JSON object holding both as strings, and the
			// encrypted text of that object becomes the value of param.
			mJSONObject.put("ssqj", ssqj);
			mJSONObject.put("num", num);

			String postJSONString = mJSONObject.toString();
			String postString = Security.encrypt(postJSONString);
			sendMap.put("param", postString);

			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE
					+ "getNoticeBySsqjAndNum", sendMap);

			// The raw reply must itself be JSON; a non-JSON reply throws here and takes the
			// network-error path in the catch.
			JSONObject dataJsonObject = new JSONObject(responseString);
			boolean success = isSuccess(dataJsonObject);
			if (success) {
				// getString throws if data is missing, which also ends in the catch rather than in
				// the failure branch.
				String dataStringBeforeDecrypt = dataJsonObject
						.getString("data");
				String decryptedString = Security
						.decrypt(dataStringBeforeDecrypt);

				Log.e("aaaaaaaaaaaaaaaaaaa",decryptedString);
				JSONObject afterDecryptJSONObject = new JSONObject(decryptedString);
				// The decrypted object is flattened to key-to-string pairs, and each value must
				// parse as a JSON array; so for data holding key k with two objects, the loop
				// below puts k mapped to a list of two entities.
				Map<String,String> dataMap=JsonUtil.getSingleDataToMap(afterDecryptJSONObject.toString());
				for (String key : dataMap.keySet()) {
					ActivitiesDeatilsTypeEntity adte = new ActivitiesDeatilsTypeEntity();
					List<ActivitiesDeatilsTypeEntity> adteList = new ArrayList<ActivitiesDeatilsTypeEntity>();
					JSONArray mJsonArray = new JSONArray(dataMap.get(key));
					for(int i = 0 ; i < mJsonArray.length();i++){
						// This method converts with JsonUtil.jsonToBean, while the list methods
						// below use Gson directly.
						adte = JsonUtil.jsonToBean(mJsonArray.getString(i), ActivitiesDeatilsTypeEntity.class);
						adteList.add(adte);
					}
					// The result is a HashMap, so key order from the reply is not kept; a key with
					// an empty array maps to an empty list.
					activitiesTypeMap.put(key, adteList);
				}
				return activitiesTypeMap;
			} else {
				showErrorMessageToast(mActivity,dataJsonObject);
				// A failed status gives null, unlike the exception path, so callers must check for
				// both null and an empty map.
				return null;
			}
		} catch (Exception e) {
			showNetWorkErrorMessageToast(mActivity);
			e.printStackTrace();
			return activitiesTypeMap;
		}
	}


	/**
	 * 报名
	 */
	public boolean signUp(String userId,String noticeId) {
		// Returns true only when isSuccess accepts the reply; no data from the reply is read. A
		// failed status and any exception both give false, each after its own toast.
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<>();
		try {
			mJSONObject.put("userId", userId);
			mJSONObject.put("noticeId", noticeId);

			String postJSONString = mJSONObject.toString();
			String postString = Security.encrypt(postJSONString);
			sendMap.put("param", postString);

			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE
					+ "enroll", sendMap);

			JSONObject dataJsonObject = new JSONObject(responseString);
			boolean success = isSuccess(dataJsonObject);
			if (success) {
				return true;
			} else {
				showErrorMessageToast(mActivity,dataJsonObject);
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
			return false;
		}
	}


	/**
	 * 义工招募报名
	 */
	public boolean volunteerSignUp(String userId,String activityId,String type) {
		// Same flow as signUp with a type field added, posting to yesOrNoSignUpActivity; true
		// means only that the server reported success.
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<>();
		try {
			mJSONObject.put("userId", userId);
			mJSONObject.put("activityId", activityId);
			mJSONObject.put("type", type);

			String postJSONString = mJSONObject.toString();

			String postString = Security.encrypt(postJSONString);
			sendMap.put("param", postString);

			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE
					+ "yesOrNoSignUpActivity", sendMap);
			JSONObject dataJsonObject = new JSONObject(responseString);
			boolean success = isSuccess(dataJsonObject);
			if (success) {
				return true;
			} else {
				showErrorMessageToast(mActivity,dataJsonObject);
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
			return false;
		}
	}

	/**
	 * 义工送礼报名
	 */
	public boolean giftSignUp(String userId,String actId,String type) {
		// Same flow again, but the id key here is actId, not activityId as in volunteerSignUp, and
		// the endpoint name is used exactly as written.
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<>();
		try {
			mJSONObject.put("userId", userId);
			mJSONObject.put("actId", actId);
			mJSONObject.put("type", type);

			String postJSONString = mJSONObject.toString();
			String postString = Security.encrypt(postJSONString);
			sendMap.put("param", postString);

			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE
					+ "getActivityGiftSingUp", sendMap);

			JSONObject dataJsonObject = new JSONObject(responseString);
			boolean success = isSuccess(dataJsonObject);
			if (success) {
				return true;
			} else {
				showErrorMessageToast(mActivity,dataJsonObject);
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
			return false;
		}
	}



	/**
	 * 获取元老活动列表
	 */
	public List<ActivitiesDeatilsTypeEntity> getElderlyActivitiesList(String ssqj, String num, String type, String userId) {
		// Filled in place and returned on every path: the full list on success, an empty list on a
		// failed status, and the entities parsed before the error on an exception.
		List<ActivitiesDeatilsTypeEntity> activitiesList = new ArrayList<>();
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<>();
		try {
			mJSONObject.put("ssqj", ssqj);
			mJSONObject.put("num", num);
			mJSONObject.put("type", type);
			mJSONObject.put("userId", userId);

			String postJSONString = mJSONObject.toString();
			String postString = Security.encrypt(postJSONString);
			sendMap.put("param", postString);

			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE
					+ "getNotices", sendMap);

			JSONObject dataJsonObject = new JSONObject(responseString);
			boolean success = isSuccess(dataJsonObject);
			if (success) {
				String dataStringBeforeDecrypt = dataJsonObject
						.getString("data");
				String decryptedString = Security
						.decrypt(dataStringBeforeDecrypt);
				// The decrypted data must be a top-level JSON array; each element is re-read as a
				// string and mapped to one entity by Gson.
				JSONArray mJsonArray = new JSONArray(decryptedString);
				for(int i = 0; i < mJsonArray.length(); i++){
					Gson gson = new Gson();
					ActivitiesDeatilsTypeEntity adte = gson.fromJson(mJsonArray.getString(i), ActivitiesDeatilsTypeEntity.class);
					activitiesList.add(adte);
				}

				return activitiesList;
			} else {
				showErrorMessageToast(mActivity,dataJsonObject);
			}
		} catch (Exception e) {
			showNetWorkErrorMessageToast(mActivity);
			e.printStackTrace();
		}
		return activitiesList;
	}
	/**
	 * 获取爱暖送礼活动
	 */
	public List<ActivitiesDetailsGiftEntity> getGiftActivityDetailsList(String userId) {
		// Same contract as getElderlyActivitiesList: never null, empty on a failed status, partly
		// filled if an exception hits mid-loop.
		List<ActivitiesDetailsGiftEntity> activitiesList = new ArrayList<>();
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<>();
		try {
			mJSONObject.put("userId", userId);

			String postJSONString = mJSONObject.toString();
			String postString = Security.encrypt(postJSONString);
			sendMap.put("param", postString);

			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE
					+ "getActivityGiftInfo", sendMap);

			JSONObject dataJsonObject = new JSONObject(responseString);
			boolean success = isSuccess(dataJsonObject);
			if (success) {
				String dataStringBeforeDecrypt = dataJsonObject.getString("data");
				String decryptedString = Security.decrypt(dataStringBeforeDecrypt);
				JSONArray mJsonArray = new JSONArray(decryptedString);

				for(int i = 0; i < mJsonArray.length(); i++){
					Gson gson = new Gson();
					ActivitiesDetailsGiftEntity adte = gson.fromJson(mJsonArray.getString(i), ActivitiesDetailsGiftEntity.class);
					activitiesList.add(adte);
				}
				return activitiesList;
			} else {
				showErrorMessageToast(mActivity,dataJsonObject);
			}
		} catch (Exception e) {
			showNetWorkErrorMessageToast(mActivity);
			e.printStackTrace();
		}
		return activitiesList;
	}

	/**
	 * 获取义工招募
	 */
	public List<VolunteerRecruitmentEntity> getVolunteerRecruitmentList(String userId) {
		// Posts only the userId to getVolunteerActivity and maps each array element to a
		// VolunteerRecruitmentEntity, with the same empty-or-partial result on failure.
		List<VolunteerRecruitmentEntity> activitiesList = new ArrayList<>();
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<>();
		try {
			mJSONObject.put("userId", userId);

			String postJSONString = mJSONObject.toString();

			String postString = Security.encrypt(postJSONString);
			sendMap.put("param", postString);

			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE
					+ "getVolunteerActivity", sendMap);

			JSONObject dataJsonObject = new JSONObject(responseString);
			boolean success = isSuccess(dataJsonObject);
			if (success) {
				String dataStringBeforeDecrypt = dataJsonObject.getString("data");
				String decryptedString = Security.decrypt(dataStringBeforeDecrypt);
				JSONArray mJsonArray = new JSONArray(decryptedString);

				for(int i = 0; i < mJsonArray.length(); i++){
					Gson gson = new Gson();
					VolunteerRecruitmentEntity adte = gson.fromJson(mJsonArray.getString(i), VolunteerRecruitmentEntity.class);
					activitiesList.add(adte);
				}
				return activitiesList;
			} else {
				showErrorMessageToast(mActivity,dataJsonObject);
			}
		} catch (Exception e) {
			showNetWorkErrorMessageToast(mActivity);
			e.printStackTrace();
		}
		return activitiesList;
	}

	/**
	 * 报名获取状态
	 */
	public String getSignUpStatus(String userId) {
		// Stays empty if the request throws; otherwise it becomes the raw reply string, returned
		// without isSuccess, without reading data and without decryption, so callers must parse it
		// themselves.
		String signUpStatus = "";
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<>();
		try {
			mJSONObject.put("userId", userId);
			String postJSONString = mJSONObject.toString();
			String postString = Security.encrypt(postJSONString);
			sendMap.put("param", postString);

			HttpTools mHttpTools = new HttpTools();
			signUpStatus = mHttpTools.postRequest(NetApi.URL_BASE
					+ "yesOrNoApplyVolunteer", sendMap);
		} catch (Exception e) {
			showNetWorkErrorMessageToast(mActivity);
			e.printStackTrace();
		}

		return signUpStatus;
	}


}
