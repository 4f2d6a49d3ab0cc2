/*
 * Requests one page of brand entries from URL_API plus "102" and builds a BrandAssortmentBean by
 * walking the XML reply with a pull parser. While walking, the method keeps two cursors, the list
 * being filled and the entry being filled. Each cursor is opened on its start tag and attached on
 * its end tag. A new bean is always returned, even when the request or the parse fails, so callers
 * must inspect its fields rather than test for null.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.BrandAssortmentBean;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.utils.MyLog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取分页的品牌信息列表
 */
public class BrandAssortmentManager {
	private final String TAG = this.getClass().getSimpleName();
	
	/**
	 * Single shared instance, created by the first newInstance() call.
	 */
	private static BrandAssortmentManager instance = null;
	
	private BrandAssortmentManager() {
		
	}
	
	/** 获得 BrandAssortmentManager 实例 */
	public static BrandAssortmentManager newInstance() {
		if (instance == null) {
			instance = new BrandAssortmentManager();
		}
		return instance;
	}

	/** 获取分页的品牌信息列表 */
	public BrandAssortmentBean doRequest(String PageIndex,String PageSize) {
		
		ArrayList<HttpAdapter> httpAdapters = new ArrayList<HttpAdapter>();	
		HttpHelper helper = new HttpHelper();
		// Page index and size are passed on as the given strings; nothing here checks their range.
		httpAdapters.add(new HttpAdapter("PageIndex", PageIndex));	
		httpAdapters.add(new HttpAdapter("PageSize", PageSize));	
		String url = EgoosApplication.URL_API+"102";
		helper.setUrl(url);
		
		// Returned even on failure; its fields stay unset when the reply is empty.
		BrandAssortmentBean mBrandAssortmentBean= new BrandAssortmentBean();
		List <BrandAssortmentBean.BrandAssortment> mBrandAssortmentList =null;
		BrandAssortmentBean.BrandAssortment  mBrandAssortment=null;
		try {
			String result = helper.doPost(httpAdapters);
			MyLog.i(TAG, "httpResult="+result);
			if (!TextUtils.isEmpty(result)) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(result));
				int evetntType = parser.getEventType();
				while(evetntType != XmlPullParser.END_DOCUMENT) {
					switch(evetntType) { 
					case XmlPullParser.START_DOCUMENT: break;					
					case XmlPullParser.START_TAG: {
							String name = parser.getName();
							// Names are compared ignoring case, and nesting is not checked, so an
							// id, name or logo tag anywhere is applied to the current entry.
							if (name.equalsIgnoreCase("status")){
								mBrandAssortmentBean.setStatus(parser.nextText());
							}else if (name.equalsIgnoreCase("error")){
								mBrandAssortmentBean.setError(parser.nextText());
							}else if(name.equalsIgnoreCase("count")){
								mBrandAssortmentBean.setCount(parser.nextText());
							}else if (name.equalsIgnoreCase("list")){
								mBrandAssortmentList = new ArrayList<BrandAssortmentBean.BrandAssortment>();
							}else if (name.equalsIgnoreCase("item")){
								// Each item starts a new inner-class entry that the following id,
								// name and logo tags fill. For example,
								// <list><item><id>7</id><name>A</name></item></list> gives a list
								// with one entry whose id is "7" and name is "A".
								mBrandAssortment=mBrandAssortmentBean.new BrandAssortment();
							}else if (name.equalsIgnoreCase("id")){
								mBrandAssortment.setId(parser.nextText());
							}else if (name.equalsIgnoreCase("name")){
								mBrandAssortment.setName(parser.nextText());
							}else if (name.equalsIgnoreCase("logo")){
								mBrandAssortment.setLogo(parser.nextText());														
							}
							break;
						}

					case XmlPullParser.END_TAG:{
						String name = parser.getName();
						// An entry joins the list only when its item tag closes, and the list is
						// attached to the bean only when the list tag closes.
						if (name.equalsIgnoreCase("item")){
							mBrandAssortmentList.add(mBrandAssortment);
						}else if (name.equalsIgnoreCase("list")){
							mBrandAssortmentBean.setList(mBrandAssortmentList);
						}
						break;
						}
					default:
						break; 
					} 
					evetntType = parser.next();
				}
			}
		} catch (Exception e) {
			// Any exception ends parsing and leaves the bean as filled so far. This includes a
			// null cursor when id, name, logo or item appears outside its parent.
			e.printStackTrace();
		}
		return mBrandAssortmentBean;
	}

}
