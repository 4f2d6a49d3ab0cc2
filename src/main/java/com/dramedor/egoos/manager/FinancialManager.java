/*
 * Reads the same endpoint 300 summary as FinancManager into a FinancialEntity, but stores each
 * value as the raw text of its tag, with no numeric parsing or formatting. doRegist posts an empty
 * parameter list and pull-parses the XML reply. It fills status, error, amount, yesterday, income,
 * week, month and yield. An exception is printed, and the partly filled entity is returned.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.FinancialEntity;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.http.HttpHelper;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class FinancialManager {

	private static FinancialManager instance = null;

	private FinancialManager() {

	}

	public static FinancialManager newInstance() {
		if (instance == null) {
			instance = new FinancialManager();
		}
		return instance;
	}

	public FinancialEntity doRegist() {
		ArrayList<HttpAdapter> mParams = new ArrayList<HttpAdapter>();

		HttpHelper mHelper = new HttpHelper();
		mHelper.setUrl(EgoosApplication.URL_API + "300");
		FinancialEntity result = new FinancialEntity();
		try {
			String httpResult = mHelper.doPost(mParams);
			// A null or empty reply skips parsing, leaving the entity as freshly constructed.
			if (!TextUtils.isEmpty(httpResult)) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(httpResult));
				for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser
						.next()) {
					if (type == XmlPullParser.START_TAG) {
						String tagName = parser.getName();
						// Every tag here compares ignoring case except yield, which must be
						// lowercase to match.
						if (tagName.equalsIgnoreCase("status"))
							result.status = parser.nextText();
						else if (tagName.equalsIgnoreCase("error"))
							result.error = parser.nextText();
						else if (tagName.equalsIgnoreCase("amount"))
							result.amount = parser.nextText();
						else if (tagName.equalsIgnoreCase("yesterday"))
							result.yesterday = parser.nextText();
						else if (tagName.equalsIgnoreCase("income"))
							result.income = parser.nextText();
						else if (tagName.equalsIgnoreCase("week"))
							result.week = parser.nextText();
						else if (tagName.equalsIgnoreCase("month"))
							result.month = parser.nextText();
						else if (tagName.equals("yield"))
							result.yield = parser.nextText();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
}
