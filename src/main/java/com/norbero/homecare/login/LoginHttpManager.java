/*
 * Sends the login-related requests to the server: SMS code, registration, code check, login,
 * password change and reset, and the SMS verification setting. Most methods build a JSON body,
 * pass its text through Security.encrypt into one "param" form field, post it to NetApi.URL_BASE
 * plus an endpoint name, parse the reply as JSON and let the inherited isSuccess decide the
 * result. Toasts are shown against a shared activity, so getInstance must be called before any
 * request method.
 */
package com.norbero.homecare.login;

import android.app.Activity;
import android.content.Intent;

import com.norbero.homecare.account.Account;
import com.norbero.homecare.baidumap.MapService;
import com.norbero.homecare.login.domain.LoginBean;
import com.norbero.homecare.main.BaseHttpManager;
import com.norbero.homecare.netApi.NetApi;
import com.norbero.homecare.tools.HttpTools;
import com.norbero.homecare.tools.JsonUtil;
import com.norbero.homecare.tools.Md5;
import com.norbero.homecare.tools.Security;
import com.norbero.homecare.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginHttpManager extends BaseHttpManager {

	/**
	 * One shared instance, created on the first getInstance call and never reset in this class.
	 */
	private static LoginHttpManager instance;
	//上下文对象
	private static Activity mActivity;

	/**
	 * Each call overwrites the shared activity, so toasts and the location service started at
	 * login use whichever activity asked last, even for callers that kept an earlier reference.
	 */
	public  static LoginHttpManager getInstance(Activity mActivity) {
		if (instance == null) {
			instance = new LoginHttpManager();
		}
		LoginHttpManager.mActivity = mActivity;
		return instance;
	}
	/**
	 * 登录
	 */
	String userLogin = "userLogin";

	/**
	 * 获取验证码
	 * 
	 * @return
	 */
	public boolean getMsgData(String phone, String type) {
		// Starts false so an error reply or any exception, from encryption, the post or parsing,
		// returns false.
		boolean result = false;
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("phone", phone);
			mJSONObject.put("type", type);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);

			HttpTools mHttpTools = new HttpTools();
			String response = mHttpTools.postRequest(NetApi.URL_BASE
					+ "sendSms", sendMap);

			// A reply that is not JSON text throws here and goes to the catch, which shows the
			// network error toast.
			JSONObject dataJsonObject = new JSONObject(response);
			if (isSuccess(dataJsonObject)) {
				result = true;
			} else {
				showErrorMessageToast(mActivity,dataJsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
		}
		
		return result;
	}

	/**
	 * 注册
	 * 
	 * @return
	 */
	public boolean getRegisterData(String name, String phone, String password,
			String orgCode, String gender, String card, String address) {
		// Left unassigned here; every branch below sets it, so the compiler checks that no path is
		// missed.
		boolean result;
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("name", name); // 姓名
			mJSONObject.put("phone", phone); // 手机号
			// Sent as passed in, with no Md5.encrypt step as getLoginData applies.
			mJSONObject.put("password", password); // 密码
			mJSONObject.put("orgCode", orgCode); // 机构号
			mJSONObject.put("gender", gender); // 性别
			mJSONObject.put("card", card); // 身份证号码
			mJSONObject.put("address", address); // 家庭住址
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String response = mHttpTools.postRequest(NetApi.URL_BASE
					+ "regedit", sendMap);
			JSONObject dataJsonObject = new JSONObject(response);
			if (isSuccess(dataJsonObject)) {
				result = true;
			} else {
				// The server message is shown only when isNullObject returns false; either way the
				// result is false.
				if (!isNullObject(dataJsonObject)) {
					showErrorMessageToast(mActivity,dataJsonObject);
				}
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
			result = false;
		}
		
		return result;
	}

	/**
	 * 验证验证码
	 * 
	 * @param userAccount
	 * @param vali
	 * @return
	 */
	public boolean getAuthentication(String userAccount, String vali) {
		boolean result = false;
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("phone", userAccount);
			mJSONObject.put("vali", vali);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);

			HttpTools mHttpTools = new HttpTools();
			String response = mHttpTools.postRequest(NetApi.URL_BASE
					+ "smsVal", sendMap);
			JSONObject dataJsonObject = new JSONObject(response);
			
			// Success needs two checks: isSuccess must pass and then errorCode must equal "0"; any
			// other code shows errorMsg through the custom toast instead.
			if (isSuccess(dataJsonObject)) {
				// getString throws if either field is missing, which lands in the catch as a
				// network error toast.
				String errorCode = dataJsonObject.getString("errorCode");
				String errorMsg = dataJsonObject.getString("errorMsg");
				
				if (StringUtil.eq("0", errorCode)) {
					// 成功
					showErrorMessageToast(mActivity,dataJsonObject);
					result = true;
				}else {
					showCustomErrorMessageToast(mActivity,errorMsg);
				}
			} else {
				showErrorMessageToast(mActivity,dataJsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
		}
		
		return result;
	}

	/**
	 * 登录
	 *
	 * @param phone
	 * @param password
	 * @return
	 */
	public boolean getLoginData(String phone, String password) {
		boolean result;
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("phone", phone);
			// The password goes through Md5.encrypt before the whole body is encrypted again for
			// the param field.
			mJSONObject.put("password", Md5.encrypt(password));
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);

			HttpTools mHttpTools = new HttpTools();
			String response = mHttpTools.postRequest(NetApi.URL_BASE
					+ userLogin, sendMap);
			JSONObject dataJsonObject = new JSONObject(response);
			if (isSuccess(dataJsonObject)) {
				// 解析数据
				String dataString = dataJsonObject.getString("data");
				// 解密
				String decrypted = Security.decrypt(dataString);
				// The data field is itself encrypted, so it is decrypted first and then mapped
				// onto LoginBean, which becomes the global Account.userbean.
				LoginBean loginBean = JsonUtil.jsonToBean(
						decrypted, LoginBean.class);
				Account.userbean = loginBean;
				// 开启定位服务
				Intent intent = new Intent();
				// Passes the logged-in phone number to MapService under the key "userphone",
				// started from the activity set by the last getInstance call.
				intent.putExtra("userphone", loginBean.getPhone());
				intent.setClass(mActivity, MapService.class);
				mActivity.startService(intent);

				result = true;
			} else {
				showErrorMessageToast(mActivity, dataJsonObject);
				result = false;
			}
		} catch (Exception e) {
			// Unlike the other requests, an exception here shows no toast; the caller only
			// receives false.
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}

	/**
	 * 修改密码
	 * 
	 * @param phone
	 * @param oldPassword
	 * @param password
	 * @return
	 */
	public boolean resetPassword(String phone, String oldPassword,
			String password) {
		boolean result = false;
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("phone", phone);
			// Both the old and new passwords go through Md5.encrypt, the same form getLoginData
			// sends.
			mJSONObject.put("oldPassword", Md5.encrypt(oldPassword)); // 老密码
			mJSONObject.put("password", Md5.encrypt(password)); // 新密码
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);

			HttpTools mHttpTools = new HttpTools();
			String response = mHttpTools.postRequest(NetApi.URL_BASE
					+ "updatePassword", sendMap);
			JSONObject dataJsonObject = new JSONObject(response);
			showErrorMessageToast(mActivity, dataJsonObject);

			// Only a reply that passes isSuccess gives true; an exception leaves the initial
			// false.
			if (isSuccess(dataJsonObject)) {
				result = true;
			} else {
				showErrorMessageToast(mActivity,dataJsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
		}
		
		return result;
	}
	
	/**
	 * 忘记密码
	 *
	 * @param phone
	 * @param password
	 * @return
	 */
	public boolean forgetPassword(String phone, String password) {
		boolean result = false;
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			mJSONObject.put("phone", phone);
			// No old password is sent here, only the phone and the Md5.encrypt form of the new
			// password.
			mJSONObject.put("password", Md5.encrypt(password)); // 新密码
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);

			HttpTools mHttpTools = new HttpTools();
			String response = mHttpTools.postRequest(NetApi.URL_BASE
					+ "forgetPassword", sendMap);
			JSONObject dataJsonObject = new JSONObject(response);
			showErrorMessageToast(mActivity, dataJsonObject);

			if (isSuccess(dataJsonObject)) {
				result = true;
			} else {
				showErrorMessageToast(mActivity,dataJsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
		}

		return result;
	}
	
	/**
	 * 获取是否使用短信验证类型
	 * @return
	 */
	public String getIsUseMessageIdentify() {
		// Returned unchanged when the reply fails or anything throws, so an empty string covers
		// both failure and no setting.
		String isUseMessageIdentify = "";
		// Posted as an empty form with no param field, unlike every other request here.
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			HttpTools mHttpTools = new HttpTools();
			String response = mHttpTools.postRequest(NetApi.URL_BASE
					+ "telMessageType", sendMap);

			JSONObject dataJsonObject = new JSONObject(response);
			if (isSuccess(dataJsonObject)) {
				// The data field is decrypted and parsed again as JSON, and its "message" field
				// becomes the return value.
				String encryptString = dataJsonObject.getString("data");
				String dataString = Security.decrypt(encryptString);
				JSONObject json = new JSONObject(dataString);
				isUseMessageIdentify = json.getString("message");
			} else {
				showErrorMessageToast(mActivity,dataJsonObject);
			}
		} catch (Exception e) {
			// Exceptions show no toast here; the empty default is returned.
			e.printStackTrace();
		} 
		return isUseMessageIdentify;
	}
	
}
