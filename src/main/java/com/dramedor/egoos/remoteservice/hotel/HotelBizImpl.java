/*
 * Fetches hotel data and manages hotel orders over two transports, returning parsed objects or
 * status strings. Order calls POST caller-built XML to endpoints formed from the application's
 * base API URL, then read the reply with HotelXmlParser. Hotel, room and geography queries call
 * the hotel web service, mostly through KSoapUtil, receive a Gzip-compressed string, unzip it with
 * UnZipUtil and hand it to HotelParseUtil, GeoParseUtil or HotelXmlParser. Failures are caught and
 * logged, giving null or "fail" to the caller. The two paged-list methods also record a failure
 * code in one shared static field.
 */
package com.dramedor.egoos.remoteservice.hotel;

import android.text.TextUtils;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.ResponseContent;
import com.dramedor.egoos.entity.ResponseGlobal;
import com.dramedor.egoos.entity.hotel.Geo;
import com.dramedor.egoos.entity.hotel.HotelCity;
import com.dramedor.egoos.entity.hotel.HotelDetail;
import com.dramedor.egoos.entity.hotel.HotelForGetHotelList;
import com.dramedor.egoos.entity.hotel.OrderHotelDetailsEntity;
import com.dramedor.egoos.entity.hotel.RoomDetail;
import com.dramedor.egoos.utils.HttpUtil;
import com.dramedor.egoos.utils.KSoapUtil;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.PublicUtil;
import com.dramedor.egoos.utils.UnZipUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class HotelBizImpl implements HotelBiz{
	private final String TAG = "HotelBizImpl";
	
	/**
	 * 获取酒店数据的URL
	 */
	private final String URL_HOTEL = "http://api2.hotel-gateway.example/v2/domhotel.asmx";
	/**
	 * 酒店Web服务的命名空间
	 */
	private final String NAME_SPACE = "http://api.hotel-soap.example/hotelservices/";
	
	/**
	 * 酒店列表方法调用失败的标识
	 */
	public static String GetHotelList_ForMobile_GzipErrorCode = "100";
	
	/**
	 * Read once per instance from the application. Each order endpoint below is this base with a
	 * three-digit suffix appended, so changing the base moves all five.
	 */
	private final String API_URL=EgoosApplication.URL_API;
	//获取酒店订单列表的接口
	private final String API600=API_URL+"600";
	//获取酒店订单详情的接口
	private final String API601=API_URL+"601";
	//酒店预订提交接口
	private final String API602=API_URL+"602";
	//通知服务器支付成功的接口
	private final String API606=API_URL+"606";
	//取消酒店的接口
	private final String API607=API_URL+"607";
	
	/**
	 * 通知服务器支付成功
	 * @param xml
	 * @return success-成功，fail-失败
	 */
	@Override
	public String orderPaySuccessNotify(String xml){
		MyLog.i(TAG, "url="+API606+"\nxml="+xml);
		String httpResult = HttpUtil.doPost(API606, xml);
		MyLog.i(TAG, "httpResult="+httpResult);
		// Starts as "fail" and turns into "success" only when the parsed global status equals
		// exactly "1". A parse error, a null parse result or any other status all return "fail".
		String result = "fail";
		try {
			ResponseGlobal responseGlobal = HotelXmlParser.parseResponseGlobal(httpResult);
			if(null!=responseGlobal && "1".equals(responseGlobal.getStatus())){
				result = "success";
			}
		} catch (DocumentException e) {
			MyLog.e(TAG, "结果xml文档解析出错！");
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 取消酒店订单
	 * @param xml
	 * @return success-成功，fail-失败
	 */
	@Override
	public String orderCancel(String xml){
		MyLog.i(TAG, "url="+API607+"\nxml="+xml);
		String httpResult = HttpUtil.doPost(API607, xml);
		MyLog.i(TAG, "httpResult="+httpResult);
		// Same outcome rule as the payment notification: only a global status of "1" gives
		// "success".
		String result = "fail";
		try {
			ResponseGlobal responseGlobal = HotelXmlParser.parseResponseGlobal(httpResult);
			if(null!=responseGlobal && "1".equals(responseGlobal.getStatus())){
				result = "success";
			}
		} catch (DocumentException e) {
			MyLog.e(TAG, "结果xml文档解析出错！");
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取用户的酒店订单列表
	 * 
	 * @param xml
	 * @return
	 */
	@Override
	public Map getHotelOrderList(String xml){
		MyLog.i(TAG, "url="+API600+"\nxml="+xml);
		String httpResult = HttpUtil.doPost(API600, xml);
		MyLog.i(TAG, "httpResult="+httpResult);
		// Stays null when the POST returns null or the reply fails to parse, so callers must check
		// for a null map.
		Map resultMap = null;
		if(null!=httpResult){
			try {
				resultMap = HotelXmlParser.parseGetHotelOrderListResult(httpResult);
			} catch (DocumentException e) {
				e.printStackTrace();
				MyLog.e(TAG,"结果xml文档解析出错！");
			}
		}
		return resultMap;
	}
	
	/**
	 * 获取用户的酒店订单详情
	 * 
	 * @param xml
	 * @return
	 */
	@Override
	public OrderHotelDetailsEntity getHotelOrderDetail(String xml){
		MyLog.i(TAG, "url="+API601+"\nxml="+xml);
		String httpResult = HttpUtil.doPost(API601, xml);
		MyLog.i(TAG, "httpResult="+httpResult);
		// Null when there is no HTTP reply or the XML cannot be parsed.
		OrderHotelDetailsEntity orderHotelDetailsEntity = null;
		if(null!=httpResult){
			try {
				orderHotelDetailsEntity = HotelXmlParser.parseGetHotelOrderDetailResult(httpResult);
			} catch (DocumentException e) {
				e.printStackTrace();
				MyLog.e(TAG,"结果xml文档解析出错！");
			}
		}
		return orderHotelDetailsEntity;
	}
	
	/**
	 * 提交酒店订单
	 * @param xml
	 * @return
	 */
	@Override
	public String hotelOrderCommit(String xml){
		MyLog.i(TAG, "url="+API602+"\nxml="+xml);
		String httpResult = HttpUtil.doPost(API602, xml);
		MyLog.i(TAG, "httpResult="+httpResult);
		// Three outcomes: null when there is no reply, no parse result or no global part; "0" when
		// the global status is "0"; otherwise the body text when the status is "1". A status of
		// "1" with an empty body also leaves null.
		String result = null;
		if(null!=httpResult){
			ResponseContent parseOrderCommitResult = HotelXmlParser.parseOrderCommitResult(httpResult);
			if(null!=parseOrderCommitResult && null!=parseOrderCommitResult.getGlobal()){
				if("0".equals(parseOrderCommitResult.getGlobal().getStatus())){
					result = "0";
				}else if("1".equals(parseOrderCommitResult.getGlobal().getStatus()) && !TextUtils.isEmpty(parseOrderCommitResult.getBody().toString())){
					result = parseOrderCommitResult.getBody().toString();
				}
			}
		}
		return result;
	}
	
	/**
	 * 获取酒店list等信息
	 * @param CityCode
	 * @param StartDate
	 * @param EndDate
	 * @param Local
	 * @param BussZone
	 * @param HotelName
	 * @param PriceMin
	 * @param PriceMax
	 * @return HotelForGetHotelList
	 */
	@Override
	public HotelForGetHotelList getHotelList(String CityCode, String StartDate,
			String EndDate, String Local, String BussZone, String HotelName,
			String PriceMin, String PriceMax) {
		// The names and values are parallel by index and must stay aligned. For example, index 9
		// pairs "PriceMin" with the PriceMin argument. The fixed values request page "1" of size
		// "10" in language "CN", with MemberID "1" and empty hotel ID, star and ordering fields.
		String[] parameterNames = new String[] { "LanguageCode","CityCode","StartDate","EndDate","Local","BussZone","HotelName","HotelID","StartLevel","PriceMin","PriceMax","PageNumber","PageSize","OrderByName","OrderType","MemberID" };
		String[] parameterValues = new String[] { "CN",CityCode,StartDate,EndDate,Local,BussZone,HotelName,"","",PriceMin,PriceMax,"1","10","","","1"};
		SoapObject result = null;
		String resultStr = null;
		String methodName = "GetHotelList_Gzip2";
		String unZipResult = null;
		HotelForGetHotelList list = null;
		try {
			
			// The compressed payload comes back as the SOAP property named after the method plus
			// "Result", here "GetHotelList_Gzip2Result".
			result = KSoapUtil.doSoap(parameterNames, parameterValues,
					methodName, URL_HOTEL, NAME_SPACE);
			// 返回Gzip压缩的字符串
			resultStr = result.getProperty(methodName+"Result").toString();
			
			unZipResult = UnZipUtil.unZip(resultStr);
			// The unzipped text can arrive with escaped markup, so &lt; and &gt; are turned back
			// into angle brackets before the wrapper tags and declaration are stripped.
			unZipResult = unZipResult.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
			//增加过滤器
			unZipResult = unZipResult.replace("<string>", "").replace("</string>", "").replace("<?xml version=\"1.0\" encoding=\"utf-16\"?>", "");
			//过滤掉首行
			unZipResult = unZipResult.substring(unZipResult.indexOf("<"));
			
			// The cut above drops everything before the first '<'. If no '<' is left, indexOf
			// gives -1 and substring throws, which the catch below absorbs, and the method returns
			// null.
			MyLog.d(TAG, "unZipResult="+unZipResult);
			
			// The cleaned XML is written to the SD card before parsing, so a failure while writing
			// also skips the parse and returns null.
			PublicUtil.writeToSDCard(unZipResult);
			list = HotelParseUtil.parse(unZipResult);
		} catch (Exception e) {
			// Any exception from the SOAP call, unzip, clean-up, write or parse is swallowed here,
			// and the method returns null.
			e.printStackTrace();
		} 
		return list;
	}

	/**
	 * Int arguments are turned into strings by concatenation, so PriceMin 0 and currentPage 2
	 * become "0" and "2". DistrictId is sent as "Local", CommercialLocationId as "BussZone" and
	 * StarLevel as "StartLevel". Unlike getHotelList, the reply is parsed without any tag
	 * stripping.
	 */
	@Override
	public HotelForGetHotelList GetHotelList_ForMobile_Gzip(String CityCode,
			String StartDate, String EndDate, String DistrictId,
			String CommercialLocationId, String HotelName, String HotelId,
			String StarLevel, int PriceMin, int PriceMax, int currentPage,
			int pageSize, String orderByCode, String orderTypeCode) {
		
		String methodName = "GetHotelList_ForMobile_Gzip2";
		
		String[] parameterNames = new String[] { "LanguageCode",
				"CityCode", "StartDate", "EndDate", "Local",
				"BussZone", "HotelName", "HotelID", 
				"StartLevel", "PriceMin", "PriceMax",
				"PageNumber", "PageSize", "OrderByName",
				"OrderType", "MemberID" };
		
		// Sixteen values matching the sixteen names by position. MemberID is sent empty here,
		// where getHotelList sends "1".
		String[] parameterValues = new String[] { "CN",
				CityCode, StartDate, EndDate, 
				DistrictId, CommercialLocationId, 
				HotelName, HotelId, StarLevel,
				PriceMin+"", PriceMax+"",
				currentPage+"", pageSize+"", 
				orderByCode, orderTypeCode, ""};
		
		SoapObject result = null;
		String resultStr = null;
		String unZipResult = null;
		HotelForGetHotelList list = null;
		
		try {	
			result = KSoapUtil.doSoap(parameterNames,
					parameterValues, methodName, URL_HOTEL, NAME_SPACE);
			resultStr = result.getProperty(methodName+"Result").toString();
		
			unZipResult = UnZipUtil.unZip(resultStr);

			MyLog.i(TAG, "str="+unZipResult);
			
			
			// An empty unzip result skips parsing, so the method returns null and leaves the error
			// code as it was.
			if (!TextUtils.isEmpty(unZipResult)) {
				try {
					list = HotelParseUtil.parse(unZipResult);
					
					// Codes written to the shared field: "503" when parse returns null, "504" when
					// parse throws one of the three caught types, and "201" or "501" for
					// IOException or XmlPullParserException before parsing. Because the inner
					// catches wrap only the parse, a pull-parser error there yields "504", not
					// "501". Exception types not listed are not caught and reach the caller.
					if(null==list){
						GetHotelList_ForMobile_GzipErrorCode = "503";
						MyLog.i(TAG, "错误代码:"+GetHotelList_ForMobile_GzipErrorCode);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					GetHotelList_ForMobile_GzipErrorCode = "504";
					MyLog.i(TAG, "错误代码:"+GetHotelList_ForMobile_GzipErrorCode);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					GetHotelList_ForMobile_GzipErrorCode = "504";
					MyLog.i(TAG, "错误代码:"+GetHotelList_ForMobile_GzipErrorCode);
				} catch (IOException e) {
					e.printStackTrace();
					GetHotelList_ForMobile_GzipErrorCode = "504";
					MyLog.i(TAG, "错误代码:"+GetHotelList_ForMobile_GzipErrorCode);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			GetHotelList_ForMobile_GzipErrorCode = "201";
			MyLog.i(TAG, "错误代码:"+GetHotelList_ForMobile_GzipErrorCode);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			GetHotelList_ForMobile_GzipErrorCode = "501";
			MyLog.i(TAG, "错误代码:"+GetHotelList_ForMobile_GzipErrorCode);
		}
		return list;
	}

	/**
	 * Follows the same call, unzip and parse flow as GetHotelList_ForMobile_Gzip. All arguments
	 * are already strings, and eighteen names are paired with eighteen values, ending with an
	 * empty MemberID.
	 */
	@Override
	public HotelForGetHotelList GetHotelList_ByCoord_ForMobile_Gzip(String CityId,
			String CheckInDate, String CheckOutDate,
			String PositionModeCode, String StartLongitude,
			String StartLatitude, String EndLongitude, String EndLatitude,
			String Radius, String StarCode, String LowestRate,
			String HighestRate, String PageIndex, String MaxRows,
			String OrderByCode, String OrderTypeCode) {
		String methodName = "GetHotelList_ByCoord_ForMobile_Gzip2";
		
		String[] parameterNames = new String[] { "LanguageCode",
				"CityId", "CheckInDate", "CheckOutDate", "PositionModeCode",
				"StartLongitude", "StartLatitude", "EndLongitude", 
				"EndLatitude", "Radius", "StarCode",
				"LowestRate", "HighestRate", "PageIndex",
				"MaxRows", "OrderByCode", "OrderTypeCode", "MemberID" };
		
		String[] parameterValues = new String[] { "CN",
				CityId, CheckInDate, CheckOutDate, PositionModeCode, 
				StartLongitude, StartLatitude, 
				EndLongitude, EndLatitude, Radius,
				StarCode, LowestRate, HighestRate,
				PageIndex, MaxRows, OrderByCode, OrderTypeCode, ""};
		
		SoapObject result = null;
		String resultStr = null;
		String unZipResult = null;
		HotelForGetHotelList list = null;
		
		try {	
			result = KSoapUtil.doSoap(parameterNames,
					parameterValues, methodName, URL_HOTEL, NAME_SPACE);
			resultStr = result.getProperty(methodName+"Result").toString();
		
			unZipResult = UnZipUtil.unZip(resultStr);

			MyLog.i(TAG, "str="+unZipResult);
			
			
			// Uses the same error-code scheme and the same static field as
			// GetHotelList_ForMobile_Gzip, so a code read afterwards cannot tell which of the two
			// methods set it.
			if (!TextUtils.isEmpty(unZipResult)) {
				try {
					list = HotelParseUtil.parse(unZipResult);
					
					if(null==list){
						GetHotelList_ForMobile_GzipErrorCode = "503";
						MyLog.i(TAG, "错误代码:"+GetHotelList_ForMobile_GzipErrorCode);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					GetHotelList_ForMobile_GzipErrorCode = "504";
					MyLog.i(TAG, "错误代码:"+GetHotelList_ForMobile_GzipErrorCode);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					GetHotelList_ForMobile_GzipErrorCode = "504";
					MyLog.i(TAG, "错误代码:"+GetHotelList_ForMobile_GzipErrorCode);
				} catch (IOException e) {
					e.printStackTrace();
					GetHotelList_ForMobile_GzipErrorCode = "504";
					MyLog.i(TAG, "错误代码:"+GetHotelList_ForMobile_GzipErrorCode);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			GetHotelList_ForMobile_GzipErrorCode = "201";
			MyLog.i(TAG, "错误代码:"+GetHotelList_ForMobile_GzipErrorCode);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			GetHotelList_ForMobile_GzipErrorCode = "501";
			MyLog.i(TAG, "错误代码:"+GetHotelList_ForMobile_GzipErrorCode);
		}
		return list;
	}

	/**
	 * Unlike the other service calls, this posts form-style name/value pairs directly to the
	 * method's URL path instead of going through KSoapUtil.
	 */
	@Override
	public HotelDetail GetHotelDetail_Gzip(String hotelIDs) {
		HotelDetail hotelDetail = null;
		String strResult = null;
		String url = URL_HOTEL+"/GetHotelDetail_Gzip2";
		String[] args = { "HotelIDs","LanguageCode" };
		String[] val = { hotelIDs, "CN" };
		try {
			// The XML declaration and the string wrapper element are removed before unzipping, so
			// UnZipUtil receives only the payload text. A null reply makes replace throw; the
			// catch absorbs this and the method returns null.
			strResult = (HttpUtil.doPost(url, args, val)).replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "").replace("<string xmlns=\"http://api.hotel-soap.example/hotelservices/\">", "").replace("</string>", "");
		
			MyLog.i("HotelBizImpl", "result="+strResult);
			strResult = UnZipUtil.unZip(strResult);
			MyLog.i("HotelBizImpl", strResult);
			// The detail XML is read by HotelXmlParser rather than by HotelDetailParseUtil.
			hotelDetail = HotelXmlParser.parseGetHotelDetailResult(strResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hotelDetail;
	}

	@Override
	public List<RoomDetail> GetHotelRoomPriceInfo_Gzip(String startDate,
			String endDate, String HotelIDs, String MemberID) {
		// Sends four parameters and, unlike the list calls, no LanguageCode.
		String methodName = "GetHotelRoomPriceInfo_Gzip2";
		String[] parameterNames = new String[] { "StartDate", "EndDate","HotelIDs" ,"MemberID"};
		
		String[] parameterValues = new String[] { startDate, endDate, HotelIDs, MemberID};
		
		String resultStr;
		SoapObject result;
		String unZipResult = null;
		List<RoomDetail> list = null;
		
			try {
				result = KSoapUtil.doSoap(parameterNames, parameterValues, methodName, URL_HOTEL, NAME_SPACE);
			
				resultStr = result.getProperty(methodName+"Result").toString();
				
				unZipResult = UnZipUtil.unZip(resultStr);
				// An empty unzip result leaves the list null. Any exception earlier in the chain
				// also returns null through the catch below.
				if(!TextUtils.isEmpty(unZipResult)){
					MyLog.d(TAG, unZipResult);
					list = HotelParseUtil.parseRoom(unZipResult);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return list;
	}

	@Override
	public List<HotelCity> getHotelGeoHot(String Language) {
		String methodName = "GetHotelGeoHot_Gzip2";

		// A null or empty language falls back to lowercase "cn", unlike the uppercase "CN" that
		// the list calls send.
		if((Language == null) || ("".equals(Language))){
			Language = "cn";
		}
		String[] parameterNames = new String[] { "Language"};
		String[] parameterValues = new String[] { Language};

		List<HotelCity> lstCity = null;
		try {
			SoapObject result = KSoapUtil.doSoap(parameterNames, parameterValues, methodName,URL_HOTEL, NAME_SPACE);
			// 返回Gzip压缩的字符串
			String resultStr = result.getProperty(methodName + "Result").toString();
			String unZipResult = UnZipUtil.unZip(resultStr);
			MyLog.i(TAG, "getHotelGeoHot unZipResult = " + unZipResult);
			if (!TextUtils.isEmpty(unZipResult)){
				lstCity = GeoParseUtil.hotelCityParse(unZipResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.i(TAG, "getHotelGeoHot occur exception.");
		}
		return lstCity;
	}

	@Override
	public Geo getHotelGeoSearch(String CityNameOrCode) {
		String methodName = "GetHotelGeoSearch_Gzip2";

		// A null or empty city argument is replaced by "0101" before the call. The language is
		// fixed to "cn".
		if((CityNameOrCode == null) || ("".equals(CityNameOrCode))){
			CityNameOrCode = "0101";
		}
		String[] parameterNames = new String[] { "Language", "CityNameOrID"};
		String[] parameterValues = new String[] { "cn", CityNameOrCode};
		
		Geo geo = null;
		try {
			SoapObject result = KSoapUtil.doSoap(parameterNames, parameterValues, methodName,URL_HOTEL, NAME_SPACE);
			// 返回Gzip压缩的字符串
			String resultStr = result.getProperty(methodName + "Result").toString();
			String unZipResult = UnZipUtil.unZip(resultStr);
			MyLog.i(TAG, "getHotelGeoSearch unZipResult = " + unZipResult);
			if (!TextUtils.isEmpty(unZipResult)){
				geo = GeoParseUtil.hotelGeoParse(unZipResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.i(TAG, "getHotelGeoSearch occur exception.");
		}
		return geo;
	}
}
