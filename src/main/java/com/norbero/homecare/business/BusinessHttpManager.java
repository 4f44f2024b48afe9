/*
 * Performs merchant-detail network calls: an assessment summary and list, a merchant introduction,
 * products grouped by key, order submission, collection status, and a request whose reply is
 * ignored. Each call puts fields into a JSONObject and encrypts its text with Security.encrypt. It
 * posts that as the form field param to NetApi.URL_BASE plus an endpoint name, then parses the
 * reply as JSON. When isSuccess holds, the call decrypts the reply's data string and maps it with
 * Gson or JsonUtil. Failures go to the toast helpers using the Activity last passed to
 * getInstance, so getInstance must run before any request.
 */
package com.norbero.homecare.business;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.norbero.homecare.entity.BusinessDeatilsAssessmentEntity;
import com.norbero.homecare.entity.BusinessDeatilsAssessmentListEntity;
import com.norbero.homecare.entity.BusinessDetailsCommodityEntity;
import com.norbero.homecare.entity.BusinessIntroduceEntity;
import com.norbero.homecare.entity.BusinessShopCartForSendEntitiy;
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
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessHttpManager extends BaseHttpManager {
	/**
	 * The shared instance and the Activity used for toasts are both static, so every caller shares
	 * them.
	 */
	private static BusinessHttpManager instance;
	private static Activity mActivity;

	/**
	 * Endpoint names appended to NetApi.URL_BASE. getPjUserList is used by both
	 * getAssessmentListData and sendWay.
	 */
	private static String getPjInfo = "getPjInfo";
	private static String getPjUserList = "getPjUserList";
	private static String getAllianceById = "getAllianceById";
	private static String getProductByJmsId = "getProductByJmsId";

	/**
	 * Each call stores its Activity, so toasts are shown against the latest caller.
	 */
	public static BusinessHttpManager getInstance(Activity activity) {
		// The first call creates the instance; later calls reuse it.
		if (instance == null) {
			instance = new BusinessHttpManager();
		}
		mActivity = activity;
		return instance;
	}

	String msgString = null;

	// 获取商家评估数据
	public BusinessDeatilsAssessmentEntity getAssessmentData(String orgcode) {
		JSONObject mJSONObject = new JSONObject();
		BusinessDeatilsAssessmentEntity businessDeatilsAssessmentEntity = new BusinessDeatilsAssessmentEntity();
		JSONObject dataJSONObject = null;
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("orgcode", orgcode);

			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE + getPjInfo, sendMap);
			dataJSONObject = new JSONObject(responseString);
			// A non-success reply shows the server's error toast and returns null. An exception
			// while requesting or parsing shows the network toast and returns the empty entity
			// created above.
			if (isSuccess(dataJSONObject)) {
				String dataString = dataJSONObject.getString("data");
				String assessmentString = Security.decrypt(dataString);
				Gson gson = new Gson();
				businessDeatilsAssessmentEntity = gson.fromJson(assessmentString, BusinessDeatilsAssessmentEntity.class);
			} else {
				showErrorMessageToast(mActivity, dataJSONObject);
				businessDeatilsAssessmentEntity = null;
			}
		} catch (Exception e) {
			showNetWorkErrorMessageToast(mActivity);
			e.printStackTrace();
		}
		return businessDeatilsAssessmentEntity;
	}

	// 获取商家评估列表数据
	public List<BusinessDeatilsAssessmentListEntity> getAssessmentListData(String orgcode, String type) {
		JSONObject mJSONObject = new JSONObject();
		List<BusinessDeatilsAssessmentListEntity> assessmentList = new ArrayList<BusinessDeatilsAssessmentListEntity>();
		JSONObject dataJSONObject = null;
		BusinessDeatilsAssessmentListEntity businessDeatilsAssessmentListEntity;
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("orgcode", orgcode);
			mJSONObject.put("type", type);

			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE + getPjUserList, sendMap);
			dataJSONObject = new JSONObject(responseString);
			if (isSuccess(dataJSONObject)) {
				String dataString = dataJSONObject.getString("data");
				String assessmentListString = Security.decrypt(dataString);
				JSONArray assessmentListJSONArray = new JSONArray(assessmentListString);

				// A new Gson maps each array element. If parsing fails partway, the catch returns
				// the entries added so far, so a caller can get a short list rather than null.
				for (int i = 0; i < assessmentListJSONArray.length(); i++) {
					Gson gson = new Gson();
					businessDeatilsAssessmentListEntity = gson.fromJson(assessmentListJSONArray.getJSONObject(i).toString(), BusinessDeatilsAssessmentListEntity.class);
					assessmentList.add(businessDeatilsAssessmentListEntity);
				}
			} else {
				showErrorMessageToast(mActivity, dataJSONObject);
				assessmentList = null;
			}
		} catch (Exception e) {
			showNetWorkErrorMessageToast(mActivity);
			e.printStackTrace();
		}
		return assessmentList;
	}

	public BusinessIntroduceEntity getBusinessIntroduce(String jms_id) {
		JSONObject mJSONObject = new JSONObject();
		BusinessIntroduceEntity businessIntroduceEntity = new BusinessIntroduceEntity();
		JSONObject dataJSONObject = null;
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("jms_id", jms_id);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE + getAllianceById, sendMap);
			dataJSONObject = new JSONObject(responseString);
			// This call has no network toast. An exception only prints its stack trace and returns
			// the empty entity created above.
			if (isSuccess(dataJSONObject)) {
				String dataString = dataJSONObject.getString("data");
				String introduceString = Security.decrypt(dataString);
				Log.e("introduceString", introduceString);
				Gson gson = new Gson();
				businessIntroduceEntity = gson.fromJson(introduceString, BusinessIntroduceEntity.class);
			} else {
				showErrorMessageToast(mActivity, dataJSONObject);
				businessIntroduceEntity = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return businessIntroduceEntity;
	}

	public Map<String, List<BusinessDetailsCommodityEntity>> getBusinessProduction(String jms_id) {
		JSONObject mJSONObject = new JSONObject();
		Map<String, List<BusinessDetailsCommodityEntity>> businessProductionMap = new HashMap<String, List<BusinessDetailsCommodityEntity>>();
		BusinessDetailsCommodityEntity businessDetailsCommodityEntity;
		List<BusinessDetailsCommodityEntity> productionList;
		JSONObject dataJSONObject = null;
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("jms_id", jms_id);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE + getProductByJmsId, sendMap);
			dataJSONObject = new JSONObject(responseString);
			if (isSuccess(dataJSONObject)) {
				String dataString = dataJSONObject.getString("data");
				String productionString = Security.decrypt(dataString);
				Log.e("introduceString", productionString);
				// Each entry from JsonUtil has its value parsed as a JSON array, and each element
				// becomes an entity in one list stored under the same key. A key whose array has
				// two elements maps to a list of two entities.
				Map<String, String> jsonBusinessProductionMap = JsonUtil.getSingleDataToMap(productionString);

				for (String key : jsonBusinessProductionMap.keySet()) {
					businessDetailsCommodityEntity = new BusinessDetailsCommodityEntity();
					productionList = new ArrayList<BusinessDetailsCommodityEntity>();
					JSONArray mJsonArray = new JSONArray(jsonBusinessProductionMap.get(key));
					for (int i = 0; i < mJsonArray.length(); i++) {
						businessDetailsCommodityEntity = JsonUtil.jsonToBean(mJsonArray.getString(i), BusinessDetailsCommodityEntity.class);
						productionList.add(businessDetailsCommodityEntity);
					}
					businessProductionMap.put(key, productionList);
				}
			} else {
				showErrorMessageToast(mActivity, dataJSONObject);
				businessProductionMap = null;
			}
		} catch (Exception e) {
			// Exceptions are only printed. The returned map then holds the keys completed before
			// the failure.
			e.printStackTrace();
		}
		return businessProductionMap;
	}

	public void sendWay(Object id) {
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			// ssqj is always sent as 100000. type is 0 or 1 when id equals that string, and 2 for
			// anything else, including a non-String id such as Integer 0. A null id throws
			// NullPointerException, which the catch below absorbs.
			mJSONObject.put("ssqj", "100000");
			if (id.equals("0")) {
				mJSONObject.put("type", "0");
			} else if (id.equals("1")) {
				mJSONObject.put("type", "1");
			} else {
				mJSONObject.put("type", "2");
			}
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			// The response is discarded, so the caller learns nothing of success or failure.
			mHttpTools.postRequest(NetApi.URL_BASE + getPjUserList, sendMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 提交订单
	public String saveOrder(String personId, String personName, String personTel, String personAdd, String payType, String payMoney, String totalMoney, String remark, String orgCode, String userCode,
			String serviceDate, List<BusinessShopCartForSendEntitiy> detailList) {
		JSONObject mJSONObject = new JSONObject();
		JSONObject dataJSONObject = null;
		Map<String, String> sendMap = new HashMap<String, String>();
		String collectedStatusString = null;
		try {
			mJSONObject.put("personId", personId);
			mJSONObject.put("personName", personName);
			mJSONObject.put("personTel", personTel);
			mJSONObject.put("personAdd", personAdd);
			mJSONObject.put("payMoney", payMoney);
			mJSONObject.put("totalMoney", totalMoney);
			mJSONObject.put("payType", payType);
			mJSONObject.put("remark", remark);
			mJSONObject.put("orgCode", orgCode);
			mJSONObject.put("userCode", userCode);
			mJSONObject.put("serviceDate", serviceDate);
			// Cart lines are sent as an array of goodsId and count objects built by listToString.
			JSONArray jSONArray = listToString(detailList);
			mJSONObject.put("detailList", jSONArray);

			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE + "doSaveWorkOrderInfo", sendMap);
			dataJSONObject = new JSONObject(responseString);
			// On success the decrypted data string is returned; otherwise the result is null.
			// showErrorMessageToast is called with the reply in both branches.
			if (isSuccess(dataJSONObject)) {
				String dataString = dataJSONObject.getString("data");
				collectedStatusString = Security.decrypt(dataString);
				showErrorMessageToast(mActivity, dataJSONObject);
			} else {
				showErrorMessageToast(mActivity, dataJSONObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
		}
		return collectedStatusString;
	}

	public String getCollectedStatus(String userId, String allianceId, String mothed) {
		JSONObject mJSONObject = new JSONObject();
		JSONObject dataJSONObject = null;
		Map<String, String> sendMap = new HashMap<String, String>();
		String collectedStatusString = null;
		try {
			// mothed is sent under that exact key to collectionAlliance. The decrypted data string
			// is returned on success, and null after a failed reply or an exception.
			mJSONObject.put("userId", userId);
			mJSONObject.put("allianceId", allianceId);
			mJSONObject.put("mothed", mothed);

			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE + "collectionAlliance", sendMap);
			dataJSONObject = new JSONObject(responseString);
			if (isSuccess(dataJSONObject)) {
				String dataString = dataJSONObject.getString("data");
				collectedStatusString = Security.decrypt(dataString);
			} else {
				showErrorMessageToast(mActivity, dataJSONObject);
				collectedStatusString = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
		}
		return collectedStatusString;
	}

	public static JSONArray listToString(List<BusinessShopCartForSendEntitiy> list) {
		JSONObject jo;
		JSONArray json = new JSONArray();
		try {
			// A JSONException stops the loop and returns the objects already added. A null list
			// throws NullPointerException out of this method. Inside saveOrder, that catch shows
			// the network toast and saveOrder returns null.
			for (int j = 0; j < list.size(); j++) {
				BusinessShopCartForSendEntitiy m = list.get(j);
				jo = new JSONObject();
				jo.put("goodsId", m.getGoodsId());
				jo.put("count", m.getCount());
				json.put(jo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
