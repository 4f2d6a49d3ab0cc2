/*
 * Requests one page of products for an agent, class and keyword from the API address ending in 510
 * and pulls the XML reply into a ProductListBean, including a total count. Parsing is one pass
 * over the events: a list start creates the collection, each item start creates a Product filled
 * by the following field tags, an item end appends it and the list end hands the collection to the
 * bean. Failures are printed and the partly filled bean is returned.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.ProductListBean;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.utils.MyLog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ProductListManager {

	private static ProductListManager instance = null;
	private final String TAG ="ProductListManager";

	private ProductListManager() {}

	public static ProductListManager newInstance() {
		if (instance == null) {
			instance = new ProductListManager();
		}
		return instance;
	}

	public ProductListBean doRequest(String agentId, String classId, String keyword, String pageSize, String page) {
		ArrayList<HttpAdapter> httpAdapters = new ArrayList<HttpAdapter>();
		HttpHelper helper = new HttpHelper();
		// All five values are sent unchanged, so unlike the classification request a null classId
		// is not replaced by an empty string.
		httpAdapters.add(new HttpAdapter("AgentId", agentId));
		httpAdapters.add(new HttpAdapter("ClassId", classId));
		httpAdapters.add(new HttpAdapter("Keyword", keyword));
		httpAdapters.add(new HttpAdapter("Pagesize", pageSize));
		httpAdapters.add(new HttpAdapter("Page", page));
		helper.setUrl(EgoosApplication.URL_API + "510");

		ProductListBean mProductCFicationBean = new ProductListBean();
		List<ProductListBean.Product> list = null;
		ProductListBean.Product mProduct = null;
		try {
			String result = helper.doPost(httpAdapters);
			MyLog.i(TAG, "httpResult="+result);
			if (!TextUtils.isEmpty(result)) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(result));
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (eventType == XmlPullParser.START_TAG) {
							String tag = parser.getName();
							if (tag.equalsIgnoreCase("status")) {
								mProductCFicationBean.setStatus(parser.nextText());
							} else if (tag.equalsIgnoreCase("error")) {
								mProductCFicationBean.setError(parser.nextText());
							}else if (tag.equalsIgnoreCase("count")) {
								// count is stored as the raw element text; nothing parses it as a
								// number here.
								mProductCFicationBean.setCount(parser.nextText());
							} else if (tag.equalsIgnoreCase("list")) {
								list = new ArrayList<ProductListBean.Product>();
							} else if (tag.equalsIgnoreCase("item")) {
								// Field tags below need an item already started; mProduct stays
								// null until then and a setter would throw.
								mProduct = mProductCFicationBean.new Product();
							} else if (tag.equalsIgnoreCase("id")) {
								mProduct.setId(parser.nextText());
							} else if (tag.equalsIgnoreCase("name")) {
								mProduct.setName(parser.nextText());
							} else if (tag.equalsIgnoreCase("price")) {
								mProduct.setPrice(parser.nextText());
							} else if (tag.equalsIgnoreCase("portrait")) {
								mProduct.setPortrait(parser.nextText());
							} else if (tag.equalsIgnoreCase("sells")) {
								mProduct.setSells(parser.nextText());
							} else if (tag.equalsIgnoreCase("grade")) {
								mProduct.setGrade(parser.nextText());
							}
							
						}
						break;
					case XmlPullParser.END_TAG:
						String tag = parser.getName();
						// Only item and list end tags arrive here, and an item end needs an
						// enclosing list.
						if (tag.equalsIgnoreCase("item")) {
							list.add(mProduct);
						} else if (tag.equalsIgnoreCase("list")) {
							// The bean gets the collection only at the closing list tag.
							mProductCFicationBean.setList(list);
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mProductCFicationBean;

	}
}
