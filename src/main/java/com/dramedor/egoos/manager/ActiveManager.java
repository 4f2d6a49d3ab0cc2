/*
 * Posts a real name and card number to the address formed from EgoosApplication.URL_API plus
 * "310". It then reads the XML reply into a ResponseGlobal holding its status and error text. The
 * shared instance comes from newInstance().
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.ResponseGlobal;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.utils.MyLog;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 实名认证管理类
 */
public class ActiveManager {
	private final String TAG = this.getClass().getSimpleName();
	
	private static ActiveManager instance = null;
	
	private ActiveManager() {
		
	}
	
	/** 获得 ActiveManager 实例 */
	public static ActiveManager newInstance() {
		// Created on first use; later calls return the same object.
		if (instance == null) {
			instance = new ActiveManager();
		}
		return instance;
	}

	/** 执行实名认证 */
	public ResponseGlobal doActive(String CardNo,String RealName) {
		ArrayList<HttpAdapter> httpAdapters = new ArrayList<HttpAdapter>();
		httpAdapters.add(new HttpAdapter("RealName", RealName));
		httpAdapters.add(new HttpAdapter("CardNo", CardNo));
		
		HttpHelper helper = new HttpHelper();
		String url = EgoosApplication.URL_API+"310";
		helper.setUrl(url);

		String result = "";
		try {
			result = helper.doPost(httpAdapters);
			MyLog.i(TAG, "httpResult="+result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null is returned when the post failed or gave empty text, so callers can tell "no reply"
		// apart from a parsed reply.
		ResponseGlobal rp = null;
		try {
			if (TextUtils.isEmpty(result)) {
				return rp;
			}
			
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(result));
			int eventCode = parser.getEventType();
			// Created only after the parser has taken the input, so a reply with neither tag still
			// yields an object whose fields are unset.
			rp = new ResponseGlobal(); 
			// If parsing throws midway, the empty catch ends the loop and rp is returned holding
			// only the fields read so far.
			while(eventCode != XmlPullParser.END_DOCUMENT) {
				switch(eventCode) { 
					case XmlPullParser.START_TAG: {
							String tag = parser.getName();
							// Tag names are matched case-sensitively, and status and error are
							// read at any depth; every other element is skipped.
							if (tag.equals("status")) {
								rp.setStatus(parser.nextText());
							}else if(tag.equals("error")){
								rp.setError(parser.nextText());
							}
							break;
						}
	
					case XmlPullParser.END_TAG:
						break;
					default:
						break; 
				} 
				eventCode = parser.next();
			}
		} catch (Exception e) {
		 
		}
		return rp;
	}

}
