/*
 * Turns JSON array text from the server into mall entity lists. Each method creates its list only
 * after the whole string parses as an array, so malformed text yields null. A JSONException thrown
 * midway, such as a missing field in a later element, is caught, and the entries collected before
 * it are returned.
 */
package com.dramedor.egoos.utils;

import com.dramedor.egoos.entity.mall.CommoditySku;
import com.dramedor.egoos.entity.mall.CommoditySkuEntity;
import com.dramedor.egoos.entity.mall.CommoditySpesc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	public static List<CommoditySku> parseSku(String sku){
		
		List<CommoditySku> cSkuList = null;
		CommoditySku cSku = null;
		CommoditySkuEntity se = null;
		List<CommoditySkuEntity> seList = null;
		try {
			JSONArray ja = new JSONArray(sku);
			if (ja != null) {
				cSkuList = new ArrayList<CommoditySku>();
				for (int i = 0; i < ja.length(); i++) {
					cSku = new CommoditySku();
					// For [{"base":{"key":"颜色","val":"红"},"items":[{"key":"尺码","val":"L"}]}] this
					// yields one CommoditySku whose base is 颜色/红 and whose items hold one entry,
					// 尺码/L. getJSONObject and getJSONArray throw when the key is absent, so both
					// keys are required.
					JSONObject jo1 = ja.getJSONObject(i).getJSONObject("base");
					if (jo1 != null) {
						se = new CommoditySkuEntity();
						se.setKey(jo1.getString("key"));
						se.setVal(jo1.getString("val"));
						cSku.setBase(se);
					}
					JSONArray ja1 = ja.getJSONObject(i).getJSONArray("items");
					if (ja1 != null) {
						seList = new ArrayList<CommoditySkuEntity>();
						for (int j = 0; j < ja1.length(); j++) {
							se = new CommoditySkuEntity();
							se.setKey(ja1.getJSONObject(j).getString("key"));
							se.setVal(ja1.getJSONObject(j).getString("val"));
							seList.add(se);
						}
						cSku.setItems(seList);
					}
					cSkuList.add(cSku);
				}
				return cSkuList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cSkuList;
	}
		
	public static List<CommoditySpesc> parseSpesc(String specs){
		List<CommoditySpesc> cspescList = null;
		CommoditySpesc cSpesc = null;
		try{
			JSONArray jsa = new JSONArray(specs);
		if (jsa != null) {
			cspescList = new ArrayList<CommoditySpesc>(); 
			for(int i=0;i<jsa.length();i++){
				cSpesc = new CommoditySpesc();
				JSONObject joo = jsa.getJSONObject(i);
				// getString coerces non-string values, so a numeric Price of 12.5 is stored as the
				// text "12.5".
				cSpesc.setAmount(joo.getString("Amount"));
				cSpesc.setBarCode(joo.getString("BarCode"));
				cSpesc.setPrice(joo.getString("Price"));
				cSpesc.setId(joo.getString("Id"));
				cSpesc.setSales(joo.getString("Sales"));
				cSpesc.setSKUCode(joo.getString("SKUCode"));
				cSpesc.setSKUName(joo.getString("SKUName"));
				cspescList.add(cSpesc);
				
			}
		}
		return cspescList;
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		
		return cspescList;
	}
}
