/*
 * Requests products for an agent, optionally narrowed by class and keyword, from the API address
 * ending in 510, and pulls the XML reply into a ProductCFicationBean. Status and error go straight
 * into the bean; a list start creates the collection, each item start creates a Product that the
 * following field tags fill, an item end appends it and the list end hands the collection over.
 * Failures are printed and the bean is returned as far as it was filled.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.ProductCFicationBean;
import com.dramedor.egoos.http.HttpHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ProductCFicationManager {

	private static ProductCFicationManager instance = null;

	private ProductCFicationManager() {}

	public static ProductCFicationManager newInstance() {
		if (instance == null) {
			instance = new ProductCFicationManager();
		}
		return instance;
	}

	public ProductCFicationBean doRequest(String agentId, String classId, String keyword) {
		ArrayList<HttpAdapter> httpAdapters = new ArrayList<HttpAdapter>();
		HttpHelper helper = new HttpHelper();
		httpAdapters.add(new HttpAdapter("agentId", agentId));
		// A null or empty classId is sent as an empty string; agentId and keyword go as given.
		if (TextUtils.isEmpty(classId)) {
			httpAdapters.add(new HttpAdapter("classId", ""));
		} else {
			httpAdapters.add(new HttpAdapter("classId", classId));
		}
		httpAdapters.add(new HttpAdapter("keyword", keyword));
		helper.setUrl(EgoosApplication.URL_API + "510");

		ProductCFicationBean mProductCFicationBean = new ProductCFicationBean();
		List<ProductCFicationBean.Product> list = null;
		ProductCFicationBean.Product mProduct = null;
		try {
			String result = helper.doPost(httpAdapters);
			Log.i("ProductCFicationManager", result);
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
							} else if (tag.equalsIgnoreCase("list")) {
								list = new ArrayList<ProductCFicationBean.Product>();
							} else if (tag.equalsIgnoreCase("item")) {
								// Product is an inner class of this bean. Field tags below need an
								// item already started, since mProduct is null until then and a
								// setter would throw.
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
						// Leaf end tags were consumed by nextText, so only item and list arrive
						// here; an item end needs an enclosing list, as list is null until one
						// starts.
						String tag = parser.getName();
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
