/*
 * Reads a financial summary from API endpoint 300 into a FinancialEntity and formats each numeric
 * field to two decimals. doRegist posts an empty parameter list, logs the raw reply, then
 * pull-parses it. Status and error are stored as text. Amount, yesterday, income, week, month,
 * yield and AvaiAmount are parsed as floats and written back as two-decimal strings. Any
 * exception, including a NumberFormatException from a non-numeric value, is printed, and the
 * partly filled result is returned.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.FinancialEntity;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.utils.MyLog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class FinancManager {

	private static FinancManager instance = null;
	private final String TAG = getClass().getSimpleName();

	private FinancManager() {

	}

	public static FinancManager newInstance() {
		if (instance == null) {
			instance = new FinancManager();
		}
		return instance;
	}

	/**
	 * Each call makes its own HttpHelper and result, so nothing carries over between calls on the
	 * shared instance.
	 */
	public FinancialEntity doRegist() {
		ArrayList<HttpAdapter> mParams = new ArrayList<HttpAdapter>();

		HttpHelper mHelper = new HttpHelper();
		mHelper.setUrl(EgoosApplication.URL_API + "300");
		FinancialEntity result = new FinancialEntity();
		try {
			String httpResult = mHelper.doPost(mParams);
			MyLog.i(TAG, "httpResult=" + httpResult);
			if (!TextUtils.isEmpty(httpResult)) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(httpResult));
				for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser
						.next()) {
					if (type == XmlPullParser.START_TAG) {
						String tagName = parser.getName();
						if (tagName.equalsIgnoreCase("status"))
							result.status = parser.nextText();
						else if (tagName.equalsIgnoreCase("error"))
							result.error = parser.nextText();
						else if (tagName.equalsIgnoreCase("amount")){
							result.amount = parser.nextText();
							float temp = Float.parseFloat(result.amount);
							// This format call uses the default locale, so the separator depends
							// on the device: for example, 1234.5 becomes "1234.50" in a point
							// locale and "1234,50" in a comma locale.
							result.amount = String.format("%.2f", temp);
						}
						else if (tagName.equalsIgnoreCase("yesterday")){
							result.yesterday = parser.nextText();
							float temp = Float.parseFloat(result.yesterday);
							result.yesterday = String.format("%.2f", temp);
						}
						else if (tagName.equalsIgnoreCase("income")){
							result.income = parser.nextText();
							float temp = Float.parseFloat(result.income);
							result.income = String.format("%.2f", temp);
						}
						else if (tagName.equalsIgnoreCase("week")){
							result.week = parser.nextText();
							float temp = Float.parseFloat(result.week);
							result.week = String.format("%.2f", temp);
						}
						else if (tagName.equals("month")){
							result.month = parser.nextText();
							float temp = Float.parseFloat(result.month);
							result.month = String.format("%.2f", temp);
						}
						else if (tagName.equalsIgnoreCase("yield")){
							result.yield = parser.nextText();
							float temp = Float.parseFloat(result.yield);
							result.yield = String.format("%.2f", temp);
						}
						else if (tagName.equalsIgnoreCase("AvaiAmount")){
							result.avaiAmount = parser.nextText();
							float temp = Float.parseFloat(result.avaiAmount);
							// Locale.US fixes the decimal point, so 12.5 always becomes "12.50"
							// whatever the device locale.
							result.avaiAmount = String.format(Locale.US, "%.2f", temp);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
}
