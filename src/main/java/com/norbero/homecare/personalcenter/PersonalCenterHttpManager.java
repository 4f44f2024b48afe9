/*
 * Wraps the personal-center server calls. Each public method builds a JSON object from its
 * arguments, encrypts its text with Security.encrypt, posts it as the form field "param" to
 * NetApi.URL_BASE plus an action name, and parses the reply string as JSON. When the inherited
 * isSuccess accepts the reply, the "data" string is decrypted and mapped to entities with Gson or
 * JsonUtil; otherwise a toast is shown on the Activity held in a shared static field. Callers
 * obtain the object through getInstance, which sets that Activity, before making requests.
 * Exceptions from encoding, the request or parsing are caught, printed and reported with a
 * network-error toast, so failures reach the caller only as an empty list, null or false.
 */
package com.norbero.homecare.personalcenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.entity.HomeRecommendEntity;
import com.norbero.homecare.entity.ImageToSendEntity;
import com.norbero.homecare.entity.MechanismEntity;
import com.norbero.homecare.entity.MyMessageEntitiy;
import com.norbero.homecare.entity.PersonalMyCommentEntity;
import com.norbero.homecare.entity.PersonalMyOrderDetailsEntity;
import com.norbero.homecare.entity.PersonalMyOrderEntity;
import com.norbero.homecare.entity.RefundTypeEntity;
import com.norbero.homecare.login.domain.LoginBean;
import com.norbero.homecare.main.BaseHttpManager;
import com.norbero.homecare.netApi.NetApi;
import com.norbero.homecare.tools.HttpTools;
import com.norbero.homecare.tools.JsonUtil;
import com.norbero.homecare.tools.Security;
import com.norbero.homecare.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterHttpManager extends BaseHttpManager{
	/**
	 * Created on the first getInstance call and returned by every later one.
	 */
	private static PersonalCenterHttpManager instance;
	/**
	 * One Gson instance, reused by all the parsing methods of the single instance.
	 */
	private Gson gson = new Gson();
	/**
	 * Activity used for every toast. It is static and replaced on each getInstance call, so toasts
	 * go to the Activity passed most recently.
	 */
	private static Activity mActivity;
	public static PersonalCenterHttpManager getInstance(Activity activity){
		if (instance == null) {
			instance = new PersonalCenterHttpManager();
		}
		// Runs on every call, not only the first, so the returned instance reports to the caller's
		// current Activity.
		mActivity = activity;
		return instance;
	}
	
	/** 查询个人订单 */
	public List<PersonalMyOrderEntity> getPersonalOrder(String userId, String status){
		// Returns the user's orders for a status, in reply order. For userId "7" and status "1",
		// the encrypted JSON holding both values is posted to URL_BASE plus the action, a URL
		// ending in "phone.action?getWorkOrderInfosByUserId". The list is created before the try
		// so that a failed call still returns it, empty.
		List<PersonalMyOrderEntity> mList = new ArrayList<PersonalMyOrderEntity>();
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("userId", userId);
			mJSONObject.put("status", status);
			// Only the encrypted JSON text travels, and the server reads it from the single form
			// field param.
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE+"getWorkOrderInfosByUserId", sendMap);
			JSONObject dataJsonObject = new JSONObject(responseString);
			if (isSuccess(dataJsonObject)) {
				// getString throws when the reply has no data key. That lands in the catch and
				// shows the network-error toast instead of the server's message.
				String dataString = dataJsonObject.getString("data");
				// The decrypted data must be the text of a JSON array. Each element is read back
				// as a string and mapped by Gson one at a time.
				String orderListString = Security.decrypt(dataString);
				JSONArray mJsonArray = new JSONArray(orderListString);
				for (int i = 0; i < mJsonArray.length(); i++) {
					// If an element fails to map, the exception leaves mList holding the entries
					// already added, and those are returned after the toast.
					PersonalMyOrderEntity personalMyOrderEntity = gson.fromJson(mJsonArray.getString(i), PersonalMyOrderEntity.class);
					mList.add(personalMyOrderEntity);
				}
			}else{
				showErrorMessageToast(mActivity, dataJsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
		}
		return mList;
	}
	/** 查询退单列表 */
	public List<PersonalMyOrderEntity> getPersonalBackOrder(String userId) {
		// Same flow as getPersonalOrder, but only userId is sent and the action is
		// orderBackByUserId. The results map to the same PersonalMyOrderEntity type.
		List<PersonalMyOrderEntity> mList = new ArrayList<PersonalMyOrderEntity>();
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("userId", userId);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE+"orderBackByUserId", sendMap);
			JSONObject dataJsonObject = new JSONObject(responseString);
			if (isSuccess(dataJsonObject)) {
				String dataString = dataJsonObject.getString("data");
				String orderListString = Security.decrypt(dataString);
				JSONArray mJsonArray = new JSONArray(orderListString);
				for (int i = 0; i < mJsonArray.length(); i++) {
					PersonalMyOrderEntity personalMyOrderEntity = gson.fromJson(mJsonArray.getString(i), PersonalMyOrderEntity.class);
					mList.add(personalMyOrderEntity);
				}
			}else{
				showErrorMessageToast(mActivity, dataJsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
		}
		return mList;
	}
	
	/** 删除订单 */
	public boolean delateTheOrder(String orderCode){
		// Posts only orderCode to the orderBack action, the same action sendApplyRefund uses with
		// more fields. Returns true only when isSuccess accepts the reply.
		boolean isDelate = false;
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("orderCode", orderCode);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE+"orderBack", sendMap);
			JSONObject dataJsonObject = new JSONObject(responseString);
			if (isSuccess(dataJsonObject)) {
				isDelate = true;
				// The server's message is shown on success as well, so the user sees the reply's
				// own text on either outcome.
				showErrorMessageToast(mActivity, dataJsonObject);
			}else{
				showErrorMessageToast(mActivity, dataJsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
		}
		return isDelate;
	}
	
	/** 查询订单详情 */
	public PersonalMyOrderDetailsEntity getOrderDeatils(String orderId){
		// Returns one details object parsed from the decrypted data, or null when the server
		// rejects the request or anything throws. Callers must check for null, whereas the list
		// methods return empty lists on failure.
		PersonalMyOrderDetailsEntity personalMyOrderDetailsEntity = new PersonalMyOrderDetailsEntity();
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("orderId", orderId);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE+"getOrderDetail", sendMap);
			JSONObject dataJsonObject = new JSONObject(responseString);
			if (isSuccess(dataJsonObject)) {
				String dataString = dataJsonObject.getString("data");
				String detailsString = Security.decrypt(dataString);
				// Here data decrypts to a single JSON object rather than an array.
				personalMyOrderDetailsEntity = gson.fromJson(detailsString, PersonalMyOrderDetailsEntity.class);
			}else{
				personalMyOrderDetailsEntity = null;
				showErrorMessageToast(mActivity, dataJsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			personalMyOrderDetailsEntity = null;
			showNetWorkErrorMessageToast(mActivity);
		}
		return personalMyOrderDetailsEntity;
	}
	
	
	
	/** 获取评价列表 */
	public List<PersonalMyCommentEntity> getMyCommentList(String userId){
		// Fetches the user's evaluations from getPjListByUserId. The flow matches getPersonalOrder
		// and yields PersonalMyCommentEntity items.
		List<PersonalMyCommentEntity> mList = new ArrayList<PersonalMyCommentEntity>();
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("userId", userId);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE+"getPjListByUserId", sendMap);
			JSONObject dataJsonObject = new JSONObject(responseString);
			if (isSuccess(dataJsonObject)) {
				String dataStringBeforeDecrypt = dataJsonObject.getString("data");
				String decryptedString = Security.decrypt(dataStringBeforeDecrypt);
				JSONArray commentJsonArray = new JSONArray(decryptedString);
				for (int i = 0; i < commentJsonArray.length(); i++) {
					PersonalMyCommentEntity personalMyCommentEntity = gson.fromJson(commentJsonArray.getString(i), PersonalMyCommentEntity.class);
					mList.add(personalMyCommentEntity);
				}
			}else{
				showErrorMessageToast(mActivity, dataJsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
		}
		return mList;
	}
	
	 /** 我的消息列表查询 */
	 
	public List<MyMessageEntitiy> getMyMessageData(String userId){
		// Posts userId to getWorkOrderInfosByUserId, the action getPersonalOrder also uses. Each
		// element is mapped with JsonUtil.jsonToBean into MyMessageEntitiy rather than with the
		// Gson field.
		List<MyMessageEntitiy> mList = new ArrayList<MyMessageEntitiy>();
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("userId", userId);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE+"getWorkOrderInfosByUserId", sendMap);
			JSONObject dataJsonObject = new JSONObject(responseString);
			if (isSuccess(dataJsonObject)) {
				String dataString = dataJsonObject.getString("data");
				String messageListString = Security.decrypt(dataString);
				JSONArray mJsonArray = new JSONArray(messageListString);
				for (int i = 0; i < mJsonArray.length(); i++) {
					MyMessageEntitiy myMessageEntitiy = JsonUtil.jsonToBean(mJsonArray.getString(i), MyMessageEntitiy.class);
					mList.add(myMessageEntitiy);
				}
			}else {
				// The error toast is skipped when the inherited isNullObject returns true for the
				// reply, so such a reply yields an empty list with no message.
				if (!isNullObject(dataJsonObject)) {
					showErrorMessageToast(mActivity, dataJsonObject);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
		}
		return mList;
	}
	 
	public boolean editAccountData(List<ImageToSendEntity> imageToSendList,String uploadCode,String userId,String name,String gender,String ssqjCode,String ssqjName,String address){
		// Saves the profile fields and attached images through updateUserInfo. On success it
		// replaces Account.userbean with the LoginBean decoded from the reply, so other code
		// reading that field sees the updated profile; only this path returns true.
		boolean isSaved = false;
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
      		// Either branch stores an array under iuList, so the key is always present, holding an
      		// empty array when no images are given.
      		JSONArray jSONArray = listToJSONArray(imageToSendList);
      		if (jSONArray.length() > 0) {
				mJSONObject.put("iuList", jSONArray);
			}else{
				mJSONObject.put("iuList", new JSONArray());
			}
      		
      		// A code that StringUtil.isNotNull rejects is sent as an empty string, so the
      		// uploadCode key is always included in the request.
      		mJSONObject.put("uploadCode", !StringUtil.isNotNull(uploadCode)?"" : uploadCode);
      		mJSONObject.put("userId", userId);
			mJSONObject.put("name", name);
			mJSONObject.put("gender", gender);
			mJSONObject.put("ssqjCode", ssqjCode);
			mJSONObject.put("ssqjName", ssqjName);
			mJSONObject.put("address", address);
			
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE+"updateUserInfo", sendMap);
			JSONObject dataJsonObject = new JSONObject(responseString);
			if (isSuccess(dataJsonObject)) {
				String dataString = dataJsonObject.getString("data");
				String userDataString = Security.decrypt(dataString);
				LoginBean loginBean = gson.fromJson(userDataString, LoginBean.class);
				
				/** 更新user bean类 */
				Account.userbean = loginBean;
				showErrorMessageToast(mActivity, dataJsonObject);
				isSaved = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSaved = false;
			showNetWorkErrorMessageToast(mActivity);
		}
		// The value is false in two cases. When isSuccess rejects the reply, no message is shown;
		// after an exception, the network-error toast is shown.
		return isSaved;
	}
	
	public void sendCommentCode(String code,String text) {
		// Posts code and text to the getOrderDetail action and shows the server's message only on
		// success. Nothing is returned, and a failure is only printed, with no toast.
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("code", code);
			mJSONObject.put("text", text);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE+"getOrderDetail", sendMap);
			JSONObject dataJsonObject = new JSONObject(responseString);
			if (isSuccess(dataJsonObject)) {
				showErrorMessageToast(mActivity, dataJsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 获取我的收藏列表 */
	public List<HomeRecommendEntity> getMyCollectionList(String userId){
		// Lists the user's collected items from getCollectionAllianceList as HomeRecommendEntity
		// objects, in reply order; on failure the list stays empty.
		List<HomeRecommendEntity> myCollectionList = new ArrayList<HomeRecommendEntity>();
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("userId", userId);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE+"getCollectionAllianceList", sendMap);
			JSONObject dataJsonObject = new JSONObject(responseString);
			if (isSuccess(dataJsonObject)) {
				String dataStringBeforeDecrypt = dataJsonObject.getString("data");
				String decryptedString = Security.decrypt(dataStringBeforeDecrypt);
				JSONArray afterDecryptJSONArray = new JSONArray(decryptedString);
				for (int i = 0; i < afterDecryptJSONArray.length(); i++) {
					HomeRecommendEntity homeRecommendEntity = gson.fromJson(afterDecryptJSONArray.getString(i), HomeRecommendEntity.class);
					myCollectionList.add(homeRecommendEntity);
				}
			}else{
				dataJsonObject.getString("errorMsg");
				showErrorMessageToast(mActivity, dataJsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
		}
		return myCollectionList;
	}
	
	/** 获取运营机构-根据社区上级code */
	public List<MechanismEntity> getCommunityList(String ssqj){
		// Looks up MechanismEntity items by the code sent under the key ssqj, through the
		// getMzjgListBySsqj action, with the same array parsing as the other list methods.
		List<MechanismEntity> operatingMechanismList = new ArrayList<MechanismEntity>();
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("ssqj", ssqj);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE+"getMzjgListBySsqj", sendMap);
			JSONObject dataJsonObject = new JSONObject(responseString);
			if (isSuccess(dataJsonObject)) {
				String dataStringBeforeDecrypt = dataJsonObject.getString("data");
				String decryptedString = Security.decrypt(dataStringBeforeDecrypt);
				JSONArray operatingMechanismArray = new JSONArray(decryptedString);
				for (int i = 0; i < operatingMechanismArray.length(); i++) {
					MechanismEntity operatingMechanismEntity = gson.fromJson(operatingMechanismArray.getString(i), MechanismEntity.class);
					operatingMechanismList.add(operatingMechanismEntity);
				}
			}else{
				showErrorMessageToast(mActivity, dataJsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
		}
		return operatingMechanismList;
	}
	
	
	/** 获取运营机构-根据老人Code */
	public List<MechanismEntity> getOperatingMechangismEntity(String userId){
		// Same parsing as getCommunityList, but keyed by userId and sent to getYyjgListByElderId.
		List<MechanismEntity> operatingMechanismList = new ArrayList<MechanismEntity>();
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("userId", userId);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE+"getYyjgListByElderId", sendMap);
			JSONObject dataJsonObject = new JSONObject(responseString);
			if (isSuccess(dataJsonObject)) {
				String dataStringBeforeDecrypt = dataJsonObject.getString("data");
				String decryptedString = Security.decrypt(dataStringBeforeDecrypt);
				JSONArray operatingMechanismArray = new JSONArray(decryptedString);
				for (int i = 0; i < operatingMechanismArray.length(); i++) {
					MechanismEntity operatingMechanismEntity = gson.fromJson(operatingMechanismArray.getString(i), MechanismEntity.class);
					operatingMechanismList.add(operatingMechanismEntity);
				}
			}else{
				showErrorMessageToast(mActivity, dataJsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
		}
		return operatingMechanismList;
	}

	/** 发送我的订单评价数据http请求 */
	public boolean sendMyOrderAppraiseData(String userId, String userCode,
			String orgCode, String operIndentId, String uploadCode,
			String distributionServiceGrade, String commercialQualityGrade,
			String serviceAttitudeGrade, String evaluate,
			List<ImageToSendEntity> imageToSendList) {
		// Submits an order evaluation with its images to doSavePj. Returns true only when
		// isSuccess accepts the reply, and the server's message is shown on both outcomes.
		boolean success = false;
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("userId", userId);
			mJSONObject.put("userCode", userCode);
			mJSONObject.put("orgCode", orgCode);
			mJSONObject.put("operIndentId", operIndentId);
			// Only a null uploadCode becomes an empty string here; an empty or blank one is sent
			// unchanged.
			mJSONObject.put("uploadCode", (uploadCode==null?"":uploadCode));
			// The grades are sent under keys different from their parameter names:
			// commercialQualityGrade goes as quality, serviceAttitudeGrade as ministry and
			// distributionServiceGrade as deliver. The parameter order and the key order also
			// differ, so match by name when editing.
			mJSONObject.put("quality", commercialQualityGrade);
			mJSONObject.put("ministry", serviceAttitudeGrade);
			mJSONObject.put("deliver", distributionServiceGrade);
			mJSONObject.put("evaluate", evaluate);
	  		// listToJSONArray returns an array even for a null or empty image list, so iuList is
	  		// always included.
	  		JSONArray jSONArray = listToJSONArray(imageToSendList);
	  		if (jSONArray.length() > 0) {
				mJSONObject.put("iuList", jSONArray);
			}else{
				mJSONObject.put("iuList", new JSONArray());
			}
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE+"doSavePj", sendMap);
			JSONObject dataJsonObject = new JSONObject(responseString);
			if (isSuccess(dataJsonObject)) {
				success = true;
				showErrorMessageToast(mActivity, dataJsonObject);
			}else{
				showErrorMessageToast(mActivity, dataJsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
		}
		return success;
	}
	
	/** 获取退单原因 */
	public List<RefundTypeEntity> getRefundType(){
		// Fetches the refund-reason choices from getTypeInfo and takes no arguments; on failure
		// the list stays empty.
		List<RefundTypeEntity> mList = new ArrayList<RefundTypeEntity>();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			// Unlike the other requests, param carries a fixed literal that is not passed through
			// Security.encrypt, while the reply's data is still decrypted before parsing.
			sendMap.put("param", "tdyy");
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE+"getTypeInfo", sendMap);
			JSONObject dataJsonObject = new JSONObject(responseString);
			if (isSuccess(dataJsonObject)) {
				String dataString = dataJsonObject.getString("data");
				String decryptedString = Security.decrypt(dataString);
				JSONArray dataJsonArray = new JSONArray(decryptedString);
				for (int i = 0; i < dataJsonArray.length(); i++) {
					RefundTypeEntity refundTypeEntity = gson.fromJson(dataJsonArray.getString(i), RefundTypeEntity.class);
					mList.add(refundTypeEntity);
				}
			}else{
				showErrorMessageToast(mActivity, dataJsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
		}
		return mList;
	}
	
	/** 发送申请退款 */
	public boolean sendApplyRefund(String orderCode,String dealFormat,String dealCause,String orderStatus,String userCode,String remark){
		// Posts the refund request fields to orderBack. Returns true only on an accepted reply,
		// and the server's message is shown on both outcomes.
		boolean success = false;
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("orderCode", orderCode);
			mJSONObject.put("dealFormat", dealFormat);
			mJSONObject.put("dealCause", dealCause);
			mJSONObject.put("orderStatus", orderStatus);
			mJSONObject.put("userCode", userCode);
			mJSONObject.put("remark", remark);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE+"orderBack", sendMap);
			JSONObject dataJsonObject = new JSONObject(responseString);
			if (isSuccess(dataJsonObject)) {
				success = true;
				showErrorMessageToast(mActivity, dataJsonObject);
			}else {
				showErrorMessageToast(mActivity, dataJsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
		}
		return success;
	}
	
	/** 同意商家退单 */
	public boolean agreeBusinessBackOrder(String userCode,String orderCode){
		// Sends userCode and orderCode to agreedToOrderBack. On success nothing is shown and true
		// is returned; a rejection shows the server's message.
		boolean success = false;
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("userCode", userCode);
			mJSONObject.put("orderCode", orderCode);
			
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE+"agreedToOrderBack", sendMap);
			JSONObject dataJsonObject = new JSONObject(responseString);
			if (isSuccess(dataJsonObject)) {
				success = true;
			}else {
				showErrorMessageToast(mActivity, dataJsonObject);
			}
		} catch (Exception e) {
			// The toast is raised before the stack trace is printed, the reverse of the order in
			// the other methods; neither step depends on the other.
			showNetWorkErrorMessageToast(mActivity);
			e.printStackTrace();
		}
		return success;
	}
	
	/** 将待上传图片列表转换为JSONArray */
	public static JSONArray listToJSONArray(List<ImageToSendEntity> list) {
		// Maps each ImageToSendEntity to an object whose keys realPath, uploadCode, realPathSmall,
		// fileName and fileType take the values of getFilePath, getUploadCode, getFilePathSmall,
		// getFileName and getFileType. A list that StringUtil.isNull rejects yields an empty
		// array, and two images yield two objects in list order.
		JSONArray json = new JSONArray();
		try {
			if (!StringUtil.isNull(list)) {
				for(int j = 0 ;j < list.size();j ++){
					ImageToSendEntity m = list.get(j);
					JSONObject jo = new JSONObject();
					jo.put("realPath", m.getFilePath());
					jo.put("uploadCode", m.getUploadCode());
					jo.put("realPathSmall", m.getFilePathSmall());
					jo.put("fileName", m.getFileName());
					jo.put("fileType", m.getFileType());
					json.put(jo);
				}
			}
		} catch (JSONException e) {
			// A JSONException stops the loop, but the objects already put are still in the
			// returned array.
			e.printStackTrace();
		}
		return json;
	}
	
}
