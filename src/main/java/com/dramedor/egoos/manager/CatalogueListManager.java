/*
 * Fetches paged commodity listings through two doRequest overloads. The eight-argument form posts
 * search, price and category filters to URL_API plus "502". It parses the XML itself into a
 * CommodityListBean, opening an entry on each item tag and attaching the list when the list tag
 * closes. The eleven-argument form adds location filters and an AgentId, posts to URL_API plus
 * "512", and returns the map produced by MallXmlParser. Both overloads build a fresh HttpHelper
 * and parameter list on every call and share one lazily created instance.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.MainActivity;
import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.CommodityListBean;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.remoteservice.mall.MallXmlParser;
import com.dramedor.egoos.utils.MyLog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取分页商品目录列表
 */
public class CatalogueListManager {
	private final String TAG = this.getClass().getSimpleName();
	
	/**
	 * Set by the first newInstance() call; later calls reuse it.
	 */
	private static CatalogueListManager instance = null;
	
	private CatalogueListManager() {
		
	}
	
	/** 获得 CatalogueListManager 实例 */
	public static CatalogueListManager newInstance() {
		if (instance == null) {
			instance = new CatalogueListManager();
		}
		return instance;
	}


	/** 获取分页商品目录列表 */
	public CommodityListBean doRequest(String Page,String Pagesize,
					String OrderBy,String Key,String Id,String MinPrice,String MaxPrice,String Category) {
		
		// All eight filters are sent on every call in this order, even when a caller leaves one
		// empty.
		ArrayList<HttpAdapter> httpAdapters = new ArrayList<HttpAdapter>();	
		HttpHelper helper = new HttpHelper();
		httpAdapters.add(new HttpAdapter("Page", Page));	//页目
		httpAdapters.add(new HttpAdapter("Pagesize", Pagesize));  //页大小(单页最大行数)
		httpAdapters.add(new HttpAdapter("OrderBy", OrderBy));   //排序字段:如 price 价格，sells 销量，grade 评价
		httpAdapters.add(new HttpAdapter("Key", Key));     //搜索字
		httpAdapters.add(new HttpAdapter("Id", Id));       //商户编号(为空不指定)
		httpAdapters.add(new HttpAdapter("MinPrice", MinPrice));   //查询的最小价格(精度按分算，传整数)
		httpAdapters.add(new HttpAdapter("MaxPrice", MaxPrice));  //查询的最大价格(精度按分算，传整数)
		httpAdapters.add(new HttpAdapter("Category", Category));  //类别编号数组(多个类别使用逗号分隔,为空不指定:
		String url = EgoosApplication.URL_API+"502";
		helper.setUrl(url);
		
		// Always returned, so a failed request gives a bean whose status, count and list were
		// never set.
		CommodityListBean mCategorieListBean= new CommodityListBean();
		List <CommodityListBean.CommodityBean> mCategorieList =null;
		CommodityListBean.CommodityBean  mCategorieBean=null;
		try {
			String result = helper.doPost(httpAdapters);
			MyLog.i(TAG,result);
			if (!TextUtils.isEmpty(result)) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(result));
				int evetntType = parser.getEventType();
				while(evetntType != XmlPullParser.END_DOCUMENT) {
					switch(evetntType) { 
					case XmlPullParser.START_DOCUMENT: break;					
					case XmlPullParser.START_TAG: {
							String name = parser.getName();
							// Tag names match ignoring case and nesting, so id, name, price,
							// portrait, sells or grade found anywhere apply to the current entry.
							if (name.equalsIgnoreCase("status")){
								mCategorieListBean.setStatus(parser.nextText());
							}else if (name.equalsIgnoreCase("error")){
								mCategorieListBean.setError(parser.nextText());
							}else if(name.equalsIgnoreCase("count")){
								mCategorieListBean.setCount(parser.nextText());
							}else if (name.equalsIgnoreCase("list")){
								mCategorieList = new ArrayList<CommodityListBean.CommodityBean>();
							}else if (name.equalsIgnoreCase("item")){
								// A new entry is made per item. For
								// <item><id>5</id><price>1200</price></item>, the entry gets id
								// "5" and price "1200", both kept as text.
								mCategorieBean=mCategorieListBean.new CommodityBean();
							}else if (name.equalsIgnoreCase("id")){
								mCategorieBean.setId(parser.nextText());
							}else if (name.equalsIgnoreCase("name")){
								mCategorieBean.setName(parser.nextText());
							}else if (name.equalsIgnoreCase("price")){
								mCategorieBean.setPrice(parser.nextText());							
							}else if (name.equalsIgnoreCase("portrait")){
								mCategorieBean.setPortrait(parser.nextText());
							}else if (name.equalsIgnoreCase("sells")){
								mCategorieBean.setSells(parser.nextText());
							}else if (name.equalsIgnoreCase("grade")){
							mCategorieBean.setGrade(parser.nextText());
							}
							break;
						}

					case XmlPullParser.END_TAG:{
						String name = parser.getName();
						// Entries reach the list only on their closing item tag, and the list
						// reaches the bean only on the closing list tag; a reply that ends before
						// that leaves the list unset.
						if (name.equalsIgnoreCase("item")){
							mCategorieList.add(mCategorieBean);
						}else if (name.equalsIgnoreCase("list")){
							mCategorieListBean.setList(mCategorieList);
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
			// Any exception ends parsing, and the fields read so far stay on the bean.
			e.printStackTrace();
		}
		return mCategorieListBean;
	}


	/** 提供广告购买后/获取分页商品列表 */
	@SuppressWarnings("unchecked")
	public Map<String,Object> doRequest(String Page,String Pagesize,
						String OrderBy,String Key,String Id,
						String MinPrice,String MaxPrice,
						String Category,String Lng,
						String Lat,String Distance) {
		
		ArrayList<HttpAdapter> httpAdapters = new ArrayList<HttpAdapter>();	
		HttpHelper helper = new HttpHelper();
		httpAdapters.add(new HttpAdapter("Page", Page));
		httpAdapters.add(new HttpAdapter("Pagesize", Pagesize));  //页大小(单页最大行数)
		httpAdapters.add(new HttpAdapter("OrderBy", OrderBy));   //排序字段:如 price 价格，sells 销量，grade 评价
		httpAdapters.add(new HttpAdapter("Key", Key));     //搜索字
		httpAdapters.add(new HttpAdapter("Id", Id));       //商户编号(为空不指定)
		httpAdapters.add(new HttpAdapter("MinPrice", MinPrice));   //查询的最小价格(精度按分算，传整数)
		httpAdapters.add(new HttpAdapter("MaxPrice", MaxPrice));  //查询的最大价格(精度按分算，传整数)
		httpAdapters.add(new HttpAdapter("Category", Category));  //类别编号数组(多个类别使用逗号分隔,为空不指定:
		httpAdapters.add(new HttpAdapter("Lng", Lng));     //经度
		httpAdapters.add(new HttpAdapter("Lat", Lat));     //纬度
		httpAdapters.add(new HttpAdapter("Distance", Distance));     //检索距离(单位:公里)
		// AgentId is MainActivity.nearShop's user id, or "0" when nearShop is null.
		httpAdapters.add(new HttpAdapter("AgentId", MainActivity.nearShop == null ? "0" : MainActivity.nearShop.getUserId()));     //经纪人编号(0为不指定)
		String url = EgoosApplication.URL_API+"512";
		helper.setUrl(url);
		
		// Stays null when the reply is empty or when posting or parsing throws, so callers must
		// null-check the result.
		Map<String,Object> map = null;
		try {
			String result = helper.doPost(httpAdapters);
			MyLog.i(TAG,result);
			if (!TextUtils.isEmpty(result)) {
				// Parsing of this reply is left entirely to MallXmlParser, and the map's keys and
				// values come from there.
				map = MallXmlParser.getCommidtyListorShopList(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

}
