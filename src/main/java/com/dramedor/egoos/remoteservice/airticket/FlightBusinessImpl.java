/*
 * Talks to two back ends and turns their replies into app objects. Searches go through
 * callTicketService and then a pull parser that builds one object per Flight or Cabin element,
 * passing each child element to a setter; flights also get missing names from the static code
 * tables of AirTicketSearchActivity. Order calls POST the caller's XML with HttpUtil and parse the
 * reply with dom4j through parseRoot, accepting it only when global/status is "1". For lists and
 * details they then unzip the body item and map it with XStreamUtil. No public method throws:
 * errors are logged and become null or "fail".
 */
package com.dramedor.egoos.remoteservice.airticket;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.activity.airticket.AirTicketSearchActivity;
import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.airticket.OrderArrayOfFlightDetailsEntity;
import com.dramedor.egoos.entity.airticket.OrderFlightDetailsEntity;
import com.dramedor.egoos.entity.hotel.Cabin;
import com.dramedor.egoos.entity.hotel.DrameDorFlight;
import com.dramedor.egoos.utils.HttpUtil;
import com.dramedor.egoos.utils.KSoapUtil;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.UnZipUtil;
import com.dramedor.egoos.utils.XStreamUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.ksoap2.serialization.SoapObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 机票业务的实现。
 * <p>
 * 航班和舱位查询调用机票 SOAP 服务（KSoapUtil.doSoapToHead，webticket.asmx），回复的
 * 方法名+Result 为 Base64(gzip(XML))：航班为 Flights 下的一个个 Flight，舱位为 Cabins 下的
 * 一个个 Cabin，子元素名与 DrameDorFlight / Cabin 的字段名相同，未知元素忽略。
 * <p>
 * 订单接口与酒店订单相同的形式：603 订单列表、604 订单明细、605 提交订单，606 支付通知和 607
 * 取消与酒店共用（body 中 OrderType 为 2）。
 */
public class FlightBusinessImpl implements FlightBusiness {
	/**
	 * Tag for every MyLog call in this class.
	 */
	private final String TAG = "FlightBusinessImpl";

	/**
	 * The order URLs are built once per instance from this base plus the interface number, e.g.
	 * URL_API + "603".
	 */
	private final String API_URL = EgoosApplication.URL_API;
	//获取机票订单列表的接口
	private final String API603 = API_URL + "603";
	//获取机票订单详情的接口
	private final String API604 = API_URL + "604";
	//机票预订提交接口
	private final String API605 = API_URL + "605";
	//通知服务器支付成功的接口
	private final String API606 = API_URL + "606";
	//取消订单的接口
	private final String API607 = API_URL + "607";

	// 航班查询、舱位查询的 SOAP 方法名
	private static final String METHOD_FLIGHT_SEARCH = "GetFlightSearch";
	/**
	 * The method name also names the reply property, read as name + "Result", e.g.
	 * "GetCabinSearch" gives "GetCabinSearchResult".
	 */
	private static final String METHOD_CABIN_SEARCH = "GetCabinSearch";

