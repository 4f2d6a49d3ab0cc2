/*
 * Fetches the last seven days of income yield from API 301 and returns them as a DayIncome.
 * Last7DayIncome posts RecordCount 7 and parses status and error. It builds one IncomeItem per
 * item element with its date and a yield rounded to four decimals, adding it when the item closes.
 * newInstance lazily creates one shared manager, and the DayIncome is returned in every path.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.DayIncome;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.IncomeItem;
import com.dramedor.egoos.http.HttpHelper;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class LastDayManager {
	/** 对象实例 */
	private static LastDayManager instance = null;

	private LastDayManager() {
	}

	/**
	 * 初始化
	 * 
	 * @return 对象实例
	 */
	public static LastDayManager newInstance() {

		if (null == instance) {
			instance = new LastDayManager();
		}

		return instance;
	}

	public DayIncome Last7DayIncome() {
		ArrayList<HttpAdapter> params = new ArrayList<HttpAdapter>();
		params.add(new HttpAdapter("RecordCount", "7"));
		HttpHelper httpHelper = new HttpHelper();
		// 设置api 请求的url
		httpHelper.setUrl(EgoosApplication.URL_API + "301");
		DayIncome dayIncome = new DayIncome();
		IncomeItem mIncomeItem = null;

		String httpResult = "";
		try {
			// 调用网络请求
			httpResult = httpHelper.doPost(params);

			if (!TextUtils.isEmpty(httpResult)) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(httpResult));
				int eventType = parser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						String tagName = parser.getName();
						if (tagName.equalsIgnoreCase("status")) {
							dayIncome.status = parser.nextText();
						} else if (tagName.equalsIgnoreCase("error")) {
							dayIncome.error = parser.nextText();
						}

						else if (tagName.equalsIgnoreCase("item")) {
							mIncomeItem = new IncomeItem();

						} else if (tagName.equalsIgnoreCase("incomedate")) {
							if (mIncomeItem != null) {
								// The date is stored exactly as received, with no formatting.
								mIncomeItem.incomedate = parser.nextText();
							}
						}

						else if (tagName.equalsIgnoreCase("yield")) {
							if (mIncomeItem != null) {
								// The yield text is stored in the yesterday field and then
								// reformatted: "0.5" becomes "0.5000". A non-numeric yield throws
								// NumberFormatException, and the catch keeps only the items
								// completed before it.
								mIncomeItem.yesterday = parser.nextText();
								float Amount = Float.parseFloat(mIncomeItem.yesterday);
								mIncomeItem.yesterday = String.format("%.4f",Amount);
							}
						}
						
					}else if (eventType == XmlPullParser.END_TAG) {

						String tagName = parser.getName();
						if (tagName.equalsIgnoreCase("item")) {
							// 把一条收益信息添加到其集合中
							if (mIncomeItem != null) {
								dayIncome.incomeData.add(mIncomeItem);
							}
						}
					}

					eventType = parser.next();
				}
				return dayIncome;
			} else {
				return dayIncome;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return dayIncome;
	}
}
