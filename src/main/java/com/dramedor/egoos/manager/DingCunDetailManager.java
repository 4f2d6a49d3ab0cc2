/*
 * Fetches a single record from API endpoint 306 into a DingCunDetail, always asking for page 0
 * with page size 20. The pull-parse loop follows the list loader's pattern. Status and error fill
 * the result, an item start tag opens a DingCunItem, child tags fill it, and the item end tag
 * stores it. Here, though, tag names must match case exactly. incomeData also holds just one item,
 * so a later item replaces an earlier one.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.DingCunDetail;
import com.dramedor.egoos.entity.DingCunItem;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.http.HttpHelper;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class DingCunDetailManager {

	private static DingCunDetailManager instance = null;

	private DingCunDetailManager() {

	}

	public static DingCunDetailManager newInstance() {
		if (instance == null) {
			instance = new DingCunDetailManager();
		}
		return instance;
	}

	public DingCunDetail getDingCunData(){
		
		ArrayList<HttpAdapter> mParams = new ArrayList<HttpAdapter>();
		// Paging is fixed, so callers cannot choose the size or the page.
		mParams.add(new HttpAdapter("Pagesize", "20"));
		mParams.add(new HttpAdapter("Page", "0"));
		HttpHelper mHelper = new HttpHelper();
		mHelper.setUrl(EgoosApplication.URL_API + "306");
		DingCunDetail result = new DingCunDetail();

		try {
			// Exceptions from the post or the parse are printed below, and the result is returned
			// as filled so far.
			String httpResult = mHelper.doPost(mParams);
			DingCunItem item = null;
			if (!TextUtils.isEmpty(httpResult)) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(httpResult));
				for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser
						.next()) {
					if (type == XmlPullParser.START_TAG) {
						String tagName = parser.getName();
						// equals is case-sensitive, so a reply tag spelled "Status" or "name"
						// would not match.
						if (tagName.equals("status"))
							result.status = parser.nextText();
						else if (tagName.equals("error"))
							result.error = parser.nextText();
						else if (tagName.equals("item")) {
							item = new DingCunItem();
						}
						else if (tagName.equals("Name")) {
							if(item!=null)
								item.Name = parser.nextText();
						}
						else if (tagName.equals("DepositNo")) {
							if(item!=null)
								item.DepositNo = parser.nextText();
						}
						else if (tagName.equals("Amount")) {
							// A non-integer amount throws, which ends the parse with the result as
							// filled so far.
							if(item!=null)
								item.Amount = Integer.parseInt(parser.nextText());
						}
						else if (tagName.equals("YieldRate")) {
							// The yield rate is kept as raw text, without the two-decimal
							// formatting that the list loader applies.
							if(item!=null)
								item.YieldRate = parser.nextText();
						}
						else if (tagName.equals("CreateDate")) {
							if(item!=null)
								item.CreateDate = parser.nextText();
						}
						else if (tagName.equals("StartDate")) {
							if(item!=null)
								item.StartDate = parser.nextText();
						}else if (tagName.equals("EndDate")) {
							if(item!=null)
								item.EndDate = parser.nextText();
						}
						else if (tagName.equals("Period")) {
							if(item!=null)
								item.Period = parser.nextText();
						}
					} else if (type == XmlPullParser.END_TAG) {
						String tagName = parser.getName();
						if (tagName.equals("item")) {
							if(item!=null){
								// Each closing item overwrites incomeData, so the result holds the
								// last complete item in the reply.
								result.incomeData = item;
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
