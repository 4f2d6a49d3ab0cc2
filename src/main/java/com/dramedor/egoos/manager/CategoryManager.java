/*
 * Posts a type id to URL_API plus "500" and turns the XML reply into a CategoriesWithGlobal
 * holding status, error and a list of categories. A pull parser opens a category on each item tag,
 * fills its id, name, child and ico, and appends it when the item closes. A bean is always
 * returned. Its category list is set only once a closing list tag is seen.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.CategoriesWithGlobal;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.utils.MyLog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 *  提供广告购买类别
 */
public class CategoryManager {
	private final String TAG = this.getClass().getSimpleName();
	
	/**
	 * Shared instance, created lazily by newInstance().
	 */
	private static CategoryManager instance = null;
	
	private CategoryManager() {
		
	}
	
	/** 获得 CategoryManager 实例 */
	public static CategoryManager newInstance() {
		if (instance == null) {
			instance = new CategoryManager();
		}
		return instance;
	}

	/** 提供广告购买类别 */
	public CategoriesWithGlobal doRequest(String Type) {
		ArrayList<HttpAdapter> httpAdapters = new ArrayList<HttpAdapter>();
		HttpHelper helper = new HttpHelper();
		// The argument is sent under the name "Id".
		httpAdapters.add(new HttpAdapter("Id",Type));
		String url = EgoosApplication.URL_API+"500";
		helper.setUrl(url);
		
		CategoriesWithGlobal mGoodsList= new CategoriesWithGlobal();
		// Created in advance, so an item seen before any list tag still has a list to join; a
		// later list tag replaces it with a fresh one.
		List<CategoriesWithGlobal.Category> mGoodsLists = new ArrayList<CategoriesWithGlobal.Category>();
		CategoriesWithGlobal.Category  mGoods=null;
		try {
			String result = helper.doPost(httpAdapters);
			MyLog.i(TAG,"httpResult="+result);
			if (!TextUtils.isEmpty(result)) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(result));
				int evetntType = parser.getEventType();
				while(evetntType != XmlPullParser.END_DOCUMENT) {
					switch(evetntType) { 
					case XmlPullParser.START_DOCUMENT: break;					
					case XmlPullParser.START_TAG: {
							String name = parser.getName();
							// Matches ignore case and nesting, so any id or name tag updates the
							// current category.
							if (name.equalsIgnoreCase("status")){
								mGoodsList.setStatus(parser.nextText());
							}else if (name.equalsIgnoreCase("error")){
								mGoodsList.setError(parser.nextText());
							}else if (name.equalsIgnoreCase("list")){
								mGoodsLists = new ArrayList<CategoriesWithGlobal.Category>();
							}else if (name.equalsIgnoreCase("item")){
								mGoods= mGoodsList.new Category();
							}else if (name.equalsIgnoreCase("id")){
								mGoods.setId(parser.nextText());
							}else if (name.equalsIgnoreCase("name")){
								mGoods.setName(parser.nextText());
							}else if (name.equalsIgnoreCase("child")){
								// The child value is stored as the tag's raw text, not as nested
								// Category objects.
								mGoods.setChild(parser.nextText());
							}else if (name.equalsIgnoreCase("ico")){
								mGoods.setIco(parser.nextText());
							}
							break;
						}

					case XmlPullParser.END_TAG:{
						String name = parser.getName();
						if (name.equalsIgnoreCase("item")){
							// Each category is added on its closing item tag. setCategories runs
							// only at the closing list tag, so a reply without one leaves the
							// categories unset.
							mGoodsLists.add(mGoods);
						}else if (name.equalsIgnoreCase("list")){
							mGoodsList.setCategories(mGoodsLists);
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
			// Exceptions stop parsing and return the partly filled bean, including a null mGoods
			// when id or name appears before any item.
			e.printStackTrace();
		}
		return mGoodsList;
	}

}
