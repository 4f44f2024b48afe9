/*
 * Singleton that fetches a payment order string for a work order. It encrypts
 * {"orderCode","userCode"} into the "param" field and posts it to the "alipay" endpoint. If the
 * base class's isSuccess accepts the response, it decrypts the "data" string and returns it. A
 * rejected response shows the server's error toast on the last registered Activity, and an
 * exception only prints its trace; both return null.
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
public class PaymentHttpManager extends BaseHttpManager {

	
	private static PaymentHttpManager instance;
	private static Activity mActivity;
	public static PaymentHttpManager getInstance(Activity mActivity) {
		if (instance == null) {
			instance = new PaymentHttpManager();
		}
		// Unlike the instance, the Activity is replaced on every call, so error toasts go to the
		// most recent caller.
		PaymentHttpManager.mActivity = mActivity;
		return instance;
	}
	
	//支付宝支付信息获取
	public String getAlipayData(String workOrderCode,String userCode){
		
		JSONObject mJSONObject = new JSONObject();
		
		String payInfo=null;
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
            mJSONObject.put("orderCode", workOrderCode);
            mJSONObject.put("userCode", userCode);
            String postString = Security.encrypt(mJSONObject.toString());
            sendMap.put("param", postString);
            HttpTools mHttpTools = new HttpTools();
            String response = mHttpTools.postRequest(NetApi.URL_BASE + "alipay", sendMap);
            JSONObject dataJsonObject = new JSONObject(response);
            
            if (isSuccess(dataJsonObject)) {
                String dataString = dataJsonObject.getString("data");
                payInfo = Security.decrypt(dataString);
            } else {
                showErrorMessageToast(mActivity, dataJsonObject);
            }
		} catch (Exception e) {
			e.printStackTrace();
			}
		return payInfo;
	}
	

}
