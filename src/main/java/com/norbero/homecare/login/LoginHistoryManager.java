/*
 * Reads login details kept in the private "LOGIN" shared preferences file: phone number, password
 * and gender. Each method opens the file anew and reads with an empty-string default, so an absent
 * key looks the same as an empty stored value. The boolean checks pass that value to
 * StringUtil.isNotNull, and nothing here writes the file.
 */
package com.norbero.homecare.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.norbero.homecare.utils.StringUtil;

public class LoginHistoryManager {
	// 获取是否保存了手机号码
	public static boolean isAccountSaved(Context context) {
		SharedPreferences share = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
		String account = share.getString("phoneNum", "");
		
		if (StringUtil.isNotNull(account)) {
			return true;
		}else {
			return false;
		}
	}
	
	// 获取是否保存了用户密码
	public static boolean isPasswordSaved(Context context) {
		SharedPreferences share = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
		String password = share.getString("password", "");
		
		if (StringUtil.isNotNull(password)) {
			return true;
		}else {
			return false;
		}
	}
	
	// 获取是否完成过登录
	public static boolean isHistoryLoginComplete(Context context) {
		SharedPreferences share = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
		String account = share.getString("phoneNum", "");
		String password = share.getString("password", "");
		
		// True only when both values pass; a saved phone number without a password, which
		// isAccountSaved alone would accept, gives false.
		if (StringUtil.isNotNull(account)&&StringUtil.isNotNull(password)) {
			return true;
		}else {
			return false;
		}
	}
	
	// 获取手机号码
	public static String getHistoryPhoneNum(Context context) {
		SharedPreferences share = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
		
		return share.getString("phoneNum", "");
	}
	
	// 获取密码
	public static String getHistoryPassword(Context context) {
		SharedPreferences share = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
		
		return share.getString("password", "");
	}
	
	// 获取性别
	public static String getHistoryGender(Context context) {
		// Gender has no matching check method, so callers get an empty string when it was never
		// stored.
		SharedPreferences share = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
		
		return share.getString("gender", "");
	}
}
