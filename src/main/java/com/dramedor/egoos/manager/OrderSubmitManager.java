/*
 * Submits an order by posting the caller's JSON text to the API address ending in 700 and reads
 * the XML reply into an OrderSubmitBean. Tags named status, error and id are matched
 * case-insensitively; anything else is skipped. Errors are printed and the bean is returned as far
 * as it was filled.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.OrderSubmitBean;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.utils.MyLog;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class OrderSubmitManager {
	private static OrderSubmitManager instance = null;
	private final String TAG = "OrderSubmitManager";

	private OrderSubmitManager() {}

	public static OrderSubmitManager newInstance() {
		if (instance == null) {
			instance = new OrderSubmitManager();
		}
		return instance;
	}

	public OrderSubmitBean doRequest(String json_data) {
		ArrayList<HttpAdapter> httpAdapters = new ArrayList<HttpAdapter>();
		HttpHelper helper = new HttpHelper();
		// The whole request body is that JSON text, sent as the single parameter Content.
		httpAdapters.add(new HttpAdapter("Content", json_data));
		helper.setUrl(EgoosApplication.URL_API + "700");
		MyLog.i(TAG,"url="+EgoosApplication.URL_API + "700");

		OrderSubmitBean mOrderSubmitBean = new OrderSubmitBean();
		try {
			String result = helper.doPost(httpAdapters);
			MyLog.i(TAG,"result="+result);
			if (!TextUtils.isEmpty(result)) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(result));
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (eventType == XmlPullParser.START_TAG) {
							String tag = parser.getName();
							if (tag.equalsIgnoreCase("status")) {
								mOrderSubmitBean.setStatus(parser.nextText());
							} else if (tag.equalsIgnoreCase("error")) {
								mOrderSubmitBean.setError(parser.nextText());
							} else if (tag.equalsIgnoreCase("id")) {
								mOrderSubmitBean.setId(parser.nextText());
							}
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			}
		} catch (Exception e) {
			// The caller sees no exception, only fields left unset.
			e.printStackTrace();
		}
		return mOrderSubmitBean;

	}
}
