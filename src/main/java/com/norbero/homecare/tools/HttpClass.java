/*
 * Runs form-encoded POST requests on a shared background pool and reports one status string per
 * request back through an Android Handler. toRequest hands a Runnable to the pool, and that
 * Runnable posts the JSONDATA parameter and reads the whole response. It then turns a transport
 * error or the reply's RETURNFLAG into a status and sends it as message 0. getHttpClient
 * separately builds a configured Apache client and shares no state with the request path.
 */
package com.norbero.homecare.tools;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClass {
	static HttpClient httpClient;

	/**
	 * At most 10 requests run at once; further submissions wait in the pool's queue.
	 */
	private static ExecutorService pool = Executors.newFixedThreadPool(10);
	private static final int TIMEOUT = 20 * 1000; // 超时
	private static final int BUFFER = 10 * 1024; // 块大小
	protected static String HTTPHEADER = "http://service.example:9099/app/mobile/";

	// 接口调用
	public static void toRequest(Handler handler, String url,
			Map<String, String> params) {
		// Returns at once; the status arrives later on the handler's thread, so callers must not
		// expect it synchronously.
		pool.submit(getRunnable(handler, url, params));
	}

	private static Runnable getRunnable(final Handler handler, final String url,
			final Map<String, String> params) {
		return new Runnable() {
			public void run() {
				String resultStr = "";
				String entityStr = "";
				try {
					URL urlString = new URL(url);
					HttpURLConnection connection = (HttpURLConnection) urlString
							.openConnection();

					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setDoInput(true);
					connection.setUseCaches(false);

					connection.connect();
					DataOutputStream out = new DataOutputStream(
							connection.getOutputStream());
					// Only the JSONDATA entry of params is sent, so it must be present and
					// non-null; other keys are ignored.
					String content = "&JSONDATA="
							+ URLEncoder.encode(params.get("JSONDATA"),
									"utf-8");
					out.writeBytes(content);
					out.flush();
					out.close();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(connection.getInputStream()));

					if (reader != null) {
						String strLine = "";
						// readLine strips line breaks, so a multi-line body is joined without
						// separators before JSON parsing.
						while ((strLine = reader.readLine()) != null) {
							entityStr += strLine;
						}
						reader.close();
					}
				} catch (MalformedURLException e) {
					resultStr = GlobalConstant.URLERROR;
				} catch (UnsupportedEncodingException e) {
					resultStr = GlobalConstant.URLERROR;
				} catch (ClientProtocolException e) {
					resultStr = GlobalConstant.URLERROR;
				} catch (IOException e) {
					// Any I/O failure is reported as TIMEOUT, including an error status that makes
					// getInputStream throw.
					resultStr = GlobalConstant.TIMEOUT;
				}

				// Any caught exception leaves resultStr set, so this branch only parses when no
				// error occurred and the body was non-empty; an empty body without an error is
				// FAILURE, and an error keeps its own status.
				if ("".equals(resultStr) && !"".equals(entityStr)) {
					try {
						// For example, a body of {"RETURNFLAG":"success"} yields "success"; a
						// non-JSON body, or one lacking RETURNFLAG, throws JSONException and
						// yields FAILED.
						JSONObject obj = new JSONObject(entityStr);
						resultStr = obj.getString("RETURNFLAG");
					} catch (JSONException e) {
						resultStr = GlobalConstant.FAILED;
					}

				} else if ("".equals(resultStr)) {
					resultStr = GlobalConstant.FAILURE;
				}
				// The status travels as the message's obj, with what set to 0.
				handler.sendMessage(handler.obtainMessage(0, resultStr));
			}
		};
	}
	
	/**
	 * Each call builds a new client with 20-second connect and read timeouts, a 10 KB socket
	 * buffer, redirect following and HTTP/1.1.
	 */
	public static DefaultHttpClient getHttpClient() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(params, BUFFER);
		HttpClientParams.setRedirecting(params, true);
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		return httpClient;
	}
}
