/*
 * Fetches the home-page recommended products from API 507 and turns the XML reply into a
 * RecoProductsBean. newInstance lazily creates one shared manager. doRequest posts the record
 * count and category through HttpHelper, then walks the reply with a pull parser. It fills status
 * and error, and collects one RecoProduct per item element. The bean is returned in every path:
 * empty for an empty reply, partly filled if parsing throws.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.RecoProductsBean;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.utils.MyLog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 首页推荐的产品
 */
public class FirstPageRecoProductsManager {
	private final String TAG = getClass().getSimpleName();
	/** 对象实例 */
	private static FirstPageRecoProductsManager instance = null;

	private FirstPageRecoProductsManager() {
	}

	/**
	 * 初始化
	 * 
	 * @return 对象实例
	 */
	public static FirstPageRecoProductsManager newInstance() {

		// Created on the first call and reused afterwards; doRequest keeps all request state in
		// locals.
		if (null == instance) {
			instance = new FirstPageRecoProductsManager();
		}

		return instance;
	}

	/**
	 * 执行网络请求
	 * 
	 * @param recordCount
	 *  记录条数
	 * @param category
	 *  产品类别
	 * @return api的返回值
	 */
	public RecoProductsBean doRequest(String recordCount,String category) {
		ArrayList<HttpAdapter> params = new ArrayList<HttpAdapter>();

		// 网络请求处理
		HttpHelper httpHelper = new HttpHelper();
		// 设置http请求的参数
		params.add(new HttpAdapter("RecordCount", recordCount));
		params.add(new HttpAdapter("Category", category));

		// 设置api 请求的url
		httpHelper.setUrl(EgoosApplication.URL_API + "507");

		RecoProductsBean  mRecoProductsBean = new RecoProductsBean();
		// list stays null until a list start tag arrives and is attached to the bean only at the
		// matching end tag, so a reply cut off inside list leaves the bean's list unset.
		List<RecoProductsBean.RecoProduct> list = null;
		RecoProductsBean.RecoProduct mRecoProduct = null;

		String httpResult = "";
		try {
			// 调用网络请求
			httpResult = httpHelper.doPost(params);
			MyLog.i(TAG, "httpResult=" + httpResult);
			
			if (!TextUtils.isEmpty(httpResult)) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(httpResult));
				int eventType = parser.getEventType();
                String tagName_curr = "";
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (eventType == XmlPullParser.START_TAG) {
							tagName_curr = parser.getName();
							// Tags match case-insensitively. nextText reads the element's text and
							// leaves the parser on its end tag, so the following next() moves past
							// it and field end tags never reach the END_TAG case.
							if (tagName_curr.equalsIgnoreCase("status")) {
								mRecoProductsBean.setStatus(parser.nextText());
							} else if (tagName_curr.equalsIgnoreCase("error")) {
								mRecoProductsBean.setError(parser.nextText());
							} else if (tagName_curr.equalsIgnoreCase("list")) {
								list = new ArrayList<RecoProductsBean.RecoProduct>();
							} else if (tagName_curr.equalsIgnoreCase("item")) {
								mRecoProduct = mRecoProductsBean.new RecoProduct();
							} else if (tagName_curr.equalsIgnoreCase("id")) {
								// A field tag before any item leaves mRecoProduct null; the
								// resulting NullPointerException is caught below, and the bean
								// parsed so far is returned.
								mRecoProduct.setId(parser.nextText());
							} else if (tagName_curr.equalsIgnoreCase("name")) {
								mRecoProduct.setName(parser.nextText());
							} else if (tagName_curr.equalsIgnoreCase("price")) {
								mRecoProduct.setPrice(parser.nextText());
							} else if (tagName_curr.equalsIgnoreCase("portrait")) {
								mRecoProduct.setPortrait(parser.nextText());
							} else if (tagName_curr.equalsIgnoreCase("sells")) {
								mRecoProduct.setSells(parser.nextText());
							} else if (tagName_curr.equalsIgnoreCase("grade")) {
								mRecoProduct.setGrade(parser.nextText());
							} 
						}
						break;
					case XmlPullParser.END_TAG:
						tagName_curr = parser.getName();
						// Products are appended as their item closes, so they keep their order
						// from the reply.
						if (tagName_curr.equalsIgnoreCase("item")) {
							list.add(mRecoProduct);
						} else if (tagName_curr.equalsIgnoreCase("list")) {
							mRecoProductsBean.setList(list);
						} 
						break;
					case XmlPullParser.START_DOCUMENT:
						break;
					default:
							break;
					}
					eventType = parser.next();
				}
			} else {
				return mRecoProductsBean;
			}

		} catch (Exception e) {
			// Network and parse errors are only printed; the caller never gets null.
			e.printStackTrace();
		}
		return mRecoProductsBean;
	}
}
