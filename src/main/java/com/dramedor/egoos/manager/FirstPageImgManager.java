/*
 * Loads a list of images with their tags from API endpoint 101 into a FirstPageImags. doRequest
 * posts a fixed Tag parameter, logs the reply and pull-parses it. A list start tag creates a new
 * list, and each item start tag creates an ImageInfo bound to the result. The img and tag children
 * fill that ImageInfo, the item end tag appends it to the list, and the list end tag stores the
 * list on the result. Exceptions are printed, and the result is returned as filled so far.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.FirstPageImags;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.utils.MyLog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class FirstPageImgManager {

	private static FirstPageImgManager instance = null;
	private final String TAG = getClass().getSimpleName();

	private FirstPageImgManager() {

	}

	public static FirstPageImgManager newInstance() {
		if (instance == null) {
			instance = new FirstPageImgManager();
		}
		return instance;
	}
	public FirstPageImags  doRequest(){
		ArrayList<HttpAdapter>mParams = new ArrayList<HttpAdapter>();
		
		HttpHelper mHelper = new HttpHelper();
		// The same Tag value is sent unchanged on every call.
		mParams.add(new HttpAdapter("Tag", "3FBCE060AC634242BC75196681CB6297"));
		mHelper.setUrl(EgoosApplication.URL_API+"101");
		FirstPageImags result = new FirstPageImags();
		try{
			String httpResult = mHelper.doPost(mParams);
			MyLog.i(TAG, "httpResult="+httpResult);
			List<FirstPageImags.ImageInfo> mListImage = null;
			FirstPageImags.ImageInfo mImageInfo = null;
			if (!TextUtils.isEmpty(httpResult)) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(httpResult));
				for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
					switch (type) {
					case XmlPullParser.START_TAG:
						// Img and tag values land on the most recent ImageInfo, so they must
						// appear inside an item element.
						String tagName = parser.getName();
						if(tagName.equalsIgnoreCase("status"))
							result.setStatus(parser.nextText());
						else if(tagName.equalsIgnoreCase("error"))
							result.setError(parser.nextText());
						else if(tagName.equalsIgnoreCase("list"))
							mListImage = new ArrayList<FirstPageImags.ImageInfo>();
						else if(tagName.equalsIgnoreCase("item"))
							mImageInfo = result.new ImageInfo();
						else if(tagName.equalsIgnoreCase("img"))
							mImageInfo.setImg(parser.nextText());
						else if(tagName.equalsIgnoreCase("tag"))
							mImageInfo.setTag(parser.nextText());
						break;
						
					case XmlPullParser.END_TAG:
						tagName = parser.getName();
						// Items reach the result only when the enclosing list closes, so a failure
						// before that leaves the list unset on the result.
						if(tagName.equalsIgnoreCase("item"))
							mListImage.add(mImageInfo);
						else if(tagName.equalsIgnoreCase("list")) 
							result.setListImg(mListImage);
						break;
					default:
						break;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
}
