/*
 * Retrieves the income entries for one order from API endpoint 309 and collects them in a
 * DingTouIncomEntity. The order number is the only parameter. The XML reply is pull-parsed so that
 * status and error fill the entity. Each item element becomes a DingTouIncomeItem filled from its
 * Income, ProfitForSDate and ProfitForEDate children, and the item's end tag appends it to
 * incomeData. All values are stored as text, without conversion.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.DingTouIncomEntity;
import com.dramedor.egoos.entity.DingTouIncomeItem;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.http.HttpHelper;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class DingCunIncomeManager {

	private static DingCunIncomeManager instance = null;

	private DingCunIncomeManager() {

	}

	public static DingCunIncomeManager newInstance() {
		if (instance == null) {
			instance = new DingCunIncomeManager();
		}
		return instance;
	}

	public DingTouIncomEntity getDingCunData(String OrderNo) {

		ArrayList<HttpAdapter> mParams = new ArrayList<HttpAdapter>();
		mParams.add(new HttpAdapter("OrderNo", OrderNo));
		HttpHelper mHelper = new HttpHelper();
		mHelper.setUrl(EgoosApplication.URL_API + "309");
		DingTouIncomEntity result = new DingTouIncomEntity();

		try {
			// Exceptions from the post or the parse are printed below, and the entity is returned
			// with any items already added.
			String httpResult = mHelper.doPost(mParams);
			DingTouIncomeItem item = null;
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
							// Child tags seen before any item leave item null and are skipped by
							// the checks below.
							item = new DingTouIncomeItem();
						}
						else if (tagName.equalsIgnoreCase("Income")) {
							if(item!=null)
								item.Income = parser.nextText();
						}
						else if (tagName.equalsIgnoreCase("ProfitForSDate")) {
							if(item!=null)
								item.ProfitForSDate = parser.nextText();
						}
						else if (tagName.equalsIgnoreCase("ProfitForEDate")) {
							if(item!=null)
								item.ProfitForEDate = parser.nextText();
						}
						
					} else if (type == XmlPullParser.END_TAG) {
						String tagName = parser.getName();
						// Only item end tags arrive here unread, because nextText already moved
						// past the end tags of the text children.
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
