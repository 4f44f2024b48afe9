/*
 * Judges JSON replies from the server and shows errors to the user. isSuccess maps the reply onto
 * BaseBean and treats an errorCode of "0" as success. Each toast method posts its work to the
 * given Activity's UI thread, so callers may invoke them from worker threads.
 */
package com.norbero.homecare.main;

import android.app.Activity;
import android.widget.Toast;

import com.norbero.homecare.entity.BaseBean;
import com.norbero.homecare.tools.JsonUtil;
import com.norbero.homecare.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpManager {
	
	public MainApplication mainApplication = MainApplication.getApplication();
	
	/**
	 * Written by showErrorMessageToast and read by its posted Runnable only when that Runnable
	 * runs on the UI thread, not when it is posted.
	 */
	String errorString = "";
	
	public boolean isNullObject(JSONObject dataJsonObject){
		if(dataJsonObject==null){
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * A null reply counts as failure, and so does any errorCode other than the exact string "0".
	 */
	public boolean isSuccess(JSONObject dataJsonObject){
		if(isNullObject(dataJsonObject)){
			return false;
		}else {
			BaseBean baseBean = JsonUtil.jsonToBean(dataJsonObject.toString(),BaseBean.class);
			if(StringUtil.eq("0", baseBean.getErrorCode())){
				return true;
			}else {
				return false;
			}
		}
	}
	
	public void showErrorMessageToast(final Activity activity,JSONObject dataJsonObject){
		// Reset first so text from an earlier call never shows for this reply.
		errorString = "";
		if(isNullObject(dataJsonObject)){
			errorString = "数据异常";
		}else {
			try {
				// If the reply has no "errorMsg" key, getString throws, the trace is printed and
				// errorString stays "", so an empty toast appears.
				errorString = dataJsonObject.getString("errorMsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
        		Toast.makeText(activity, errorString,
        				Toast.LENGTH_SHORT).show();
        	}
        });
	}
	
	public void showNetWorkErrorMessageToast(final Activity activity){
		activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
        		Toast.makeText(activity, "网络不给力",
        				Toast.LENGTH_SHORT).show();
        	}
        });
	}
	
	/**
	 * Uses LENGTH_LONG, unlike the other two toasts, and shows the caller's text as given.
	 */
	public void showCustomErrorMessageToast(final Activity activity,final String messageString){
		activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
        		Toast.makeText(activity, messageString,
        				Toast.LENGTH_LONG).show();
        	}
        });
	}
}
