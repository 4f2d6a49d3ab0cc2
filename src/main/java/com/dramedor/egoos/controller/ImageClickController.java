/*
 * Turns an image's link parameter string into in-app navigation. decideAction skips null, empty or
 * http-prefixed strings. It parses the rest with Utils.string2JSON, using "&" as the separator,
 * and reads its type. A goods_list type opens MallCommodityListActivity with the keyword, brand
 * and category; a goods_detail type opens MallCommodityActivity with the id; any other type does
 * nothing.
 */
package com.dramedor.egoos.controller;

import android.app.Activity;
import android.content.Intent;

import com.dramedor.egoos.MallCommodityActivity;
import com.dramedor.egoos.MallCommodityListActivity;
import com.dramedor.egoos.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageClickController {
	
	private Activity activity;
	private String structStr;
	
	public ImageClickController(Activity activity ,String structStr){
		this.activity=activity;
		this.structStr=structStr;
	}
	/**
	 * 根据图片链接参数跳转
	 */
	public void decideAction(){
		// A string beginning with http, after trimming, is left alone here and starts no activity.
		if(structStr==null||"".equals(structStr)||structStr.trim().matches("^http.*")){
			return;
		}
		JSONObject obj=Utils.string2JSON(structStr.trim(),"&");
		String type="";
		try {
			type=obj.getString("type");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		type=type.trim();
		if("goods_list".equals(type)){
			// All three keys must be present; if any is missing, the JSONException ends the method
			// without navigating.
			try {
				String brand=obj.getString("brand");
				String category=obj.getString("category");
				String keyword=obj.getString("keyword");
				Intent toIntent=new Intent(activity, MallCommodityListActivity.class);
				toIntent.putExtra("Key", keyword.trim());
				toIntent.putExtra("Id", brand.trim());
				toIntent.putExtra("Category", category.trim());
				activity.startActivity(toIntent);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			
		}else if("goods_detail".equals(type)){
			try {
				String id=obj.getString("id");
				Intent intent = new Intent(getActivity(),
						MallCommodityActivity.class);
				// Values are trimmed, so an id of " 42 " is sent as "42".
				intent.putExtra("id", id.trim());
				activity.startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	public Activity getActivity() {
		return activity;
	}
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	public String getStructStr() {
		return structStr;
	}
	public void setStructStr(String structStr) {
		this.structStr = structStr;
	}
	
}
