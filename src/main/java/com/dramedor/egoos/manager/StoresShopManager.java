/*
 * Fetches store details for a user id from endpoint 501 and builds a StoresBean.Stores from the
 * XML reply, matching tag names regardless of case. Each item start tag starts a fresh Stores,
 * which the name, time, count, address, logo and hours tags then fill. Only that current Stores is
 * returned, so with several items the caller gets the last one. The result is null when no item
 * tag was seen, the reply is empty, or a field tag comes before any item. The instance is created
 * eagerly when the class loads.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.StoresBean;
import com.dramedor.egoos.http.HttpHelper;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class StoresShopManager {
		private static final StoresShopManager  instance = new StoresShopManager();
		private StoresShopManager (){}
		public static StoresShopManager newInstance(){
			return instance;
		}
		public StoresBean.Stores doRequest(String userId){
			ArrayList<HttpAdapter> mHttpAdapters = new ArrayList<HttpAdapter>();
			HttpHelper mHttpHelper = new HttpHelper();
			mHttpAdapters.add(new HttpAdapter("Id",userId));
			mHttpHelper.setUrl(EgoosApplication.URL_API + "501");
			StoresBean mStoresBean = new StoresBean();
			// Stays null until an item tag arrives. A field tag before any item throws, and the
			// catch below then leads to returning null.
			StoresBean.Stores mStores = null;
			try{
				String httpResult = mHttpHelper.doPost(mHttpAdapters);
				if(!TextUtils.isEmpty(httpResult)){
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(new StringReader(httpResult));
					int eventType = parser.getEventType();
					while(eventType != XmlPullParser.END_DOCUMENT){
						switch (eventType){
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							if ( eventType == XmlPullParser.START_TAG){
								String tagName = parser.getName();
								if(tagName.equalsIgnoreCase("status")){
									mStoresBean.setStatus(parser.nextText());
								} else if (tagName.equalsIgnoreCase("error")){
									mStoresBean.setError(parser.nextText());
								} else if (tagName.equalsIgnoreCase("item")){
									// Replaces the previous Stores without keeping it, so only the
									// most recent item survives.
									mStores = mStoresBean.new Stores();
								} else if (tagName.equalsIgnoreCase("name")){
									mStores.setStoresName(parser.nextText());
								} else if (tagName.equalsIgnoreCase("createTime")){
									mStores.setCreateTime(parser.nextText());
								} else if (tagName.equalsIgnoreCase("favcount")){
									mStores.setFavCount(parser.nextText());
						
								} else if (tagName.equalsIgnoreCase("procount")){
									mStores.setProCount(parser.nextText());
								}else if (tagName.equalsIgnoreCase("addr")){
									mStores.setAddr(parser.nextText());
								} else if (tagName.equalsIgnoreCase("logo")){
									mStores.setLogo(parser.nextText());
								}else if (tagName.equalsIgnoreCase("bhstart")){
									mStores.setBhStart(parser.nextText()); 
								}else if (tagName.equalsIgnoreCase("bhend")){
									mStores.setBhEnd(parser.nextText());
								}
								}
							break;
						}
						eventType = parser.next();
					}
					return mStores;
				}
				}catch(Exception e){
					e.printStackTrace();
					
				}
			// After a caught exception, this returns the item that was being filled at the time,
			// possibly incomplete.
			return mStores ;
			}
		}
