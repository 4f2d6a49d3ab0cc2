/*
 * Loads one page of records from API endpoint 305 into a DingCunEntity. getDingCunData posts the
 * page size and page number, then pull-parses the XML reply. Status and error fill the entity.
 * Each item start tag opens a new DingCunItem, the known child tags fill it, and the item end tag
 * appends it to incomeData. Failures are printed, and the partly filled entity is returned.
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

public class DingCunBaoManager {

	private static DingCunBaoManager instance = null;

	private DingCunBaoManager() {

	}

	public static DingCunBaoManager newInstance() {
		if (instance == null) {
			instance = new DingCunBaoManager();
		}
		return instance;
	}

	/**
	 * Both ints are sent as decimal strings: for example, PageSize 20 and Page 1 become "20" and
	 * "1".
	 */
	public DingCunEntity getDingCunData(int PageSize, int Page){   
		ArrayList<HttpAdapter> mParams = new ArrayList<HttpAdapter>();
		mParams.add(new HttpAdapter("Pagesize", PageSize+""));
		mParams.add(new HttpAdapter("Page", Page+""));
		HttpHelper mHelper = new HttpHelper();
		mHelper.setUrl(EgoosApplication.URL_API + "305");
		DingCunEntity result = new DingCunEntity();

		try {
			// An exception from the post or the parse is printed below, and the entity comes back
			// holding the items added so far.
			String httpResult = mHelper.doPost(mParams);
			DingCunItem item = null;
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
						else if (tagName.equalsIgnoreCase("item")) {
							// A fresh object for each item element keeps entries apart. Child tags
							// that come before the first item are skipped by the null checks
							// below.
							item = new DingCunItem();
						}
						else if (tagName.equalsIgnoreCase("Name")) {
							if(item!=null)
								item.Name = parser.nextText();
						}
						else if (tagName.equalsIgnoreCase("DepositNo")) {
							if(item!=null)
								item.DepositNo = parser.nextText();
						}
						else if (tagName.equalsIgnoreCase("orderno")) {
							if(item!=null)
								item.orderno = parser.nextText();
						}
						else if (tagName.equalsIgnoreCase("Amount")) {
							// Integer.parseInt throws on blank or decimal text. That exception
							// ends the whole parse, keeping only the items already appended.
							if(item!=null)
								item.Amount = Integer.parseInt(parser.nextText());
						}
						else if (tagName.equalsIgnoreCase("YieldRate")) {
							if(item!=null){
								item.YieldRate = parser.nextText();
								// The rate is rewritten to two decimals using the default locale:
								// for example, "4.5" becomes "4.50" and "3.456" becomes "3.46".
								float temp = Float.parseFloat(item.YieldRate);
								item.YieldRate = String.format("%.2f", temp);
							}	
						}
						else if (tagName.equalsIgnoreCase("CreateDate")) {
							if(item!=null)
								item.CreateDate = parser.nextText();
						}
						else if (tagName.equalsIgnoreCase("StartDate")) {
							if(item!=null)
								item.StartDate = parser.nextText();
						}else if (tagName.equalsIgnoreCase("EndDate")) {
							if(item!=null)
								item.EndDate = parser.nextText();
						}
						else if (tagName.equalsIgnoreCase("Period")) {
							if(item!=null)
								item.Period = parser.nextText();
						}
					} else if (type == XmlPullParser.END_TAG) {
						String tagName = parser.getName();
						// Only item end tags are seen unread here, because nextText has already
						// consumed the end tags of the text children.
						if (tagName.equalsIgnoreCase("item")) {
							if(item!=null){
								result.incomeData.add(item);
							}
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
