/*
 * Fetches the category list for an agent id from endpoint 509 and builds a StoreClassificationBean
 * from the XML reply. A list start tag opens a new list, and each item start tag begins a
 * Classification that the id and categorydesc tags fill. The item end tag appends that
 * Classification, and the list end tag stores the list on the bean. The raw reply is logged before
 * parsing. The bean is returned in every path, holding only what was parsed if the reply is empty
 * or parsing fails.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.StoreClassificationBean;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.utils.MyLog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class StoreClassificationManager {
	private static StoreClassificationManager instance = null;
	private StoreClassificationManager(){}
	public static StoreClassificationManager newInstance(){
		if(instance == null ){
			instance = new StoreClassificationManager();
		}
		return instance;
	}
	private final String TAG = getClass().getSimpleName();
	public StoreClassificationBean doRequest(String id){
		ArrayList<HttpAdapter> mHttpAdapters = new ArrayList<HttpAdapter>();
		HttpHelper mHttpHelper = new HttpHelper();
		mHttpAdapters.add(new HttpAdapter("agentId",id));
		mHttpHelper.setUrl(EgoosApplication.URL_API + "509");
		StoreClassificationBean mStoreClassficationBean = new StoreClassificationBean();
		// Parsing state carried across loop turns: the item currently being filled and the list it
		// will join.
		StoreClassificationBean.Classification mClassification = null;
		List<StoreClassificationBean.Classification> list = null;
		try {
			String httpResult = mHttpHelper.doPost(mHttpAdapters);
			MyLog.i(TAG, "httpResult=" + httpResult);
			
			if (!TextUtils.isEmpty(httpResult)) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(httpResult));
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						
						break;
					case XmlPullParser.START_TAG:
						if (eventType == XmlPullParser.START_TAG) {
							String tagName = parser.getName();
							if (tagName.equalsIgnoreCase("status")) {
								mStoreClassficationBean.setStatus(parser.nextText());
							} else if (tagName.equalsIgnoreCase("error")) {
								mStoreClassficationBean.setError(parser.nextText());
							} else if (tagName.equalsIgnoreCase("list")) {
								// A later list tag starts a fresh list. Items gathered before it
								// stay on the bean only if the earlier list's end tag had already
								// been stored.
								list = new ArrayList<StoreClassificationBean.Classification>();
							} else if (tagName.equalsIgnoreCase("item")) {
								mClassification = mStoreClassficationBean.new Classification();
							} else if (tagName.equalsIgnoreCase("id")) {
								// Requires an item start tag first. An id outside any item finds
								// mClassification null; the exception is caught below and the bean
								// is returned as filled so far.
								mClassification.setId(parser.nextText());
							} else if (tagName.equalsIgnoreCase("categorydesc")) {
								mClassification.setCategorydesc(parser.nextText());
							}
						}
						break;
					// End tags of status, error, id and categorydesc never reach this case:
					// nextText already stopped on them, and next() steps past.
					case XmlPullParser.END_TAG:
						String tagName = parser.getName();
						if (tagName.equalsIgnoreCase("item")) {
							// Requires a list start tag before the first item. Otherwise list is
							// null, the add throws, and the bean is returned without a list.
							list.add(mClassification);
						} else if(tagName.equalsIgnoreCase("list")){
							mStoreClassficationBean.setList(list);
						}
						break;
					}
					eventType = parser.next();
				}
				return mStoreClassficationBean;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return mStoreClassficationBean;
	}
	
}
