/*
 * Requests a validation code for a mobile number. It posts the device identifiers, the number and
 * a Mold value to endpoint 199 under URL_API, then copies status, error and code from the XML
 * reply into a ValidateCode. The two public methods run the same steps and differ only in the Mold
 * value they send. Both return null when the reply is empty, which is also what a failed POST
 * leaves, or when parsing throws. Callers get the single instance from newInstance.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.ValidateCode;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.PhoneUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class RegistManager {

	private final String TAG = "RegistManager";
	private static RegistManager instance = null;
	
	private RegistManager () {}
	
	/**
	 * Creates the instance on the first call and hands back that same object on every later call.
	 */
	public static RegistManager newInstance() {
		if(instance == null ) {
			instance = new RegistManager();
		}
		return instance;
	}
	
	/**
	 * Sends Mold 23. PhoneUtils is called on every request, so the IMEI and IMSI are read at call
	 * time rather than cached here.
	 */
	public ValidateCode getYanzheng(String iphone) {
		ArrayList<HttpAdapter> httpAdapter = new ArrayList<HttpAdapter>();
		HttpHelper httpHelper  = new HttpHelper();
		httpAdapter.add(new HttpAdapter("IMEI", PhoneUtils.getImei()));
		httpAdapter.add(new HttpAdapter("IMSI", PhoneUtils.getPhoneIMSI()));
		httpAdapter.add(new HttpAdapter("Mobile",iphone));
		httpAdapter.add(new HttpAdapter("Mold","23"));
		httpHelper.setUrl(EgoosApplication.URL_API + "199");
		
		// Starts empty so that a thrown POST falls through to the isEmpty check below and the
		// method returns null instead of parsing.
		String httpResult = "";
		try {
			httpResult = httpHelper.doPost(httpAdapter);
			
			// the response carries the validation code, so its body is not logged
			MyLog.i(TAG, "httpResult received");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		try {
			if(TextUtils.isEmpty(httpResult)) {
				return null;
			}

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(httpResult));
			int eventType = parser.getEventType();
			ValidateCode prase = new ValidateCode();
			
			// Only the status, error and code tags are copied; any other tag is stepped over.
			// nextText leaves the parser on the element's end tag, and next() then moves past it.
			// A tag that appears twice keeps its last value, and a tag that is absent leaves its
			// field unassigned by this method.
			while(eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) {
					String tagName = parser.getName();
					if ( tagName.equals("status")) {
						prase.status = parser.nextText();
					} else if (tagName.equals("error")) {
						prase.error = parser.nextText();
					} else if  (tagName.equals("code")) {
						prase.code = parser.nextText();
					}
				}
				eventType = parser.next();
			}
			return prase;
		
		} catch (Exception e) {
		// A parser error throws away whatever was read so far and returns null. RegistManager1
		// instead keeps the partial result.
		return null;
		}
	}

/**
 * Same request and parsing as getYanzheng; only the Mold value differs, 18 instead of 23.
 */
public ValidateCode getYanzheng1(String iphone) {
	ArrayList<HttpAdapter> httpAdapter = new ArrayList<HttpAdapter>();
	HttpHelper httpHelper  = new HttpHelper();
	httpAdapter.add(new HttpAdapter("IMEI", PhoneUtils.getImei()));
	httpAdapter.add(new HttpAdapter("IMSI", PhoneUtils.getPhoneIMSI()));
	httpAdapter.add(new HttpAdapter("Mobile",iphone));
	httpAdapter.add(new HttpAdapter("Mold","18"));
	httpHelper.setUrl(EgoosApplication.URL_API + "199");
	
	String httpResult = "";
	try {
		httpResult = httpHelper.doPost(httpAdapter);
		
		// the response carries the validation code, so its body is not logged
		MyLog.i(TAG, "httpResult received");
	} catch (Exception e1) {
		e1.printStackTrace();
	}
	
	try {
		if(TextUtils.isEmpty(httpResult)) {
			return null;
		}

		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(httpResult));
		int eventType = parser.getEventType();
		ValidateCode prase = new ValidateCode();
		
		while(eventType != XmlPullParser.END_DOCUMENT) {
			if(eventType == XmlPullParser.START_TAG) {
				String tagName = parser.getName();
				if ( tagName.equals("status")) {
					prase.status = parser.nextText();
				} else if (tagName.equals("error")) {
					prase.error = parser.nextText();
				} else if  (tagName.equals("code")) {
					prase.code = parser.nextText();
				}
			}
			eventType = parser.next();
		}
		return prase;
	
	} catch (Exception e) {
	return null;
	}
}
}
