/*
 * Base activity for hotel screens that lazily creates one hotel service and one mall service, held
 * in static fields shared by every subclass, and builds signed XML request strings.
 */
package com.dramedor.egoos.activity.hotel;

import android.support.v4.app.FragmentActivity;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.RequestBody;
import com.dramedor.egoos.entity.RequestContent;
import com.dramedor.egoos.entity.RequestGlobal;
import com.dramedor.egoos.remoteservice.hotel.HotelBiz;
import com.dramedor.egoos.remoteservice.hotel.HotelBizImpl;
import com.dramedor.egoos.remoteservice.mall.MallBusiness;
import com.dramedor.egoos.remoteservice.mall.MallBusinessImpl;
import com.dramedor.egoos.utils.MD5Util;
import com.dramedor.egoos.utils.Utils;

public class HotelBaseActivity extends FragmentActivity {

	private static HotelBiz hotelBiz = null;
	private static MallBusiness mallBusiness = null;


	/** 获取hotelBiz接口对象 */
	public static HotelBiz getHotelService() {
		
		if (hotelBiz == null) {

			hotelBiz = new HotelBizImpl();

		}

		return hotelBiz;
	}
	/** 获取mallBiz接口对象 */
	public static MallBusiness getMallService() {
		
		if (mallBusiness == null) {
			
			mallBusiness=new MallBusinessImpl();
			
		}
		
		return mallBusiness;
	}


	/** 将Object对象转为xml字符串 */
	public static String getRequestXml(Object obj) {

		RequestContent content = new RequestContent();
		// 定义header头部
		RequestGlobal global = new RequestGlobal();
		
		RequestBody body = new RequestBody();
		body.setObject(obj);

		// The signature is the MD5 of the body's XML followed by the header's key, so the body
		// must be filled before signing, and the header gets its sign and token only afterwards.
		String md5 = body.toXML() + global.getMd5key();
		String sign = MD5Util.sign(md5);

		global.setSign(sign);
		// The token is the value stored under the "token" key.
		global.setToken(Utils.load(EgoosApplication.getInstance(), "token"));
		
		content.setGlobal(global);
		content.setBody(body);
		return content.toXML();

	}



	
	
	

	
	
	
	
	
	
}
