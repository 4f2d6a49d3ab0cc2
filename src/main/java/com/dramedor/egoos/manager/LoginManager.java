/*
 * Logs a user in through API 201 by posting the device IMEI and IMSI with the mobile number and
 * password. It parses status, error and token from the XML reply into a ResponseParam. The result
 * is null when the request yields no text; otherwise it holds whatever the parser read before
 * finishing or failing. newInstance lazily creates one shared manager.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.ResponseParam;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.PhoneUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class LoginManager {
	private final String TAG = getClass().getSimpleName();
	/** 对象实例 */
	private static LoginManager instance = null;

	private LoginManager() {
	}

	/**
	 * 初始化
	 * 
	 * @return 对象实例
	 */
	public static LoginManager newInstance() {

		if (null == instance) {
			instance = new LoginManager();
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
		params.add(new HttpAdapter("Mobile", account));
		params.add(new HttpAdapter("Password", password));

		// 设置api 请求的url
		httpHelper.setUrl(EgoosApplication.URL_API + "201");
		String httpResult = "";
		try {
			// 调用网络请求
			httpResult = httpHelper.doPost(params);

			// 返回内容含有token,只记录长度
			MyLog.i(TAG, "httpResult length=" + (httpResult == null ? 0 : httpResult.length()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A thrown request leaves httpResult as "". TextUtils.isEmpty also treats null as empty,
		// so a failed request and an empty reply both return null.
		if (TextUtils.isEmpty(httpResult))
			return null;

		ResponseParam login = null;
		try {
			XmlPullParser parser = Xml.newPullParser();

			parser.setInput(new StringReader(httpResult));

			// 获取事件类型:文档开始事件START_DOCUMENT,文档结束事件END_DOCUMENT
			// 开始标签事件START_TAG,结束标签事件END_TAG,文本事件 TEXT
			int eventType = parser.getEventType();

			// The result object is created only after setInput succeeds, so a failure there
			// returns null rather than an empty ResponseParam.
			login = new ResponseParam();

			String tagName = null;
			while (true) {
				if (eventType == XmlPullParser.END_DOCUMENT)
					break;
				if (eventType == XmlPullParser.START_TAG) {
					tagName = parser.getName();
					// Unlike the list managers, tags here match case-sensitively, so a tag spelled
					// "Status" or "Token" is ignored.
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
