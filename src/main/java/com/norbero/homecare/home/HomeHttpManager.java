/*
 * Fetches the home screen's data from the server: ads, headline notices, recommended and nearby
 * merchants, sign-in status, sign-in itself, the integral total and the sign history. Most methods
 * build a JSON object of parameters, encrypt it with Security.encrypt and post it as the form
 * field "param" to NetApi.URL_BASE plus an endpoint name through HttpTools.postRequest. isSuccess
 * from BaseHttpManager then decides between two paths: either the "data" field is decrypted and
 * mapped to entities with the shared Gson, or an error toast is shown against the Activity stored
 * by getInstance. getKrdUrl sends no parameters and reads "data" without decrypting it, and the
 * two sign-in methods return the raw response unparsed.
 */
package com.norbero.homecare.home;

import android.app.Activity;

import com.google.gson.Gson;
import com.norbero.homecare.entity.ADInfo;
import com.norbero.homecare.entity.HomeRecommendEntity;
import com.norbero.homecare.entity.IntegralTotal;
import com.norbero.homecare.entity.MainHomeNoticeData;
import com.norbero.homecare.entity.SignBean;
import com.norbero.homecare.main.BaseHttpManager;
import com.norbero.homecare.netApi.NetApi;
import com.norbero.homecare.tools.HttpTools;
import com.norbero.homecare.tools.Security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeHttpManager extends BaseHttpManager{

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static HomeHttpManager instance;
	/**
	 * Static, so the error toasts in every method use whichever Activity was passed last, and the
	 * reference is held until the next call replaces it.
	 */
	private static Activity mActivity;
	
	/**
	 * Endpoint names appended to NetApi.URL_BASE; several field names differ from the path they
	 * hold, e.g. getUserIsSign posts to "yesOrNoSign" and makeUserSign to "signIntegral".
	 */
	private static String getAdvertisementUrl 		     = "getAdsUrl";	
	private static String headlines 		             = "headlines"; 
	private static String getRecommendAlli 		         = "getRecommendAlli"; 
	private static String getAllianceList 		         = "getAllianceList"; 
	private static String getUserIsSign 		         = "yesOrNoSign"; 
	private static String makeUserSign 		             = "signIntegral"; 
	private static String getUserIntegral 		         = "getLrFamilyIntegralByUserId";
	private static String getUserDetailIntegral 		 = "getSignCeremonyByUserId"; 
	/**
	 * One Gson instance, reused to map each decrypted item into its entity class.
	 */
	private Gson gson = new Gson();
	
	
	
	/**
	 * Private, so getInstance is the only way to get an instance and mActivity is always set
	 * before any request method runs.
	 */
	private HomeHttpManager()
	{
		
	}
	
	/**
	 * Each call stores its Activity, so toasts are shown against the latest caller. The lazy check
	 * is unsynchronized, so two threads calling at once can each create an instance.
	 */
	public static HomeHttpManager getInstance(Activity activity)
	{
		
		if(instance == null )
		{
			instance = new HomeHttpManager();
		}
		// Assigned on every call, not only when the instance is first created.
		mActivity = activity;
		return instance;
	}
	

    
	/**
	 * 获取Krd地址
	 * @return 地址，失败时为""
	 */
	public String  getKrdUrl(){ 

		// Left empty, so getKrdPath is posted with no "param" field at all.
		Map<String, String> sendMap = new HashMap<String, String>();
		String urlString = "";
		try
		{   
			JSONObject jo;
			HttpTools mHttpTools = new HttpTools();
			String responseString=mHttpTools.postRequest(NetApi.URL_BASE+"getKrdPath", sendMap);
			jo = new JSONObject(responseString);
			if(isSuccess(jo))
			{
				// Taken as plain text; unlike the other methods, this value is not passed through
				// Security.decrypt.
				urlString = jo.getString("data");
			}else
			{
				showErrorMessageToast(mActivity,jo);
			}
		}catch (Exception e) {
			// Any failure, network or JSON, ends here without a toast, and the method returns "".
			e.printStackTrace();
		}     
		return urlString;
	} 


	/**
     * 获取首页广告列表
     * @param orgcode
     * @param adnum
     * @return
     */
	public List<ADInfo> getAdvertisementData(String orgcode,String adnum){

      List<ADInfo> advertisementImagesList = new ArrayList<ADInfo>();
	   
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		
		try
		{
			mJSONObject.put("orgcode",orgcode);
			mJSONObject.put("num",adnum);
			// The whole parameter object is encrypted as one string, so the server sees only the
			// single "param" field.
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			String responseString= mHttpTools.postRequest(NetApi.URL_BASE+getAdvertisementUrl, sendMap);
			
			
			
			JSONObject jo = new JSONObject(responseString);
			if(isSuccess(jo))
			{
				String afterDecryptString;
				afterDecryptString = Security.decrypt(jo.getString("data"));
				// The decrypted data must be a JSON array; each element is turned back into text
				// by getString and mapped by Gson, so an array of 3 objects gives a list of 3
				// ADInfo.
				JSONArray afterDecryptJSONArray = new JSONArray(afterDecryptString);
				
				for (int i = 0; i < afterDecryptJSONArray.length(); i++) 
				{
					ADInfo aDInfo = gson.fromJson(afterDecryptJSONArray.getString(i), ADInfo.class);
					advertisementImagesList.add(aDInfo);
				}
				
				return advertisementImagesList;
			}
			else
			{
				showErrorMessageToast(mActivity,jo);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on a server-reported failure or an exception; the list is empty unless the
		// exception came partway through the loop, in which case the items added before it are
		// kept.
		return advertisementImagesList;
	}  
	
	
	
	/**
	 * 获取用户是否已经签到
	 * @param useridString 用户id
	 * @return 服务器返回内容，异常时为""
	 */
	public String getUserIsSign(String useridString){

		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		String responseString;
		try
		{
			mJSONObject.put("userId",useridString);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			// The response is returned as is, neither checked with isSuccess nor decrypted, so the
			// caller must parse it.
			responseString= mHttpTools.postRequest(NetApi.URL_BASE+getUserIsSign, sendMap);
			System.out.println("aaaaaaa");
		}catch (Exception e) {
			// Any exception is turned into "" with no toast, so callers see an empty string
			// instead of an error.
			responseString = "";
			e.printStackTrace();
		}
		return responseString;
	}  
	
	
	
	
	
	/**
	 * 签到
	 * @param useridString 用户id
	 * @return 服务器返回内容，异常时为""
	 */
	public String dealUserSign(String useridString){

		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		String responseString;
		try
		{
			mJSONObject.put("userId",useridString);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();
			// Same flow as getUserIsSign; only the endpoint differs, and the raw response is
			// returned.
			responseString= mHttpTools.postRequest(NetApi.URL_BASE+makeUserSign, sendMap);
		}catch (Exception e) {
			responseString = "";
			e.printStackTrace();
		}
		return responseString;
	}  
	
	
	
	
	
	/**
	 * 获取积分总量
	 * @param useridString 用户id
	 * @return 积分总量，失败时为空对象
	 */
	public IntegralTotal getUserIntegral(String useridString){

		// Default-constructed, so callers get an empty object rather than null when the request or
		// parsing fails.
		IntegralTotal integralTotal = new IntegralTotal();
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		String afterDecryptString;
		
		try
		{
			mJSONObject.put("userId",useridString);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();

			String responseString= mHttpTools.postRequest(NetApi.URL_BASE+getUserIntegral, sendMap);
			
			JSONObject jo = new JSONObject(responseString);
			
			if(isSuccess(jo))
			{
				afterDecryptString = Security.decrypt(jo.getString("data"));
				// Replaces the default object only when the data decrypts and parses; a Gson
				// failure leaves the default in place.
				integralTotal = gson.fromJson(afterDecryptString, IntegralTotal.class);
			}
			else
			{
				showErrorMessageToast(mActivity,jo);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return integralTotal;
	}  
	
	
	
	/**
	 * 必须在异步线程中进行调用
	 * @param useridString 用户id
	 * @return
	 */
	public List<SignBean> getUserDetailIntegral(String useridString){
		List<SignBean> arr=new ArrayList<SignBean>();
		
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		
		try
		{
			mJSONObject.put("userId",useridString);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();

			String responseString=mHttpTools.postRequest(NetApi.URL_BASE+getUserDetailIntegral, sendMap);
			JSONObject jo = new JSONObject(responseString);
			if(isSuccess(jo))
			{
				String afterDecryptString;
				afterDecryptString = Security.decrypt(jo.getString("data"));
				// Same array handling as getAdvertisementData, with each element mapped to a
				// SignBean.
				JSONArray afterDecryptJSONArray = new JSONArray(afterDecryptString);
				
				for (int i = 0; i < afterDecryptJSONArray.length(); i++) 
				{
					SignBean signBean = gson.fromJson(afterDecryptJSONArray.getString(i), SignBean.class);
					arr.add(signBean);
				}
				return arr;
			}
			else
			{
				showErrorMessageToast(mActivity,jo);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		return arr;
	}
	
	
	
	/**
     * 获取获取首页新闻列表
     * @param ssqj
     * @return
     */
	public MainHomeNoticeData getMainHomeNoticeData(String ssqj){

		// Returned unchanged if an exception occurs before the success check completes.
		MainHomeNoticeData mainHomeNoticeData = new MainHomeNoticeData();
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try
		{
			mJSONObject.put("ssqj",ssqj);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();

			String responseString= mHttpTools.postRequest(NetApi.URL_BASE+headlines, sendMap);	
			
			JSONObject jo = new JSONObject(responseString);
			
			if(isSuccess(jo))
			{
				String afterDecryptString;
				afterDecryptString = Security.decrypt(jo.getString("data"));
				mainHomeNoticeData = gson.fromJson(afterDecryptString, MainHomeNoticeData.class);
			}
			else
			{
				showErrorMessageToast(mActivity,jo);
				// A server-reported failure returns null, while an exception returns the empty
				// default object, so callers must handle both.
				mainHomeNoticeData = null;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return mainHomeNoticeData;
	} 

	
	
	/**
     * 获取获取首页推荐列表
     * @param ssqj
     * @param numberPerPage
     * @param startNumber
     * @return
     */
	public List<HomeRecommendEntity> getMainHomeRecomendData( String ssqj,  String numberPerPage,  String startNumber){
       
      List<HomeRecommendEntity> recommendList = new ArrayList<HomeRecommendEntity>();
	   
		JSONObject mJSONObject = new JSONObject();
		Map<String, String> sendMap = new HashMap<String, String>();
		try
		{
			mJSONObject.put("ssqj",ssqj);
			mJSONObject.put("numberPerPage",numberPerPage);
			// The paging values are sent as the strings given; nothing here checks that they are
			// numeric.
			mJSONObject.put("startNumber",startNumber);
			String postString = Security.encrypt(mJSONObject.toString());
			sendMap.put("param", postString);
			HttpTools mHttpTools = new HttpTools();

			String responseString= mHttpTools.postRequest(NetApi.URL_BASE+getRecommendAlli, sendMap);
			
			JSONObject jo = new JSONObject(responseString);
			
			if(isSuccess(jo))
			{
				String afterDecryptString;
				afterDecryptString = Security.decrypt(jo.getString("data"));
				JSONArray afterDecryptJSONArray = new JSONArray(afterDecryptString);
				
				for (int i = 0; i < afterDecryptJSONArray.length(); i++) 
				{
					// Each array element is mapped to a HomeRecommendEntity the same way the other
					// list methods do it.
					HomeRecommendEntity homeRecommendEntity = gson.fromJson(afterDecryptJSONArray.getString(i), HomeRecommendEntity.class);
					recommendList.add(homeRecommendEntity);
				}
				
				return recommendList;
			}
			else
			{
				showErrorMessageToast(mActivity,jo);
			}
		}catch (Exception e) {
			e.printStackTrace();
			// Unlike the earlier methods, any exception here, including a JSON or decrypt failure
			// after a good response, also shows the network-error toast.
			showNetWorkErrorMessageToast(mActivity);
		}     
		return recommendList;
	} 
	
	
	
	/**
     * 获取获取首页周边商家列表
     * @param ssqj
     * @param numberPerPage
     * @param startNumber
     * @param name
     * @return
     */
	public List<HomeRecommendEntity> getBusinessData( String ssqj,  String numberPerPage,  String startNumber,String name){
       
      List<HomeRecommendEntity> recommendList = new ArrayList<HomeRecommendEntity>();
           
        JSONObject mJSONObject = new JSONObject();
        Map<String, String> sendMap = new HashMap<String, String>();
        try
        {
            mJSONObject.put("ssqj",ssqj);
            mJSONObject.put("numberPerPage",numberPerPage);
            mJSONObject.put("startNumber",startNumber);
            mJSONObject.put("name",name);
            // classfy is always sent as "" and orderType as "0", so only name and the paging
            // values vary between calls.
            mJSONObject.put("classfy","");
            mJSONObject.put("orderType","0");
            String postString = Security.encrypt(mJSONObject.toString());
            sendMap.put("param", postString);
            HttpTools mHttpTools = new HttpTools();
            
            String responseString= mHttpTools.postRequest(NetApi.URL_BASE+getAllianceList, sendMap);
            
            JSONObject jo = new JSONObject(responseString);
            
            if(isSuccess(jo))
            {
                String afterDecryptString;
                afterDecryptString = Security.decrypt(jo.getString("data"));
                JSONArray afterDecryptJSONArray = new JSONArray(afterDecryptString);
                
                for (int i = 0; i < afterDecryptJSONArray.length(); i++) 
                {
                    HomeRecommendEntity homeRecommendEntity = gson.fromJson(afterDecryptJSONArray.getString(i), HomeRecommendEntity.class);
                    recommendList.add(homeRecommendEntity);
                }
                
                return recommendList;
            }
            else
            {
                showErrorMessageToast(mActivity,jo);
            }
        }catch (Exception e) {
            e.printStackTrace();
            // As in getMainHomeRecomendData, any exception also shows the network-error toast, and
            // the list returned may hold the items parsed before the failure.
            showNetWorkErrorMessageToast(mActivity);
        }     
        return recommendList;
    } 
	
	
}
