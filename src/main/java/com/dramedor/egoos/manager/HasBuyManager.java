/*
 * Fetches one page of the user's purchased deposit records from API 308 and parses the XML reply
 * into a DingCunEntity. newInstance lazily creates one shared manager. getHasBuyData posts a fixed
 * page size with the requested page, then reads status and error plus one DingCunItem per item
 * element, appending each at its closing tag. The entity is returned in every path, empty when the
 * reply is empty.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.DingCunEntity;
import com.dramedor.egoos.entity.DingCunItem;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.http.HttpHelper;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 定存我购买的
 */
public class HasBuyManager {

	/** 对象实例 */
	private static HasBuyManager instance = null;

	private HasBuyManager() {
	}

	/**
	 * 初始化
	 * 
	 * @return 对象实例
	 */
	public static HasBuyManager newInstance() {

		if (null == instance) {
			instance = new HasBuyManager();
		}

		return instance;
	}

	/**
	 * 获取到我购买的定存数据
	 * 
	 * @param page 第几页，每页20条
	 */
	public DingCunEntity getHasBuyData(int page) {
		ArrayList<HttpAdapter> params = new ArrayList<HttpAdapter>();
		// Page size is always the string "20"; page goes through String.valueOf, so page 3 is sent
		// as "3".
		params.add(new HttpAdapter("Pagesize", "20"));
		params.add(new HttpAdapter("Page", String.valueOf(page)));
		HttpHelper httpHelper = new HttpHelper();
		// 设置api 请求的url
		httpHelper.setUrl(EgoosApplication.URL_API + "308");
		DingCunEntity dayIncome = new DingCunEntity();
		DingCunItem mIncomeItem = null;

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
							mIncomeItem = new DingCunItem();

						} else if (tagName.equalsIgnoreCase("Name")) {
							// The null checks skip field tags that come before the first item.
							// mIncomeItem is not cleared when an item closes, so a field tag
							// between two items overwrites the item already added.
							if (mIncomeItem != null) {
								mIncomeItem.Name = parser.nextText();
							}
						} else if (tagName.equalsIgnoreCase("DepositNo")) {
							if (mIncomeItem != null) {
								mIncomeItem.DepositNo = parser.nextText();
							}
						} else if (tagName.equalsIgnoreCase("orderno")) {
							if (mIncomeItem != null) {
								mIncomeItem.orderno = parser.nextText();
							}
						} else if (tagName.equalsIgnoreCase("Amount")) {
							if (mIncomeItem != null) {
								// Amount must be an integer string. "12.5" or empty text throws
								// NumberFormatException, which ends parsing, and only the items
								// completed before it are kept.
								mIncomeItem.Amount = Integer.parseInt(parser
										.nextText());
							}
						} else if (tagName.equalsIgnoreCase("YieldRate")) {
							if (mIncomeItem != null) {
								mIncomeItem.YieldRate = parser.nextText();
							}
						} else if (tagName.equalsIgnoreCase("CreateDate")) {
							if (mIncomeItem != null) {
								mIncomeItem.CreateDate = parser.nextText();
							}
						} else if (tagName.equalsIgnoreCase("StartDate")) {
							if (mIncomeItem != null) {
								mIncomeItem.StartDate = parser.nextText();
							}
						} else if (tagName.equalsIgnoreCase("EndDate")) {
							if (mIncomeItem != null) {
								mIncomeItem.EndDate = parser.nextText();
							}
						} else if (tagName.equalsIgnoreCase("Period")) {
							if (mIncomeItem != null) {
								mIncomeItem.Period = parser.nextText();
							}

						}
					} else if (eventType == XmlPullParser.END_TAG) {

						String tagName = parser.getName();
						if (tagName.equalsIgnoreCase("item")) {
							// 把一条收益信息添加到其集合中
							if (mIncomeItem != null) {
								// Items are added only at their end tag, so an item the reply
								// opens but never closes is dropped.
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
			// Errors are printed and fall through to return the partly filled entity.
			e.printStackTrace();
		}
		return dayIncome;
	}
}
