/*
 * Fetches update descriptions with a blocking HTTP POST and parses the body with UpdataInfoParser.
 * The two methods differ only in which static Account field receives the result. A non-200 status
 * or any exception returns null and leaves that field unchanged, so callers run these methods on
 * worker threads.
 */
package com.norbero.homecare.main.activity;

import com.norbero.homecare.account.Account;
import com.norbero.homecare.entity.UpdateInfo;
import com.norbero.homecare.tools.UpdataInfoParser;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpDateHttpManager {
	
	/**
	 * Returns the parsed update info for the main app and also stores it in
	 * Account.homeCareUpdateInfo for later readers.
	 */
	public static UpdateInfo GetHomeCareAPKInfoHtml(String urlpath) {
		UpdateInfo updateInfo = null;
		HttpPost request = new HttpPost(urlpath);
		try {
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {// 200正常
				InputStream inputStream = response.getEntity().getContent();
				updateInfo = UpdataInfoParser.getUpdataInfo(inputStream);
				Account.homeCareUpdateInfo = updateInfo;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateInfo;
	}
	
	/**
	 * Same as the method above, but stores the result in Account.homeCareSecureUpdateInfo.
	 */
	public static UpdateInfo GetHomeCareSecureAPKInfoHtml(String urlpath) {
		UpdateInfo updateInfo = null;
		HttpPost request = new HttpPost(urlpath);
		try {
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {// 200正常
				InputStream inputStream = response.getEntity().getContent();
				updateInfo = UpdataInfoParser.getUpdataInfo(inputStream);
				Account.homeCareSecureUpdateInfo = updateInfo;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateInfo;
	}
}
