/*
 * Registers a user by posting mobile, password, sex, name, verification code and device
 * identifiers to endpoint 200. It then reads status, error and token from the XML reply into a
 * RegisterResult. An empty reply, including the one a failed POST leaves, returns null. Once
 * parsing has begun, the result object is returned even if the parser throws partway through.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.RegisterResult;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.PhoneUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class RegistManager1 {

	private final String TAG = "RegistManager1";
	private static RegistManager1 instance = null;

	private RegistManager1() {
	}

	public static RegistManager1 newInstance() {
		if (instance == null) {
			instance = new RegistManager1();
		}
		return instance;
	}

	public RegisterResult doregister(String phone, String passWard, int Sex,
			String name, String Code) {
		ArrayList<HttpAdapter> httpAdapters = new ArrayList<HttpAdapter>();
		httpAdapters.add(new HttpAdapter("Mobile", phone));
		httpAdapters.add(new HttpAdapter("Password", passWard));
		httpAdapters.add(new HttpAdapter("IMEI", PhoneUtils.getImei()));
		// Sex is sent as its decimal text, so 1 goes out as "1".
		httpAdapters.add(new HttpAdapter("sex", Sex + ""));
		httpAdapters.add(new HttpAdapter("IMSI", PhoneUtils.getPhoneIMSI()));
		httpAdapters.add(new HttpAdapter("Name", name));
		httpAdapters.add(new HttpAdapter("Code", Code));
		HttpHelper httpHelper = new HttpHelper();
		httpHelper.setUrl(EgoosApplication.URL_API + "200");

		String httpResult = "";
		try {
			httpResult = httpHelper.doPost(httpAdapters);
			// the response carries the login token, so its body is not logged
			MyLog.i(TAG, "httpResult received");

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Declared outside the try so the code after the catch can still return it. It stays null
		// only when the method returns before parsing starts.
		RegisterResult prase = null;
		try {
			if (TextUtils.isEmpty(httpResult)) {
				return null;
			}

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(httpResult));
			int eventType = parser.getEventType();
			prase = new RegisterResult();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tagName = parser.getName();
					if (tagName.equals("status")) {
						prase.status = parser.nextText();
					} else if (tagName.equals("error")) {
						prase.error = parser.nextText();
					} else if (tagName.equals("token")) {
						prase.token = parser.nextText();
					}
				}
				eventType = parser.next();
			}
			return prase;

		} catch (Exception e) {
			// a parse error while reading tags keeps what was read so far
		}
		return prase;
	}
}
