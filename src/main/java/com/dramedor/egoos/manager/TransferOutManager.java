/*
 * Sends a transfer-out request and keeps only the status and error of the XML reply in a
 * TransOutEntity, matching tag names exactly. Every other tag in the reply is read past and
 * ignored. The entity is returned whether the reply is empty, parsed, or the request threw, and
 * exceptions are swallowed without logging.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.TransOutEntity;
import com.dramedor.egoos.http.HttpHelper;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class TransferOutManager {

	private static TransferOutManager instance = null;
	
	private TransferOutManager() {}
	
	public static TransferOutManager newInstance() {
		if(instance == null ) {
			instance = new TransferOutManager();
		}
		return instance;
	}
	
	/**
	 * Posts the transfer-out amount to endpoint "303".
	 */
	public TransOutEntity doTransOut(int money) {
		
		ArrayList<HttpAdapter> httpAdapter = new ArrayList<HttpAdapter>();
		// The int goes out as its decimal text, so 250 is sent as "250".
		httpAdapter.add(new HttpAdapter("Amount", money+""));
	
		HttpHelper httpHelper = new HttpHelper();
		httpHelper.setUrl(EgoosApplication.URL_API + "303");
		TransOutEntity transOutEntity = new TransOutEntity();
		try {
			String httpResult = httpHelper.doPost(httpAdapter);
			if (!TextUtils.isEmpty(httpResult)) {

				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(httpResult));
				int eventType = parser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {

					if (eventType == XmlPullParser.START_TAG) {
						String tagName = parser.getName();
						if (tagName.equals("status")) {

							transOutEntity.status = parser.nextText();

						} else if (tagName.equals("error")) {

							transOutEntity.error = parser.nextText();

						} 

					}

					eventType = parser.next();
				}
				return transOutEntity;
			}

		} catch (Exception e) {
		
		}
		// Reached for an empty reply or a swallowed exception. The entity then holds only what was
		// read before the failure, or nothing at all.
		return transOutEntity;
	}
}
