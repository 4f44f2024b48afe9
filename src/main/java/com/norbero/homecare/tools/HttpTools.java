/*
 * Posts form fields as a URL-encoded UTF-8 body and returns the reply as a string. The call blocks
 * until the reply is fully read, so on Android it belongs on a worker thread. A non-2xx status or
 * a network failure is thrown to the caller.
 */
package com.norbero.homecare.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步POST请求（表单编码，UTF-8）
 */
public class HttpTools {

	public String postRequest(String url, Map<String, String> params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// '&' goes only between pairs: {a=1, b=x y} gives a=1&b=x+y, in the map's iteration
			// order.
			if (body.length() > 0) body.append('&');
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Twenty-second limits on connecting and on each read.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// Error statuses are thrown before any body is read, with the code and url in the
			// message.
			if (code < 200 || code > 299) throw new IOException("HTTP " + code + " " + url);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1;) buf.write(b, 0, n);
			in.close();
			return new String(buf.toByteArray(), "UTF-8");
		} finally {
			// Runs after success and after any exception.
			conn.disconnect();
		}
	}
}
