package com.weltemex.pv.net.http;

import android.content.Context;

import com.weltemex.pv.net.AppException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求
 */
public class ApiClient {

	private static final int TIMEOUT = 20000;

	/**
	 * 把参数拼到地址后面，值为null的参数不发送
	 */
	public static String appendURL(String url, Map<String, Object> params) {
		StringBuilder sb = new StringBuilder(url);
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		try {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				if (e.getValue() == null) {
					continue;
				}
				sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				sep = '&';
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * GET请求，返回UTF-8文本
	 */
	public static String httpGet(Task.DataCallBack dataCallBack, Context context, String url) throws AppException {
		return request(url, null);
	}

	/**
	 * POST请求，参数作为表单放在请求体里，不出现在地址中；返回UTF-8文本
	 */
	public static String httpPost(Task.DataCallBack dataCallBack, Context context, String url, Map<String, Object> params) throws AppException {
		return request(url, appendURL("", params).substring(1));
	}

	/**
	 * form为null时发GET，否则把form作为表单POST
	 */
	private static String request(String url, String form) throws AppException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw AppException.http(new IOException("HTTP " + code + ": " + url));
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw AppException.http(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