	// Resolves every external entity to empty content so nothing is fetched from outside the response
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	/**
	 * 查询航班
	 * @return 航班列表；调用或解析失败时为 null
	 */
	@Override
	public List<DrameDorFlight> GetFlightSearch(String startCity, String endCity,
			String flyDate, String airlineCode) {
		// Names and values are matched by position, so both arrays must keep the same order and
		// length.
		String[] parameterNames = new String[] { "StartCity", "EndCity", "FlyDate", "AirlineCode" };
		String[] parameterValues = new String[] { startCity, endCity, flyDate, airlineCode };
		List<DrameDorFlight> flights = null;
		try {
			// Any failure in the call, the unzip or the parse, including a price that is not a
			// number, lands in the catch below. The whole search then returns null rather than a
			// partial list.
			String unZipResult = callTicketService(METHOD_FLIGHT_SEARCH, parameterNames, parameterValues);
			// An empty unzipped reply is not parsed and also gives null, while a reply with no
			// Flight elements gives an empty list.
			if (!TextUtils.isEmpty(unZipResult)) {
				flights = parseFlights(unZipResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.e(TAG, "GetFlightSearch 失败");
		}
		return flights;
	}

	/**
	 * 查询航班的舱位
	 * @return 舱位列表；调用或解析失败时为 null
	 */
	@Override
	public List<Cabin> GetCabinSearch(String startCity, String endCity,
			String flyDate, String flightNo, String SID) {
		// Same layout as the flight search with FlightNo and SID added; positions must match
		// between the two arrays.
		String[] parameterNames = new String[] { "StartCity", "EndCity", "FlyDate", "FlightNo", "SID" };
		String[] parameterValues = new String[] { startCity, endCity, flyDate, flightNo, SID };
		List<Cabin> cabins = null;
		try {
			String unZipResult = callTicketService(METHOD_CABIN_SEARCH, parameterNames, parameterValues);
			if (!TextUtils.isEmpty(unZipResult)) {
				cabins = parseCabins(unZipResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.e(TAG, "GetCabinSearch 失败");
		}
		return cabins;
	}

	/**
	 * 获取用户的机票订单列表
	 * @return count-订单总数，orders-本页订单（没有订单时不放）；失败时为 null
	 */
	@Override
	public Map<String, Object> getOrderList(String xml) {
		// The request XML is sent unchanged; only the reply is interpreted here.
		MyLog.i(TAG, "url=" + API603);
		String httpResult = HttpUtil.doPost(API603, xml);
		MyLog.i(TAG, "httpResult=" + httpResult);
		Map<String, Object> resultMap = null;
		try {
			Element body = getSuccessBody(httpResult);
			// Outcomes: a count with no item gives a map holding only count. A count with an item
			// that XStreamUtil cannot map gives null. No count, another status or no reply also
			// gives null.
			String count = body == null ? null : body.elementText("count");
			if (!TextUtils.isEmpty(count)) {
				String item = body.elementText("item");
				OrderArrayOfFlightDetailsEntity orders = null;
				if (!TextUtils.isEmpty(item)) {
					// item holds compressed text, which UnZipUtil.unZip turns back into the XML
					// that XStreamUtil maps.
					String unZipResult = UnZipUtil.unZip(item);
					MyLog.i(TAG, "unZipResult=" + unZipResult);
					orders = (OrderArrayOfFlightDetailsEntity) XStreamUtil.fromXML(OrderArrayOfFlightDetailsEntity.class, unZipResult);
					if (orders == null) {
						return null;
					}
				}
				resultMap = new HashMap<String, Object>();
				resultMap.put("count", count);
				// The orders key is set only when the mapped entity has a non-null order list, so
				// callers must check for it even when count is present.
				if (orders != null && orders.getOrders() != null) {
					resultMap.put("orders", orders);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.e(TAG, "结果xml文档解析出错！");
		}
		return resultMap;
	}

	/**
	 * 获取用户的机票订单详情
	 * @return 订单；失败时为 null
	 */
	@Override
	public OrderFlightDetailsEntity getOrderDetail(String xml) {
		MyLog.i(TAG, "url=" + API604);
		String httpResult = HttpUtil.doPost(API604, xml);
		MyLog.i(TAG, "httpResult=" + httpResult);
		OrderFlightDetailsEntity orderDetail = null;
		try {
			Element body = getSuccessBody(httpResult);
			// A missing body or an empty item gives null, and an unzip that yields empty text is
			// not passed to XStreamUtil.
			String item = body == null ? null : body.elementText("item");
			if (!TextUtils.isEmpty(item)) {
				String unZipResult = UnZipUtil.unZip(item);
				MyLog.i(TAG, "unZipResult=" + unZipResult);
				if (!TextUtils.isEmpty(unZipResult)) {
					orderDetail = (OrderFlightDetailsEntity) XStreamUtil.fromXML(OrderFlightDetailsEntity.class, unZipResult);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.e(TAG, "结果xml文档解析出错！");
		}
		return orderDetail;
	}

	/**
	 * 提交机票订单，body 为 OrderFlightDetailsEntity 的 XML
	 * @return 回复 global/status 为 1 时 body/id 的订单ID（即 Flight.FOID）；无回复、解析失败、
	 * 其他状态或 id 为空时为 null
	 */
	@Override
	public String orderCommit(String xml) {
		MyLog.i(TAG, "url=" + API605);
		String httpResult = HttpUtil.doPost(API605, xml);
		MyLog.i(TAG, "httpResult=" + httpResult);
		String orderId = null;
		try {
			Element body = getSuccessBody(httpResult);
			// elementTextTrim strips surrounding whitespace, so an id made only of spaces counts
			// as empty and gives null.
			String id = body == null ? null : body.elementTextTrim("id");
			if (!TextUtils.isEmpty(id)) {
				orderId = id;
			}
		} catch (DocumentException e) {
			e.printStackTrace();
			MyLog.e(TAG, "结果xml文档解析出错！");
		}
		return orderId;
	}

	/**
	 * 通知服务器支付成功
	 * @return success-成功，fail-失败
	 */
	@Override
	public String orderPaySuccessNotify(String xml) {
		// Only global/status matters for this call; nothing in the reply body is read.
		return postForStatus(API606, xml);
	}

	/**
	 * 取消机票订单
	 * @return success-成功，fail-失败
	 */
	@Override
	public String orderCancel(String xml) {
		return postForStatus(API607, xml);
	}

	/**
	 * Posts the request and reports "success" only when the reply's global/status is "1"; no
	 * reply, a reply that does not parse or any other status gives "fail".
	 */
	private String postForStatus(String url, String xml) {
		MyLog.i(TAG, "url=" + url);
		String httpResult = HttpUtil.doPost(url, xml);
		MyLog.i(TAG, "httpResult=" + httpResult);
		// Starts at "fail", so every path that does not pass the status check, including a parse
		// exception, returns fail.
		String result = "fail";
		try {
			Element root = parseRoot(httpResult);
			if (root != null && "1".equals(getStatus(root))) {
				result = "success";
			}
		} catch (DocumentException e) {
			e.printStackTrace();
			MyLog.e(TAG, "结果xml文档解析出错！");
		}
		return result;
	}

	/**
	 * The body element of a reply whose global/status is "1", or null for no reply, another
	 * status or a reply without a body.
	 */
	private Element getSuccessBody(String httpResult) throws DocumentException {
		// Shared by getOrderList, getOrderDetail and orderCommit, so all three treat a status
		// other than "1" the same as having no reply.
		Element root = parseRoot(httpResult);
		if (root != null && "1".equals(getStatus(root))) {
			// dom4j gives null for a missing child, so a success reply without a body also yields
			// null.
			return root.element("body");
		}
		return null;
	}

	private Element parseRoot(String httpResult) throws DocumentException {
		// A null reply yields null, and callers treat that like a failed status instead of
		// parsing.
		if (httpResult == null) {
			return null;
		}
		SAXReader sr = new SAXReader();
		// Set before read so that the resolver applies to this document.
		sr.setEntityResolver(NO_EXTERNAL_ENTITIES);
		// Malformed XML throws DocumentException, which each caller catches.
		Document document = sr.read(new StringReader(httpResult));
		return document.getRootElement();
	}

	private String getStatus(Element root) {
		Element globalEle = root.element("global");
		// elementText gives null when status is missing, which never equals "1".
		return globalEle == null ? null : globalEle.elementText("status");
	}

	/**
	 * Calls one method of the ticket service and returns the unzipped XML of its Result. The
	 * CredentialHeader is left empty, since KSoapUtil does not send it.
	 */
	private String callTicketService(String methodName, String[] names, String[] values)
			throws IOException, XmlPullParserException {
		// Empty header arrays mean no header values are passed, only the named parameters.
		SoapObject result = KSoapUtil.doSoapToHead(new String[0], new String[0], names, values, methodName);
		// 返回Gzip压缩的字符串
		String resultStr = result.getProperty(methodName + "Result").toString();
		// The Result property holds compressed text; unZip turns it back into the XML read by
		// parseFlights or parseCabins.
		String unZipResult = UnZipUtil.unZip(resultStr);
		MyLog.d(TAG, methodName + " unZipResult=" + unZipResult);
		return unZipResult;
	}

	/**
	 * Elements seen before any Flight start tag, such as the Flights wrapper, are skipped because
	 * flight is still null. A Flight is added only at its end tag, after fillNames.
	 */
	private List<DrameDorFlight> parseFlights(String content) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(content));
		List<DrameDorFlight> flights = new ArrayList<DrameDorFlight>();
		DrameDorFlight flight = null;
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				if ("Flight".equals(parser.getName())) {
					flight = new DrameDorFlight();
				} else if (flight != null) {
					// readFlightField calls nextText, which leaves the parser on the child's end
					// tag, so the next() below moves on to the following sibling.
					readFlightField(parser, flight);
				}
			} else if (event == XmlPullParser.END_TAG && "Flight".equals(parser.getName()) && flight != null) {
				fillNames(flight);
				flights.add(flight);
				// Reset so that elements between two Flight elements are not read into the
				// finished one.
				flight = null;
			}
			event = parser.next();
		}
		return flights;
	}

	private void readFlightField(XmlPullParser parser, DrameDorFlight flight)
			throws XmlPullParserException, IOException {
		// Matching is case-sensitive and the names differ in case; for example, startAirportName
		// and oriPrice begin in lower case. Unknown names fall to default and are skipped.
		switch (parser.getName()) {
		case "FlightNumber":
			flight.setFlightNumber(parser.nextText());
			break;
		case "AirlineCode":
			flight.setAirlineCode(parser.nextText());
			break;
		case "CompanyName":
			flight.setCompanyName(parser.nextText());
			break;
		case "PlanModel":
			flight.setPlanModel(parser.nextText());
			break;
		case "DepartureTime":
			flight.setDepartureTime(parser.nextText());
			break;
		case "ArrivalTime":
			flight.setArrivalTime(parser.nextText());
			break;
		case "SpanTime":
			flight.setSpanTime(parser.nextText());
			break;
		case "DepartCode":
			flight.setDepartCode(parser.nextText());
			break;
		case "ArrivalCode":
			flight.setArrivalCode(parser.nextText());
			break;
		case "startAirportName":
			flight.setStartAirportName(parser.nextText());
			break;
		case "endAirportName":
			flight.setEndAirportName(parser.nextText());
			break;
		case "Stops":
			flight.setStops(parser.nextText());
			break;
		case "AirTax":
			flight.setAirTax(parser.nextText());
			break;
		case "FuelTax":
			flight.setFuelTax(parser.nextText());
			break;
		case "DptTerminal":
			flight.setDptTerminal(parser.nextText());
			break;
		case "SID":
			flight.setSID(parser.nextText());
			break;
		case "ClassCode":
			flight.setClassCode(parser.nextText());
			break;
		case "ClassName":
			flight.setClassName(parser.nextText());
			break;
		case "Discount":
			flight.setDiscount(parser.nextText());
			break;
		case "Price":
			// For flights only Price and oriPrice go through toInt; the child and infant prices
			// stay as text.
			flight.setPrice(toInt(parser.nextText()));
			break;
		case "oriPrice":
			flight.setOriPrice(toInt(parser.nextText()));
			break;
		case "Price_CHD":
			flight.setPrice_CHD(parser.nextText());
			break;
		case "Price_INF":
			flight.setPrice_INF(parser.nextText());
			break;
		case "LuggageKG":
			flight.setLuggageKG(parser.nextText());
			break;
		case "Status":
			flight.setStatus(parser.nextText());
			break;
		case "Condition_T":
			flight.setCondition_T(parser.nextText());
			break;
		case "Condition_G":
			flight.setCondition_G(parser.nextText());
			break;
		case "Condition_Q":
			flight.setCondition_Q(parser.nextText());
			break;
		default:
			break;
		}
	}

	/**
	 * Names the reply leaves out are looked up by code in the tables that AirTicketSearchActivity
	 * loads from company.txt and airport.txt.
	 */
	private void fillNames(DrameDorFlight flight) {
		// These maps are static fields of another class. While they are null, the names are left
		// as the reply gave them.
		Map<String, String> companyMap = AirTicketSearchActivity.companyMap;
		Map<String, String> airportMap = AirTicketSearchActivity.airportMap;
		if (TextUtils.isEmpty(flight.getCompanyName()) && companyMap != null) {
			// A code that is missing from the table sets the name to null.
			flight.setCompanyName(companyMap.get(flight.getAirlineCode()));
		}
		if (TextUtils.isEmpty(flight.getStartAirportName()) && airportMap != null) {
			flight.setStartAirportName(airportMap.get(flight.getDepartCode()));
		}
		if (TextUtils.isEmpty(flight.getEndAirportName()) && airportMap != null) {
			flight.setEndAirportName(airportMap.get(flight.getArrivalCode()));
		}
	}

	/**
	 * Same walk as parseFlights, but for Cabin elements and without a name fill-in step.
	 */
	private List<Cabin> parseCabins(String content) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(content));
		List<Cabin> cabins = new ArrayList<Cabin>();
		Cabin cabin = null;
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				if ("Cabin".equals(parser.getName())) {
					cabin = new Cabin();
				} else if (cabin != null) {
					readCabinField(parser, cabin);
				}
			} else if (event == XmlPullParser.END_TAG && "Cabin".equals(parser.getName()) && cabin != null) {
				cabins.add(cabin);
				cabin = null;
			}
			event = parser.next();
		}
		return cabins;
	}

