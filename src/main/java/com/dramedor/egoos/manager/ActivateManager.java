/*
 * Sends HTTP POST requests through HttpHelper and hands back the raw response text. Each method
 * builds a fresh list of HttpAdapter name/value pairs, creates an HttpHelper with a request code,
 * and posts the pairs. One shared instance is reached through newInstance(). No reply is parsed
 * into objects here, so callers get the string as returned, or an empty string when the post
 * throws.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.utils.PhoneUtils;

import java.util.ArrayList;

public class ActivateManager {

	/**
	 * Created lazily on the first newInstance() call and reused by every later call.
	 */
	private static ActivateManager instance = null;
	
	private ActivateManager() {
		
	}
	
	/** 获得 ActivateManager 实例 */
	public static ActivateManager newInstance() {
		if (instance == null) {
			instance = new ActivateManager();
		}
		return instance;
	}

	/** 上报设备信息进行注册 */
	public String doRegist() {
		// Device details are sent as strings; the numeric width and height become text by
		// concatenating them with "".
		ArrayList<HttpAdapter> httpAdapters = new ArrayList<HttpAdapter>();
		httpAdapters.add(new HttpAdapter("Model", PhoneUtils.getPhoneType()));
		httpAdapters.add(new HttpAdapter("IMEI", PhoneUtils.getImei()));
		httpAdapters.add(new HttpAdapter("IMSI", PhoneUtils.getPhoneIMSI()));
		httpAdapters.add(new HttpAdapter("Width", PhoneUtils.getWidth()+""));
		httpAdapters.add(new HttpAdapter("Height", PhoneUtils.getHeight()+""));
		httpAdapters.add(new HttpAdapter("Ver", EgoosApplication.versionName));
		httpAdapters.add(new HttpAdapter("OSVer", PhoneUtils.getOsType()));
		
		HttpHelper helper = new HttpHelper("100");

		// Stays empty if doPost throws, so an empty return value tells the caller the request
		// failed.
		String result = "";
		try {
			result = helper.doPost(httpAdapters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!TextUtils.isEmpty(result)) {
			Xml.newPullParser();	
		}
		return result;
	}

	/** 执行首页广告获取 */
	public String getFirstPageImg() {
		ArrayList<HttpAdapter> httpAdapters = new ArrayList<HttpAdapter>();
		httpAdapters.add(new HttpAdapter("Tag", "3FBCE060AC634242BC75196681CB6297"));
		
		HttpHelper helper = new HttpHelper("101");

		// Same contract as doRegist: the raw reply, or an empty string when posting throws.
		String result = "";
		try {
			result = helper.doPost(httpAdapters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!TextUtils.isEmpty(result)) {
			Xml.newPullParser();	
		}
		return result;
	}

	/** 根据编号获取商户类别 */
	public String getShopType(String id) {
		ArrayList<HttpAdapter> httpAdapters = new ArrayList<HttpAdapter>();
		httpAdapters.add(new HttpAdapter("Id", id));
		
		HttpHelper helper = new HttpHelper("500");

		String result = "";
		try {
			result = helper.doPost(httpAdapters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!TextUtils.isEmpty(result)) {
			Xml.newPullParser();	
		}
		return result;
	}

}
