/*
 * Sends HTTP requests with HttpURLConnection and returns the response body decoded as UTF-8. A
 * non-null body makes the request a JSON POST; otherwise the default method is used. Any status
 * other than 200, and any exception, is logged and turns into a null result, so callers check for
 * null instead of catching. One instance is created lazily and shared through getHttp.
 */
package com.velritec.fgsdk.http;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 平台接口请求：JSON 请求体，返回应答文本，任何失败返回 null
 */
public class HttpConnectionUtil {

	private static final String TAG = "HttpConnectionUtil";
	/**
	 * In milliseconds; it is applied separately to connecting and to reading.
	 */
	private static final int TIMEOUT = 15000;
	private static HttpConnectionUtil http;

	public static HttpConnectionUtil getHttp() {
		if (http == null) {
			http = new HttpConnectionUtil();
		}
		return http;
	}

	public String postRequest(String url, JSONObject params) {
		// params must be non-null, because its JSON text becomes the body and a non-null body is
		// what selects POST.
		return request(url, params.toString());
	}

	public String getRequest(String url) {
		return request(url, null);
	}

	private String request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// With a null body no method is set, so the connection keeps the HttpURLConnection
			// default, GET.
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			// Only 200 counts as success, so 201 or 204 replies also return null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, url + " -> HTTP " + conn.getResponseCode());
				return null;
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				// Copies the stream in 4096-byte chunks until read returns -1, so bodies of any
				// length are gathered before decoding.
				for (int n; (n = in.read(b)) != -1; ) {
					buf.write(b, 0, n);
				}
				return buf.toString("UTF-8");
			}
		} catch (Exception e) {
			Log.e(TAG, "request " + url + " failed: " + e);
			return null;
		} finally {
			// Runs on every path, including the early null returns, so no connection is left open.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