	private void readCabinField(XmlPullParser parser, Cabin cabin)
			throws XmlPullParserException, IOException {
		switch (parser.getName()) {
		case "AirlineCode":
			cabin.setAirlineCode(parser.nextText());
			break;
		case "ClassCode":
			cabin.setClassCode(parser.nextText());
			break;
		case "ClassName":
			cabin.setClassName(parser.nextText());
			break;
		case "Discount":
			cabin.setDiscount(parser.nextText());
			break;
		case "Price":
			// Unlike flights, all four cabin prices, child and infant included, are stored as
			// whole numbers through toInt.
			cabin.setPrice(toInt(parser.nextText()));
			break;
		case "oriPrice":
			cabin.setOriPrice(toInt(parser.nextText()));
			break;
		case "Price_CHD":
			cabin.setPrice_CHD(toInt(parser.nextText()));
			break;
		case "Price_INF":
			cabin.setPrice_INF(toInt(parser.nextText()));
			break;
		case "LuggageKG":
			cabin.setLuggageKG(parser.nextText());
			break;
		case "Status":
			cabin.setStatus(parser.nextText());
			break;
		case "Condition_T":
			cabin.setCondition_T(parser.nextText());
			break;
		case "Condition_G":
			cabin.setCondition_G(parser.nextText());
			break;
		case "Condition_Q":
			cabin.setCondition_Q(parser.nextText());
			break;
		default:
			break;
		}
	}

	/**
	 * A price in whole yuan; decimals are rounded up as for the hotel list prices, and an empty
	 * element gives 0.
	 */
	private int toInt(String text) {
		// The check on text.trim() makes a whitespace-only element count as empty.
		if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
			return 0;
		}
		// Example: "1250.2" gives 1251, " 980 " gives 980 and "-0.5" gives 0. Values beyond the
		// int range are clamped by the cast. Text that is not a number throws
		// NumberFormatException to the caller.
		return (int) Math.ceil(Double.parseDouble(text.trim()));
	}
}
