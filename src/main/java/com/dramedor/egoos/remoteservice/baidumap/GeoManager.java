/*
 * Reverse-geocodes a latitude/longitude pair through the Baidu Map geocoder v2 web API and turns
 * the XML reply into a GeocodingBean. The short findCityByCoord sets fixed request options and
 * delegates to the full overload. That overload builds the query URL, fetches it with
 * HttpUtil.doGet, logs it, and walks the reply with an Android XmlPullParser, copying known child
 * elements into the bean.
 */
package com.dramedor.egoos.remoteservice.baidumap;

import android.util.Xml;

import com.dramedor.egoos.utils.HttpUtil;
import com.dramedor.egoos.utils.MyLog;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GeoManager {
	private final String TAG = "GeoManager";
	private final String ak = "YOUR_BAIDU_AK";
	private final String url = "http://api.map.baidu.com/geocoder/v2/";

	/**
	 * Requests XML output without nearby POIs and reads the coordinates as WGS-84, then returns
	 * only the city, or null when no bean came back.
	 */
	public   String findCityByCoord(String latitude, String longitude){
		String ak = "YOUR_BAIDU_AK";
		String output = "xml";
		String pois = "0";
		String coordtype = "wgs84ll";
		String city = null;
		GeocodingBean geo = findCityByCoord(ak, latitude, longitude, output, pois, coordtype);
		if (geo != null) {
			city = geo.getCity();
		}
		return city;
	}


	/**
	 * 获取城市名,返回对象
	 */
	public   GeocodingBean findCityByCoord(String ak, String latitude, String longitude, String output, String pois,
			String coordtype) {
		// Parameters are joined into the query as given, e.g. latitude 39.9 and longitude 116.4
		// give location=39.9,116.4.
		String url = "http://api.map.baidu.com/geocoder/v2/?ak="+ak+"&location="+latitude+","+longitude+"&output="+output+"&pois="+pois+"&coordtype="+coordtype;
		// 日志中隐藏 ak
		MyLog.e(TAG, "url=" + url.replace("ak=" + ak + "&", "ak=***&"));
		String result = HttpUtil.doGet(url);
		MyLog.e(TAG, "result=" + result);
		if (result == null) {
			return null;
		}
		
		XmlPullParser xpp = Xml.newPullParser();
		GeocodingBean geo = null;
		String tagname = null;
		int eventType;
		try {
			xpp.setInput(new StringReader(result));
			eventType = xpp.getEventType();
			// nextText() leaves the parser on the element's end tag, so next() resumes after that
			// element. Tags are matched ignoring case. The bean is created at the
			// GeocoderSearchResponse start tag, which must come before the child tags that fill
			// it.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				tagname = xpp.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("GeocoderSearchResponse".equalsIgnoreCase(tagname)) {
						geo = new GeocodingBean();
					} else if ("lat".equalsIgnoreCase(tagname)) {
						geo.setLat(xpp.nextText());
					} else if ("lng".equalsIgnoreCase(tagname)) {
						geo.setLng(xpp.nextText());
					} else if ("formatted_address".equalsIgnoreCase(tagname)) {
						geo.setFormattedAddress(xpp.nextText());
					} else if ("business".equalsIgnoreCase(tagname)) {
						geo.setBusiness(xpp.nextText());
					} else if ("streetNumber".equalsIgnoreCase(tagname)) {
						geo.setStreetNumber(xpp.nextText());
					} else if ("street".equalsIgnoreCase(tagname)) {
						geo.setStreet(xpp.nextText());
					} else if ("district".equalsIgnoreCase(tagname)) {
						geo.setDistrict(xpp.nextText());
					} else if ("city".equalsIgnoreCase(tagname)) {
						geo.setCity(xpp.nextText());
					} else if ("province".equalsIgnoreCase(tagname)) {
						geo.setProvince(xpp.nextText());
					} else if ("cityCode".equalsIgnoreCase(tagname)) {
						geo.setCityCode(xpp.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}

				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return geo;
	}


}
