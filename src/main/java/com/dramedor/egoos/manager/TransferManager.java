/*
 * Submits a transfer-in amount to endpoint 302 and reads status, error, Amount and OrderNo from
 * the XML reply into a TransInEntity. The raw reply is logged first. Tag names must match exactly,
 * including case. The entity is returned in every path; if the request or parsing throws, the
 * exception is swallowed and the fields read up to then are kept.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.TransInEntity;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.utils.MyLog;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class TransferManager {

	private static TransferManager instance = null;
	private final String TAG = getClass().getSimpleName();
	
	private TransferManager() {}
	
	public static TransferManager newInstance() {
		if(instance == null ) {
			instance = new TransferManager();
		}
		return instance;
	}
	
	public TransInEntity doTransIn(int money) {
		
		ArrayList<HttpAdapter> httpAdapter = new ArrayList<HttpAdapter>();
		// The amount is sent as its decimal text, so 500 goes out as "500".
		httpAdapter.add(new HttpAdapter("Amount", money+""));
		HttpHelper httpHelper = new HttpHelper();
		httpHelper.setUrl(EgoosApplication.URL_API + "302");
		TransInEntity transInEntity = new TransInEntity();
		try {
			String httpResult = httpHelper.doPost(httpAdapter);
			MyLog.i(TAG, "httpResult=" + httpResult);
			
			if (!TextUtils.isEmpty(httpResult)) {

				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(httpResult));
				int eventType = parser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {

					if (eventType == XmlPullParser.START_TAG) {
						String tagName = parser.getName();
						if (tagName.equals("status")) {

							transInEntity.status = parser.nextText();

						} else if (tagName.equals("error")) {

							transInEntity.error = parser.nextText();

						} else if (tagName.equals("Amount")) {

							// The reply's Amount must be integer text. A value such as 12.50
							// throws, parsing stops, and any OrderNo that follows stays unset.
							transInEntity.Amount = Integer.parseInt(parser.nextText());

						} else if (tagName.equals("OrderNo")) {

							transInEntity.OrderNo = parser.nextText();

						}

					}

					eventType = parser.next();
				}
				return transInEntity;
			}

		} catch (Exception e) {
		
		}
		return transInEntity;
	}
	
	
	
	
	
	
	
}
