package com.norbero.homecare.main.activity;

import com.norbero.homecare.account.Account;
import com.norbero.homecare.entity.UpdateInfo;
import com.norbero.homecare.tools.UpdataInfoParser;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpDateHttpManager {
	
	public static UpdateInfo GetHomeCareAPKInfoHtml(String urlpath) {
		UpdateInfo updateInfo = null;
		HttpPost request = new HttpPost(urlpath);
		new UpdateInfo();
		try {
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {// 200正常
				InputStream inputStream = response.getEntity().getContent();
				UpdateInfo updateInfo2 = UpdataInfoParser.getUpdataInfo(inputStream);
				Account.homeCareUpdateInfo = updateInfo2;
				updateInfo = updateInfo2;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateInfo;
	}
	
	public static UpdateInfo GetHomeCareSecureAPKInfoHtml(String urlpath) {
		UpdateInfo updateInfo = null;
		HttpPost request = new HttpPost(urlpath);
		new UpdateInfo();
		try {
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {// 200正常
				InputStream inputStream = response.getEntity().getContent();
				UpdateInfo updateInfo2 = UpdataInfoParser.getUpdataInfo(inputStream);
				Account.homeCareSecureUpdateInfo = updateInfo2;
				updateInfo = updateInfo2;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateInfo;
	}
}
