/*
 * Posts the device IMEI and IMSI to API 201 and parses status, error and token from the XML reply
 * into a ResponseParam, parsing the same way as LoginManager.login. The result is null when no
 * reply text comes back. A parse failure after setup returns the fields read so far. newInstance
 * lazily creates one shared manager.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.ResponseParam;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.utils.PhoneUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class LoginManagerYanzheng {
	/** 对象实例 */
	private static LoginManagerYanzheng instance = null;

	private LoginManagerYanzheng() {
	}

	/**
	 * 初始化
	 * 
	 * @return 对象实例
	 */
	public static LoginManagerYanzheng newInstance() {

		if (null == instance) {
			instance = new LoginManagerYanzheng();
		}

		return instance;
	}

	/**
	 * 执行网络请求
	 * 
	 * @return api的返回值
	 */
	public ResponseParam login(String account, String password) {
		ArrayList<HttpAdapter> params = new ArrayList<HttpAdapter>();
		// 网络请求处理
		HttpHelper httpHelper = new HttpHelper();
		// 设置http请求的参数
		params.add(new HttpAdapter("IMEI", PhoneUtils.getImei()));
		params.add(new HttpAdapter("IMSI", PhoneUtils.getPhoneIMSI()));

		// 设置api 请求的url
		httpHelper.setUrl(EgoosApplication.URL_API + "201");
		String httpResult = "";
		try {
			// 调用网络请求
			httpResult = httpHelper.doPost(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A thrown request is caught above and leaves httpResult as "", so both a failed request
		// and an empty reply return null.
		if (TextUtils.isEmpty(httpResult))
			return null;

		ResponseParam login = null;
		try {
			XmlPullParser parser = Xml.newPullParser();

			parser.setInput(new StringReader(httpResult));

			// 获取事件类型:文档开始事件START_DOCUMENT,文档结束事件END_DOCUMENT
			// 开始标签事件START_TAG,结束标签事件END_TAG,文本事件 TEXT
			int eventType = parser.getEventType();

			// Created after setInput, so a setInput failure returns null while a mid-document
			// error returns the partly filled object. Tag names match case-sensitively.
			login = new ResponseParam();

			String tagName = null;
			while (true) {
				if (eventType == XmlPullParser.END_DOCUMENT)
					break;
				if (eventType == XmlPullParser.START_TAG) {
					tagName = parser.getName();
					if (tagName.equals("status")) {
						login.setStatus(parser.nextText());
					} else if (tagName.equals("error")) {
						login.setFailureReason(parser.nextText());
					} else if (tagName.equals("token")) {
						login.token = parser.nextText();
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// 解析出错时返回已解析出的部分
		}
		return login;
	}
}
