/*
 * Fetches area data for an area code over HTTP. The code is put in a JSON object under "ssqj",
 * encrypted, and posted as "param" to the getSsqj endpoint. The reply is then parsed into an
 * AreaFatherContainer. A non-null container is always returned, but its area list is filled only
 * when the errorCode is not "1" and decryption and parsing succeed.
 */
package com.norbero.homecare.framework.widget.AreaChooseDialog;

import com.norbero.homecare.entity.Area;
import com.norbero.homecare.entity.AreaFatherContainer;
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
import org.json.JSONObject;

public class AreaChooseHttpManager {

	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static AreaChooseHttpManager instance;
	public static AreaChooseHttpManager getInstance(){
		if(instance == null)
			instance = new AreaChooseHttpManager();
		return instance;
		
	}
	
	/**
	 * 1.网络请求，获取地区信息，然后返回
	 * 2.失败时返回未填充地区列表的容器
	 * @param code 地区编码
	 * @return 地区信息容器
	 */
	public AreaFatherContainer getAreaData(String code){
		
		AreaFatherContainer areaFatherContainer = new AreaFatherContainer();
		List<Area> shsList = new ArrayList<Area>();

		//post上传的参数String格式
				JSONObject mJSONObject = new JSONObject();
				//所有post上输的参数都放入here，最后一起添加入sendMap
				Map<String, String> sendMap = new HashMap<String, String>();
				try {
					mJSONObject.put("ssqj",code);
					String postString = Security.encrypt(mJSONObject.toString());
					sendMap.put("param", postString);
					//post提交，获取信息
					HttpTools mHttpTools = new HttpTools();
					String responseString = mHttpTools.postRequest(NetApi.URL_BASE + "getSsqj", sendMap);					//解析
					JSONObject dataJsonObject = new JSONObject(responseString);
					// The raw errorCode is stored before it is checked, so the container carries
					// it even when the code is "1".
					areaFatherContainer.setArroundLevel(dataJsonObject.getString("errorCode"));
					// An errorCode of "1" skips parsing. Any other value means data holds an
					// encrypted JSON object with grandfatherCode and shsList.
					if(!StringUtil.eq(dataJsonObject.getString("errorCode"), "1")){
						String dataStringBeforeDecrypt = dataJsonObject.getString("data");
						String decryptedString = Security.decrypt(dataStringBeforeDecrypt);
						JSONObject areaJsonObject = new JSONObject(decryptedString);
						areaFatherContainer.setGrandfatherCode(areaJsonObject.getString("grandfatherCode"));

						// shsList is read as a string and parsed again as an array, and each
						// element is bound to an Area.
						JSONArray afterDecryptJSONArray = new JSONArray(areaJsonObject.getString("shsList"));
						for (int i = 0; i < afterDecryptJSONArray.length(); i++) {
							String areaItemString = afterDecryptJSONArray.get(i).toString();
							Area area = JsonUtil.jsonToBean(areaItemString, Area.class);
							shsList.add(area);
						}
						areaFatherContainer.setShsList(shsList);
						//成功
						return areaFatherContainer;
					}
				} catch (Exception e) {
					// Any network, decryption or parse failure is printed and falls through to
					// return the partly filled container.
					e.printStackTrace();
				}
				//失败
				return areaFatherContainer;
	}
}
