/*
 * Lazily created singleton that posts an encrypted {"phone": ...} payload to the "sendSms"
 * endpoint and returns the response's errorCode. Both methods build the identical request and
 * differ only in name. On any failure each prints the trace, shows the base class's network error
 * toast on the stored Activity and returns null.
 */
package com.norbero.homecare.wxapi;

import android.app.Activity;

import com.norbero.homecare.main.BaseHttpManager;
import com.norbero.homecare.netApi.NetApi;
import com.norbero.homecare.tools.HttpTools;
import com.norbero.homecare.tools.Security;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付方式选择
 */
public class GetPayMessageManager extends BaseHttpManager {

	
	private static GetPayMessageManager instance;
	private static Activity mActivity;
	/**
	 * The Activity is stored only when the instance is first created, so later calls with another
	 * Activity keep the first one for error toasts.
	 */
	public static GetPayMessageManager getInstance(Activity mActivity) {
		if (instance == null) {
			instance = new GetPayMessageManager();
			GetPayMessageManager.mActivity = mActivity;
		}
		return instance;
	}
	
	//支付宝支付信息获取
	public String getALiPayData(String phone){
		
		JSONObject mJSONObject = new JSONObject();
		String msgString=null;
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
            mJSONObject.put("phone", phone);
            // The JSON body is encrypted as a whole and sent as the single form field "param".
            String postString = Security.encrypt(mJSONObject.toString());
            sendMap.put("param", postString);
            HttpTools mHttpTools = new HttpTools();
            String response = mHttpTools.postRequest(NetApi.URL_BASE + "sendSms", sendMap);
            JSONObject jsonobject = new JSONObject(response);
            // getString throws if the response has no "errorCode", which lands in the catch below
            // and yields null.
            msgString=jsonobject.getString("errorCode");
		} catch (Exception e) {
			e.printStackTrace();
			showNetWorkErrorMessageToast(mActivity);
			}
		return msgString;
	}
	//微信支付信息获取
		public String getWXPayData(String phone){
			
			JSONObject mJSONObject = new JSONObject();
			String msgString=null;
			
			Map<String, String> sendMap = new HashMap<String, String>();
			try {
	            mJSONObject.put("phone", phone);
	            String postString = Security.encrypt(mJSONObject.toString());
	            sendMap.put("param", postString);
	            HttpTools mHttpTools = new HttpTools();
	            String response = mHttpTools.postRequest(NetApi.URL_BASE + "sendSms", sendMap);
	            JSONObject jsonobject = new JSONObject(response);
	            msgString=jsonobject.getString("errorCode");
			} catch (Exception e) {
				e.printStackTrace();
				showNetWorkErrorMessageToast(mActivity);
				}
			return msgString;
		}
	
	

}
