/*
 * Keeps process-wide state in public static fields that any class can read or replace: the
 * logged-in user, the chosen area and its code, cart counts, update and APK details for two app
 * variants, and two strings. None is set here, so each starts null.
 */
package com.norbero.homecare.account;

import com.norbero.homecare.entity.APKInfo;
import com.norbero.homecare.entity.Area;
import com.norbero.homecare.entity.BusinessDetailsCommodityEntity;
import com.norbero.homecare.entity.UpdateInfo;
import com.norbero.homecare.login.domain.LoginBean;

import java.util.HashMap;
import java.util.Map;

public class Account {
	public static LoginBean userbean;
	public static Area area;
	public static String areaCode;

	public static HashMap<String, Map<BusinessDetailsCommodityEntity, Integer>> shopCartNumbers;

	public static UpdateInfo homeCareUpdateInfo;
	public static UpdateInfo homeCareSecureUpdateInfo;

	public static APKInfo homeCareApkInfo;
	public static APKInfo homeCareSecureApkInfo;

	public static String  isUseMessageIdentfy;
	public static String KRDURLString;
}
