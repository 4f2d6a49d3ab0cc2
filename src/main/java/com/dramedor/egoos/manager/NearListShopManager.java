/*
 * Asks the API address ending in 506 for shops near a longitude and latitude within a distance,
 * and pulls the XML reply into a NearShopListBean. Status and error go straight into the bean; a
 * list start creates the collection, each item start creates a shop that the following field tags
 * fill, an item end appends that shop, and the list end hands the collection to the bean. Any
 * failure is printed and the bean is returned as far as it was filled.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.NearShop;
import com.dramedor.egoos.entity.NearShopListBean;
import com.dramedor.egoos.http.HttpHelper;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class NearListShopManager {
	/**
	 * Created on the first newInstance call and reused after that; it keeps no per-request state.
	 */
	private static NearListShopManager instance = null;

	private NearListShopManager() {}

	public static NearListShopManager newInstance() {
		if (instance == null) {
			instance = new NearListShopManager();
		}
		return instance;
	}

	public NearShopListBean doRequest(String lng, String lat, String distance) {
		ArrayList<HttpAdapter> httpAdapters = new ArrayList<HttpAdapter>();
		HttpHelper helper = new HttpHelper();
		httpAdapters.add(new HttpAdapter("lng", lng));
		httpAdapters.add(new HttpAdapter("Lat", lat));
		httpAdapters.add(new HttpAdapter("distance", distance));
		helper.setUrl(EgoosApplication.URL_API + "506");

		NearShopListBean mNearShopListBean = new NearShopListBean();
		ArrayList<NearShop> list = null;
		NearShop mNearShop = null;
		try {
			String result = helper.doPost(httpAdapters);
			// A null or empty reply skips parsing and returns the bean as constructed.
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
								// nextText leaves the parser on the element's end tag, so the
								// next() at the bottom of the loop steps past it; an element with
								// child elements makes nextText throw.
								mNearShopListBean.setStatus(parser.nextText());
							} else if (tag.equalsIgnoreCase("error")) {
								mNearShopListBean.setError(parser.nextText());
							} else if (tag.equalsIgnoreCase("list")) {
								list = new ArrayList<NearShop>();
							} else if (tag.equalsIgnoreCase("item")) {
								// Field tags below need an item already started: before the first
								// item mNearShop is null and the setter throws.
								mNearShop = new NearShop();
							} else if (tag.equalsIgnoreCase("userid")) {
								mNearShop.setUserId(parser.nextText());
							} else if (tag.equalsIgnoreCase("name")) {
								mNearShop.setCompanyName(parser.nextText());
							} else if (tag.equalsIgnoreCase("createTime")) {
								mNearShop.setCreateTime(parser.nextText());
							} else if (tag.equalsIgnoreCase("region")) {
								mNearShop.setRegion(parser.nextText());
							} else if (tag.equalsIgnoreCase("addr")) {
								mNearShop.setAddr(parser.nextText());
							} else if (tag.equalsIgnoreCase("telphone")) {
								mNearShop.setTelphone(parser.nextText());
							} else if (tag.equalsIgnoreCase("distance")) {
								mNearShop.setDistance(parser.nextText());
							} else if (tag.equalsIgnoreCase("longitude")) {
								mNearShop.setLongitude(parser.nextText());
							} else if (tag.equalsIgnoreCase("latitude")) {
								mNearShop.setLatitude(parser.nextText());
							} else if (tag.equalsIgnoreCase("logo")) {
								mNearShop.setLogo(parser.nextText());
							} else if (tag.equalsIgnoreCase("services")) {
								mNearShop.setServices(parser.nextText());
							} else if (tag.equalsIgnoreCase("bhstart")) {
								mNearShop.setBhstart(parser.nextText());
							} else if (tag.equalsIgnoreCase("bhend")) {
								mNearShop.setBhend(parser.nextText());
							} else if (tag.equalsIgnoreCase("amount")) {
								mNearShop.setAmount(parser.nextText());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						String tag = parser.getName();
						// Only item and list end tags arrive here, because leaf end tags were
						// consumed by nextText; an item end needs an enclosing list, since list is
						// null until one starts.
						if (tag.equalsIgnoreCase("item")) {
							list.add(mNearShop);
						} else if (tag.equalsIgnoreCase("list")) {
							// The collection reaches the bean only at the closing list tag.
							mNearShopListBean.setList(list);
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
		return mNearShopListBean;

	}
}
