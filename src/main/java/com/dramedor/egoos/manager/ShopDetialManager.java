/*
 * Fetches one shop's details by posting its Id to a fixed absolute address, not one built from
 * URL_API. It copies the known tags of the XML reply into a ShopDetialBean, matching tag names
 * regardless of case. The bean is created before the request and returned on every path. Callers
 * therefore get an empty bean rather than null when the reply is empty or the request or parsing
 * fails.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.ShopDetialBean;
import com.dramedor.egoos.http.HttpHelper;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ShopDetialManager {
	private static ShopDetialManager instance = null;
	private ShopDetialManager() {
	}
	public static ShopDetialManager newInstance(){
		if(instance == null){
			
			instance = new ShopDetialManager();
		
		}
		return instance;
	} 
	
	public ShopDetialBean doRequest(String Id){
		
		ArrayList<HttpAdapter> mHttpAdapter =new ArrayList<HttpAdapter>();
		HttpHelper mHttpHelper =new HttpHelper();
		mHttpAdapter.add(new HttpAdapter("Id", Id));
	
		mHttpHelper.setUrl("http://api.shop.example/501");
		// Created before the try so the fallback return at the end always has an object to hand
		// back.
		ShopDetialBean mShopDetialBean = new ShopDetialBean();
		try{
			String httpResult =mHttpHelper.doPost(mHttpAdapter);
			if(!TextUtils.isEmpty(httpResult)){
			
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput( new StringReader(httpResult));
				int eventType =parser.getEventType();
		
				// Each recognised start tag consumes its text with nextText. A tag that appears
				// more than once is overwritten each time, so the last value wins; unrecognised
				// tags are skipped.
				while(eventType != XmlPullParser.END_DOCUMENT){
					switch (eventType){
					case XmlPullParser.START_TAG:
						if(eventType == XmlPullParser.START_TAG){
							String tagName = parser.getName();
							if(tagName.equalsIgnoreCase("status")){
								mShopDetialBean.setStatus(parser.nextText());
							}else if(tagName.equalsIgnoreCase("error")){
								mShopDetialBean.setError(parser.nextText());
							}else if (tagName.equalsIgnoreCase("name")){
								mShopDetialBean.setName(parser.nextText());
							} else if (tagName.equalsIgnoreCase("createTime")){
								mShopDetialBean.setCreateTime((parser.nextText()));
							} else if(tagName.equalsIgnoreCase("favCount")){
								mShopDetialBean.setFavCount(parser.nextText());
							} else if(tagName.equalsIgnoreCase("proCount")){
								mShopDetialBean.setProCount(parser.nextText());
							} else if(tagName.equalsIgnoreCase("addr")){
								mShopDetialBean.setAddr(parser.nextText());
							}else if( tagName.equalsIgnoreCase("logo")){
								mShopDetialBean.setLogo(parser.nextText());
							} else if ( tagName.equalsIgnoreCase("bhStart")){
								mShopDetialBean.setBhStart(parser.nextText());
							} else if (tagName.equalsIgnoreCase("bhEnd")){
								mShopDetialBean.setBhEnd(parser.nextText());
							}
					}
				}
					
			  	eventType =parser.next();
			}
				return mShopDetialBean;
				
		}
	} catch (Exception e1){
		e1.printStackTrace();
	}
		// Reached when the reply is empty or an exception was caught. Fields set before the
		// failure stay on the bean.
		return mShopDetialBean;
}
}
