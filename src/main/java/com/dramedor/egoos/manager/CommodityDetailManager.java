/*
 * Fetches one commodity's detail by posting its Id to API endpoint 505 and turning the XML reply
 * into a CommodityDetailBean. doRequest builds the parameter list and posts through a fresh
 * HttpHelper. It then walks the reply with a pull parser. Status, error, sku and specs go straight
 * onto the result, while the fields inside a detail element fill a Detail object that is attached
 * when that element closes. The class keeps no per-request state, so the one shared instance can
 * serve repeated calls.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.CommodityDetailBean;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.utils.MyLog;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 商品详情的获取
 */
public class CommodityDetailManager {

	private static CommodityDetailManager instance = null;
	private final String TAG = "CatalogueDetialManager";

	private CommodityDetailManager() {

	}

	/**
	 * Creates the single shared instance on the first call and returns that same object on every
	 * later call.
	 */
	public static CommodityDetailManager newInstance() {
		if (instance == null) {
			instance = new CommodityDetailManager();
		}
		return instance;
	}

	public CommodityDetailBean doRequest(String Id) {
		ArrayList<HttpAdapter> mParams = new ArrayList<HttpAdapter>();

		HttpHelper mHelper = new HttpHelper();
		mParams.add(new HttpAdapter("Id", Id));
		mHelper.setUrl(EgoosApplication.URL_API + "505");
		CommodityDetailBean result = new CommodityDetailBean();
		try {
			// Any exception from the post or the parse lands in the catch below, so the caller
			// still gets the result object with whatever fields were set before the failure.
			String httpResult = mHelper.doPost(mParams);
			MyLog.i(TAG, "httpResult=" + httpResult);
			CommodityDetailBean.Detail mDetail = null;
			// A null or empty reply skips parsing and returns the bare result.
			if (!TextUtils.isEmpty(httpResult)) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(httpResult));
				for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser
						.next()) {
					switch (type) {
					// These numbers match XmlPullParser's START_DOCUMENT (0), START_TAG (2) and
					// END_TAG (3) constants.
					case 0:
						// Start document
						break;
					case 2:
						// Start tag
						if (type == XmlPullParser.START_TAG) {
							String tagName = parser.getName();
							// Tag names compare ignoring case. nextText reads the element's text
							// and leaves the parser on its end tag, so case 3 never sees that end
							// tag. The id through grade branches write to mDetail, which only
							// exists once a detail start tag has appeared.
							if (tagName.equalsIgnoreCase("status"))
								result.setStatus(parser.nextText());
							else if (tagName.equalsIgnoreCase("error"))
								result.setError(parser.nextText());
							else if (tagName.equalsIgnoreCase("detail"))
								mDetail = new CommodityDetailBean.Detail();
							else if (tagName.equalsIgnoreCase("id"))
								mDetail.setId(parser.nextText());
							else if (tagName.equalsIgnoreCase("name"))
								mDetail.setName(parser.nextText());
							else if (tagName.equalsIgnoreCase("portrait"))
								mDetail.setPortrait(parser.nextText());
							else if (tagName.equalsIgnoreCase("photos"))
								mDetail.setPhotos(parser.nextText());
							else if (tagName.equalsIgnoreCase("sells"))
								mDetail.setSells(parser.nextText());
							else if (tagName.equalsIgnoreCase("classid"))
								mDetail.setClassid(parser.nextText());
							else if (tagName.equalsIgnoreCase("url"))
								mDetail.setUrl(parser.nextText());
							else if (tagName.equalsIgnoreCase("urlrewrite"))
								mDetail.setUrlrewrite(parser.nextText());
							else if (tagName.equalsIgnoreCase("grade"))
								mDetail.setGrade(parser.nextText());
							else if (tagName.equalsIgnoreCase("sku"))
								result.setSku(parser.nextText());
							else if (tagName.equalsIgnoreCase("specs"))
								result.setSpecs(parser.nextText());
						}
						break;
					case 3:

						String tagName = parser.getName();
						// Detail is read without nextText, so its own end tag arrives here and
						// hands the filled Detail to the result.
						if (tagName.equalsIgnoreCase("detail")) {
							result.setDetail(mDetail);
						}

						break;
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
