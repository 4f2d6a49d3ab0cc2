/*
 * Blocking HTTP helpers built on the Apache client. The URL-taking doPost overloads only build an
 * HttpPost with either a UTF-8 raw body or a UTF-8 form body, then hand it to doPost(HttpPost).
 * That method, like doGet, runs the request on a fresh DefaultHttpClient. Every path returns the
 * body as a string on status 200 and null on any other status or on an I/O or protocol error, so
 * callers cannot tell failures apart by the result.
 */
package com.dramedor.egoos.utils;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	private final static String TAG = "HttpUtil";

	/**
	 * 发送post请求，请求体为UTF-8编码的字符串
	 * @param url 请求地址
	 * @param value 请求体
	 * @return 状态码为200时返回响应内容，否则返回null
	 */
	
	public static String doPost(String url, String value) {
		HttpPost request;
		ByteArrayEntity bEntity;
		try {
			request = new HttpPost(url);
			// A null value or a malformed url throws here and is caught below, so the method
			// returns null without sending any request.
			bEntity = new ByteArrayEntity(value.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.e(TAG, "new ByteArrayEntity fail.");
			return null;
		}
		request.setEntity(bEntity);
		return doPost(request);
	}
	
	/**
	 * 以表单方式发送post请求，paramKey与paramValue按下标一一对应
	 */
	public static String doPost(String url, String[] paramKey,
			String... paramValue) {
		MyLog.i(TAG, "url=" + url);
		HttpPost request = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The loop is driven by paramValue, so paramKey must have at least as many entries. For
		// keys {"id","page"} and values "5","2", the form body becomes id=5&page=2.
		for (int i = 0; i < paramValue.length; i++) {
			MyLog.i(TAG, "参数:" + paramKey[i]
					+ "=" + paramValue[i]);
			params.add(new BasicNameValuePair(paramKey[i], paramValue[i]));
		}

		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		request.setEntity(entity);

		return doPost(request);
	}

	public static String doPost(HttpPost request) {
		String result = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);
			MyLog.e(TAG, "posting...");
			MyLog.e(TAG, "return status code = " + response.getStatusLine().getStatusCode());

			// Only exactly 200 counts as success; a 204 or 301 response yields null even if a body
			// exists.
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			MyLog.e(TAG, "result1=" + result);
		} catch (IOException e) {
			e.printStackTrace();
			MyLog.e(TAG, "result2=" + result);
		}

		return result;
	}
	
	public static String doGet(String url){
		HttpGet get = new HttpGet(url);
		String result = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(get);
			if(response.getStatusLine().getStatusCode() == 200){
				result = EntityUtils.toString(response.getEntity());
			}
			else {
				result = null;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.e(TAG, "result1 = " + result);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "result2 = " + result);
		}
		
		return result;
	}
}
