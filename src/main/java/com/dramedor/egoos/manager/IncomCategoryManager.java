/*
 * Fetches the income trend for one category from API 311 and returns it as a CategoryIncomEntity.
 * getCategoryIncome posts the category and parses status, error and one CategoryIncomeItem per
 * item. Each item's income is reformatted to two decimals and its date is passed through
 * Utils.formatDate. The collected list is then reversed. newInstance lazily creates a shared
 * manager.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.BaseEntity;
import com.dramedor.egoos.entity.CategoryIncomEntity;
import com.dramedor.egoos.entity.CategoryIncomeItem;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.utils.Utils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 *收益走势图详情
 */
public class IncomCategoryManager {


	/** 对象实例 */
	private static IncomCategoryManager instance = null;

	private IncomCategoryManager() {
	}

	/**
	 * 初始化
	 * 
	 * @return 对象实例
	 */
	public static IncomCategoryManager newInstance() {

		if (null == instance) {
			instance = new IncomCategoryManager();
		}

		return instance;
	}
	
	
	public CategoryIncomEntity getCategoryIncome(String Category){
		ArrayList<HttpAdapter> params = new ArrayList<HttpAdapter>();
		params.add(new HttpAdapter("Category", Category));
		HttpHelper httpHelper = new HttpHelper();
		// 设置api 请求的url
		httpHelper.setUrl(EgoosApplication.URL_API + "311");
		CategoryIncomEntity deatailEntity = new CategoryIncomEntity();
		CategoryIncomeItem mIncomeItem = null;
		
		String httpResult = "";
		try {
			// 调用网络请求
			httpResult = httpHelper.doPost(params);

			if (!TextUtils.isEmpty(httpResult)) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(httpResult));
				int eventType = parser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						String tagName = parser.getName();
						if (tagName.equalsIgnoreCase("status")) {
							deatailEntity.status = parser.nextText();
						} else if (tagName.equalsIgnoreCase("error")) {
							deatailEntity.error = parser.nextText();
						}

						else if (tagName.equalsIgnoreCase("item")) {
							mIncomeItem = new CategoryIncomeItem();

						} else if (tagName.equalsIgnoreCase("income")) {
							if (mIncomeItem != null) {
								mIncomeItem.income = parser.nextText();
							}
							// The parse sits outside the null check, so an income tag before any
							// item, or a non-numeric income, throws. The catch then ends parsing
							// with the items collected so far. Example: "3.5" becomes "3.50".
							float Amount = Float.parseFloat(mIncomeItem.income);
							mIncomeItem.income = String.format("%.2f",Amount);
						}

						else if (tagName.equalsIgnoreCase("date")) {
							if (mIncomeItem != null) {
								mIncomeItem.date = parser.nextText();
							}
							// Empty dates skip formatting and are kept as received.
							if(!TextUtils.isEmpty(mIncomeItem.date)){
								mIncomeItem.date = Utils.formatDate(mIncomeItem.date);
							}
						}
					} else if (eventType == XmlPullParser.END_TAG) {

						String tagName = parser.getName();
						if (tagName.equalsIgnoreCase("item")) {
							// 把一条收益信息添加到其集合中
							if (mIncomeItem != null) {
								deatailEntity.incomeData.add(mIncomeItem);
							}
						}
					}

					eventType = parser.next();
				}
			} 

		} catch (Exception e) {
			e.printStackTrace();
		}
		// 将收益数据倒序排列
		 if(deatailEntity != null && deatailEntity.incomeData != null && deatailEntity.incomeData.size() > 0){
				int size = deatailEntity.incomeData.size();
		    	List<BaseEntity> incomeData_temp = new ArrayList<BaseEntity>();
		    	for(int i = size - 1 ; i>= 0 ; i--){
		    		incomeData_temp.add(deatailEntity.incomeData.get(i));
		    	}
		    	deatailEntity.incomeData = incomeData_temp;
		    	return deatailEntity;
		    }
		return deatailEntity;
	}
}
