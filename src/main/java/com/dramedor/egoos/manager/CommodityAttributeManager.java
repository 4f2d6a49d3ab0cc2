/*
 * Requests the record for one commodity id from URL_API plus "503". It copies the status, error,
 * attr and id elements of the XML reply onto a single CommodityAttributeBean. The reply is read
 * flat, so no list or entry cursor is kept, and each matching start tag overwrites its bean field.
 * The bean is always returned, still at its defaults when the reply is empty or the request
 * throws.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.CommodityAttributeBean;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.utils.MyLog;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 根据商品目录编号获取商品目录信息
 * 
 */
public class CommodityAttributeManager {
	private final String TAG = "CommodityAttributeManager";

	/**
	 * Created lazily by newInstance() and shared afterwards.
	 */
	private static CommodityAttributeManager instance = null;

	private CommodityAttributeManager() {

	}

	/** 获得 CommodityAttributeManager 实例 */
	public static CommodityAttributeManager newInstance() {
		if (instance == null) {
			instance = new CommodityAttributeManager();
		}
		return instance;
	}

	/** 根据商品目编号获取商品目录信息 */
	public CommodityAttributeBean doRequest(String Id) {

		ArrayList<HttpAdapter> httpAdapters = new ArrayList<HttpAdapter>();
		HttpHelper helper = new HttpHelper();
		httpAdapters.add(new HttpAdapter("Id", Id));
		String url = EgoosApplication.URL_API + "503";
		helper.setUrl(url);
		// Created before the request, so a failure still returns a bean.
		CommodityAttributeBean mCatalogueCommodityAttributeBean = new CommodityAttributeBean();
		try {
			String result = helper.doPost(httpAdapters);
			MyLog.i(TAG, "httpResult=");
			if (!TextUtils.isEmpty(result)) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(result));
				int evetntType = parser.getEventType();
				while (evetntType != XmlPullParser.END_DOCUMENT) {
					switch (evetntType) {
					case XmlPullParser.START_TAG: {
						String name = parser.getName();
						// Matches ignore case and depth, so if id appears twice, the last value
						// wins.
						if (name.equalsIgnoreCase("status")) {
							mCatalogueCommodityAttributeBean.setStatus(parser.nextText());
						} else if (name.equalsIgnoreCase("error")) {
							mCatalogueCommodityAttributeBean.setError(parser.nextText());
						} else if (name.equalsIgnoreCase("attr")) {
							mCatalogueCommodityAttributeBean.setAttr(parser.nextText());
						} else if (name.equalsIgnoreCase("id")) {
							mCatalogueCommodityAttributeBean.setId(parser.nextText());
						}
						break;
					}
					// End tags and text events need no handling, because values are pulled with
					// nextText at their start tags.
					default:
						break;
					}
					evetntType = parser.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCatalogueCommodityAttributeBean;
	}

}
