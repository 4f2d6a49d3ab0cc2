/*
 * Sends a mobile number to URL_API plus "203" and reads status and error from the XML reply into a
 * ResponseParam. The shared instance comes from newInstance(), and each call builds its own helper
 * and parameter list.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.ResponseParam;
import com.dramedor.egoos.http.HttpHelper;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 抢钱宝检验手机是否为本公司访问商品店预留手机管理类
 */
public class CheckPhoneManager {
	
	/**
	 * Created on the first newInstance() call and returned unchanged afterwards.
	 */
	private static CheckPhoneManager instance = null;

	private CheckPhoneManager() {

	}

	/** 获得 CheckPhoneManager 实例 */
	public static CheckPhoneManager newInstance() {
		if (instance == null) {
			instance = new CheckPhoneManager();
		}
		return instance;
	}

	/** 执行检验手机是否存在的操作 */
	public ResponseParam checkPhone(String Mobile) {
		ArrayList<HttpAdapter> httpAdapters = new ArrayList<HttpAdapter>();
		httpAdapters.add(new HttpAdapter("Mobile", Mobile));
		
		HttpHelper helper = new HttpHelper();
		String url = EgoosApplication.URL_API+"203";
		helper.setUrl(url);

		// Remains empty when doPost throws, which makes the method return null below.
		String result = "";
		try {
			result = helper.doPost(httpAdapters);
		} catch (Exception e) {

			e.printStackTrace();
		}
		ResponseParam rp = null;
		try {
			if (TextUtils.isEmpty(result)) {
				return rp;
			}
			
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(result));
			int eventCode = parser.getEventType();
			// Created only once the input is set. A null result therefore means there was no
			// reply, while a non-null result may still have unset fields.
			rp = new ResponseParam(); 
			while(eventCode != XmlPullParser.END_DOCUMENT) {
				switch(eventCode) { 
					case XmlPullParser.START_TAG: {
							String tag = parser.getName();
							// Case-sensitive match; the error text is stored as the failure
							// reason.
							if (tag.equals("status")) {
								rp.setStatus(parser.nextText());
							}else if(tag.equals("error")){
								rp.setFailureReason(parser.nextText());
							}
							break;
						}
	
					case XmlPullParser.END_TAG:
						break;
					default:
						break; 
				} 
				// A parse exception leaves the loop, and rp is returned with what was read so far.
				eventCode = parser.next();
			}
		} catch (Exception e) {
		 
		}
		return rp;
	}

}
