/*
 * Loads one page of trade records for a category from endpoint 304, sending page size, page number
 * and category as text. It fills a TradeDeatailEntity from the XML reply, matching tag names
 * regardless of case. Each item start tag begins a TradeDeatailItem that the Amount, CreateTime,
 * CDESC and category tags fill. The item end tag appends that item to incomeData. The entity is
 * always returned; on an empty reply or an exception it holds only what was parsed before that
 * point.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.TradeDeatailEntity;
import com.dramedor.egoos.entity.TradeDeatailItem;
import com.dramedor.egoos.http.HttpHelper;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class TradeDetailManager {
	
	private static TradeDetailManager instance = null;
	private TradeDetailManager() {}
	
	public static TradeDetailManager newInstance() {
		if(instance == null ){
			instance = new TradeDetailManager();
		}
		return instance;
	}
	public TradeDeatailEntity getTradeDetail(int Pagesize,int Page,int catrgory) {

		ArrayList<HttpAdapter> httpAdapter = new ArrayList<HttpAdapter>();
		httpAdapter.add(new HttpAdapter("Pagesize",""+Pagesize));
		httpAdapter.add(new HttpAdapter("Page",""+Page));
		httpAdapter.add(new HttpAdapter("Category",""+catrgory));
		
		HttpHelper httpHelper = new HttpHelper();
		httpHelper.setUrl(EgoosApplication.URL_API + "304");
		TradeDeatailEntity tradeDeatailEntity = new TradeDeatailEntity();
		// Null until the first item tag. The null checks below make field tags that appear outside
		// any item be ignored instead of throwing.
		TradeDeatailItem  tradeDeatailItem =null;
		try {
			String httpResult = httpHelper.doPost(httpAdapter);
			if (!TextUtils.isEmpty(httpResult)) {

				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(httpResult));
				int eventType = parser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {

					if (eventType == XmlPullParser.START_TAG) {
						String tagName = parser.getName();
						if (tagName.equalsIgnoreCase("status")) {

							tradeDeatailEntity.status = parser.nextText();

						} else if (tagName.equalsIgnoreCase("error")) {
							
							tradeDeatailEntity.error = parser.nextText();

						} else if (tagName.equalsIgnoreCase("item")) {

							tradeDeatailItem = new TradeDeatailItem();

						} else if (tagName.equalsIgnoreCase("Amount")) {

							if (tradeDeatailItem != null) {

								tradeDeatailItem.Amount = parser.nextText();

								// Reformats the amount to two decimals: 12.5 becomes 12.50 and 3
								// becomes 3.00. Text that is not a number throws here, which ends
								// parsing and keeps only the items already added.
								float Amount = Float.parseFloat(tradeDeatailItem.Amount);
								
								tradeDeatailItem.Amount = String.format("%.2f",Float.valueOf(Amount));

							}

						} else if (tagName.equalsIgnoreCase("CreateTime")) {

							if (tradeDeatailItem != null) {
								
								tradeDeatailItem.CreateTime = parser.nextText();

							}

						} else if (tagName.equalsIgnoreCase("CDESC")) {
							

							if (tradeDeatailItem != null) {

								tradeDeatailItem.CDESC = parser.nextText();

							}

						}else if (tagName.equalsIgnoreCase("category")) {

							if (tradeDeatailItem != null) {

								tradeDeatailItem.category = parser.nextText();

							}

						}

					} else if (eventType == XmlPullParser.END_TAG) {

						String tagName = parser.getName();

						if (tagName.equalsIgnoreCase("item")) {

							if (tradeDeatailItem != null) {

								// An item is listed only when its end tag is reached, so an item
								// cut off by a parse failure is left out.
								tradeDeatailEntity.incomeData.add(tradeDeatailItem);

							}

						}

					}

					eventType = parser.next();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return tradeDeatailEntity;
	}
}
