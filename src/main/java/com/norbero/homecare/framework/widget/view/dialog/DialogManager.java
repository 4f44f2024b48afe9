/*
 * Fetches from the server the list of areas for a code. It encrypts a JSON request, posts it,
 * decrypts the data field of the reply and turns each item into an Area. Callers reach it through
 * a lazily created shared instance.
 */
package com.norbero.homecare.framework.widget.view.dialog;

import com.norbero.homecare.entity.Area;
import com.norbero.homecare.netApi.NetApi;
import com.norbero.homecare.tools.HttpTools;
import com.norbero.homecare.tools.Security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialogManager {
	private static DialogManager instance;

	public static DialogManager getInstance() {
		if (instance == null)
			instance = new DialogManager();

		return instance;
	}

	public List<Area> getAreaData(String code) {
		JSONObject mJSONObject;
		List<Area> areaList = new ArrayList<Area>();
		mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try {
			// The request body is a single form field, param, which holds the encrypted JSON
			// object with the code stored under ssqj.
			mJSONObject.put("ssqj", code);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString = mHttpTools.postRequest(NetApi.URL_BASE + "getSsqj", sendMap);

			// 获取data数组（解密前）
			JSONObject dataJsonObject = new JSONObject(responseString);
			String dataStringBeforeDecrypt = dataJsonObject.getString("data");
			// Only the data string is encrypted; it decrypts to a JSON array, and each of its
			// items must have both ssqjCode and ssqjName.
			String decryptedString = Security.decrypt(dataStringBeforeDecrypt);
			JSONArray afterDecryptJSONArray = new JSONArray(decryptedString);
			for (int index = 0; index < afterDecryptJSONArray.length(); index++) {
				String itemJson = afterDecryptJSONArray.get(index).toString();
				JSONObject jsonObject = new JSONObject(itemJson);
				String ssqjCode = jsonObject.getString("ssqjCode");
				String ssqjName = jsonObject.getString("ssqjName");
				Area area = new Area();
				area.setSsqjCode(ssqjCode);
				area.setSsqjName(ssqjName);
				areaList.add(area);
			}
			return areaList;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return areaList;
	}

}
