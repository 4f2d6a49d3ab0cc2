/*
 * Posts an amount, repayment type and deposit number to the API address ending in 307 and reads
 * status, error and OrderNo from the XML reply into a PostDataEntity by assigning its fields
 * directly. Errors are printed and the entity is returned as far as it was filled.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.PostDataEntity;
import com.dramedor.egoos.http.HttpHelper;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class PostOrderManager {
	private static PostOrderManager instance = null;

	private PostOrderManager() {}

	public static PostOrderManager newInstance() {
		if (instance == null) {
			instance = new PostOrderManager();
		}
		return instance;
	}
	
	public PostDataEntity postOrder(int amount ,String RepaymentType,String DepositNo){
		ArrayList<HttpAdapter> httpAdapters = new ArrayList<HttpAdapter>();
		// Concatenation with an empty string turns the int into its decimal text and a null
		// argument into the text null.
		httpAdapters.add(new HttpAdapter("Amount", ""+amount));
		httpAdapters.add(new HttpAdapter("RepaymentType", ""+RepaymentType));
		httpAdapters.add(new HttpAdapter("DepositNo", ""+DepositNo));
		HttpHelper helper = new HttpHelper();
		helper.setUrl(EgoosApplication.URL_API+"307");
		PostDataEntity financialEntity = new PostDataEntity();
		try {
			String httpResult = helper.doPost(httpAdapters);
			if (!TextUtils.isEmpty(httpResult)) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(httpResult));
				int eventType = parser.getEventType();
				while(eventType!=XmlPullParser.END_DOCUMENT){
					if(eventType==XmlPullParser.START_TAG){
						String tag = parser.getName();
						// Tag names are compared case-sensitively here, so Status or orderno would
						// be skipped.
						if(tag.equals("status")){
							financialEntity.status = parser.nextText();
						}else if(tag.equals("error")){
							financialEntity.error = parser.nextText();
						}else if(tag.equals("OrderNo")){
							financialEntity.OrderNo = parser.nextText();
						}
					}
					eventType = parser.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return financialEntity;
	}
}
