/*
 * Fetches one page of orders filtered by status from the API address ending in 702 and builds an
 * OrderBean. The XML reply's count element is copied as text, and its orders element carries a
 * JSON array whose entries each hold a goods array and an order object, turned into an Order with
 * its Goods list. The raw reply is kept in a field for getResult, to be read after doRequest.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.Order;
import com.dramedor.egoos.entity.OrderBean;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.Utils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 获取订单接口
 */
public class OrderManager {
	private static OrderManager instance = null;
	private final String TAG = "OrderManager";
	/**
	 * Shared by all callers of the singleton; a POST that throws leaves it unchanged, so getResult
	 * then returns an earlier reply.
	 */
	private String result = "";

	private OrderManager() {}

	public static OrderManager newInstance() {
		if (instance == null) {
			instance = new OrderManager();
		}
		return instance;
	}

	public OrderBean doRequest(String page, String pagesize, String status) {
		ArrayList<HttpAdapter> httpAdapters = new ArrayList<HttpAdapter>();
		HttpHelper helper = new HttpHelper();
		httpAdapters.add(new HttpAdapter("Page", page));
		httpAdapters.add(new HttpAdapter("Pagesize", pagesize));
		httpAdapters.add(new HttpAdapter("Status", status));
		helper.setUrl(EgoosApplication.URL_API + "702");

		OrderBean orderBean = new OrderBean();
		List<Order> orderList = new ArrayList<Order>();
		try {
			result = helper.doPost(httpAdapters);
			MyLog.i(TAG,"httpResult="+result);
			if (!TextUtils.isEmpty(result)) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(result));
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (eventType == XmlPullParser.START_TAG) {
							String tag = parser.getName();
							if (tag.equalsIgnoreCase("count")) {
								orderBean.setCount(parser.nextText());
							} else if (tag.equalsIgnoreCase("orders")) {
								// getJSONArray and getJSONObject throw when goods or order is
								// missing, ending the loop before setOrderList, so no order of
								// this page reaches the bean.
								JSONArray oraderArray = new JSONArray(parser.nextText());
								for (int i = 0; i < oraderArray.length(); i++) {
									JSONObject ordersObj = oraderArray.getJSONObject(i);
									JSONArray goodsArray = ordersObj.getJSONArray("goods");
									Order order = new Order();
									List<Order.Goods> goodsList = new ArrayList<Order.Goods>();
									for (int j = 0; j < goodsArray.length(); j++) {
										JSONObject goodsObj = goodsArray.getJSONObject(j);
										// Goods is an inner class, bound to the order it is
										// created from.
										Order.Goods goods = order.new Goods();
										goods.setAmount(String.format("%.2f", toDouble(goodsObj.get("Amount"))));
										goods.setId(goodsObj.optString("Id"));
										goods.setName(goodsObj.optString("Name"));
										goods.setNo(goodsObj.optString("No"));
										goods.setOrderId(goodsObj.optString("OrderID"));
										goods.setPID(goodsObj.optInt("PID"));
										goods.setPortrait(goodsObj.optString("Portrait"));
										// Amount uses get, which throws when absent; Price uses
										// opt, so a missing price yields null and formats as the
										// text null.
										goods.setPrice(String.format("%.2f", toDouble(goodsObj.opt("Price"))));
										goods.setQuantity(goodsObj.optInt("Quantity"));
										goods.setSKU(goodsObj.optString("SKU"));
										goods.setUID(goodsObj.optString("UID"));
										
										goods.setIsDenyAfSale(goodsObj.optInt("isDenyAfSale"));
										goods.setIsAfterSales(goodsObj.optInt("isAfterSale"));
										goodsList.add(goods);
									}
									JSONObject orderObj = ordersObj.getJSONObject("order");
									order.setAmount(String.format("%.2f", toDouble(orderObj.get("Amount"))));
									// 从 "Date(毫秒+时区)" 格式中取出毫秒数
									order.setDate(Utils.formatDate(Long.valueOf(Utils.matche("Date\\((.*?)\\+\\d{4}\\)", orderObj.optString("Date"), 1)).longValue()));
									
									order.setId(orderObj.optString("Id"));
									order.setNo(orderObj.optString("No"));
									order.setStatus(orderObj.optInt("Status"));
									// Absent keys fall back: optInt gives 0, optDouble NaN,
									// optBoolean false, optString an empty string.
									order.setTransportAmount(orderObj.optDouble("TransportAmount"));
									order.setPaid(orderObj.optBoolean("Paid"));
									order.setAgentId(orderObj.optString("AgentID"));
									order.setAgentName(orderObj.optString("AgentName"));
									
									order.setIsDenyAfSale(orderObj.optInt("isDenyAfSale"));
									order.setIsAfterSales(orderObj.optInt("isAfterSale"));
									
									order.setGoodsList(goodsList);
									orderList.add(order);
								}
								orderBean.setOrderList(orderList);
							}
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderBean;
	}
	public String getResult() {
		return result;
	}

	/**
	 * %.2f rejects Integer and Long, so any Number becomes a Double first: 12 formats as 12.00 in
	 * the default locale. Other values pass through unchanged, and a String would make
	 * String.format throw.
	 */
	private static Object toDouble(Object value) {
		if (value instanceof Number) {
			return Double.valueOf(((Number) value).doubleValue());
		}
		return value;
	}
}
