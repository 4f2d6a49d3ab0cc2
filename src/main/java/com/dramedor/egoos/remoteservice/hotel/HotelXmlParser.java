/*
 * Reads the hotel service's XML responses into entity objects. The detail, status and order
 * methods load the whole response with dom4j's SAXReader, each using the shared resolver so
 * external entities resolve to empty text, and then look up elements by name from the root. The
 * order methods also unpack the body item with UnZipUtil and map the result to an entity with
 * XStreamUtil. The order-commit method instead streams events through a pull parser and builds a
 * ResponseContent as the global and body sections close.
 */
package com.dramedor.egoos.remoteservice.hotel;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.entity.ResponseContent;
import com.dramedor.egoos.entity.ResponseGlobal;
import com.dramedor.egoos.entity.hotel.HotelDetail;
import com.dramedor.egoos.entity.hotel.OrderArrayOfHotelDetailsEntity;
import com.dramedor.egoos.entity.hotel.OrderHotelDetailsEntity;
import com.dramedor.egoos.entity.hotel.Room;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.UnZipUtil;
import com.dramedor.egoos.utils.XStreamUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HotelXmlParser {
	private static final String TAG = "HotelXmlParser";

	// Resolves every external entity to empty content so nothing is fetched from outside the response
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	/**
	 * Expects the root to hold a HotelDetail element. Each scalar field is that element's child
	 * text, which dom4j returns as null when the child is missing.
	 */
	public static HotelDetail parseGetHotelDetailResult(String result) throws DocumentException {
		HotelDetail hd = new HotelDetail();
		SAXReader sr = new SAXReader();
		sr.setEntityResolver(NO_EXTERNAL_ENTITIES);

		Document document = sr.read(new StringReader(result));
		Element root = document.getRootElement();
		Element detail = root.element("HotelDetail");
		hd.setId(detail.elementText("id"));
		hd.setDateUpdated(detail.elementText("dateUpdated"));
		hd.setName(detail.elementText("name"));
		hd.setAddress(detail.elementText("address"));
		hd.setZip(detail.elementText("zip"));
		hd.setCategory(detail.elementText("category"));
		hd.setTypology(detail.elementText("typology"));
		hd.setRoomNumber(detail.elementText("roomNumber"));
		hd.setAvailPolicy(detail.elementText("availPolicy"));
		hd.setActivationDate(detail.elementText("activationDate"));
		hd.setUsersRating(detail.elementText("usersRating"));
		hd.setElongRanking(detail.elementText("elongRanking"));
		hd.setLat(detail.elementText("lat"));
		hd.setLon(detail.elementText("lon"));
		hd.setCountry(detail.elementText("country"));
		hd.setRegion(detail.elementText("region"));
		hd.setProvince(detail.elementText("province"));
		hd.setCity(detail.elementText("city"));
		hd.setBusinessZone(detail.elementText("businessZone"));
		hd.setDistrict(detail.elementText("district"));
		hd.setPropertyUrl(detail.elementText("propertyUrl"));
		hd.setIntroEditor(detail.elementText("introEditor"));
		hd.setCcAccepted(detail.elementText("ccAccepted"));
		hd.setDescription(detail.elementText("description"));
		hd.setPhone(detail.elementText("Phone"));
		hd.setFax(detail.elementText("Fax"));
		hd.setOpeningDate(detail.elementText("OpeningDate"));
		hd.setRenovationDate(detail.elementText("RenovationDate"));
		hd.setStar(detail.elementText("star"));
		hd.setCommentBad(detail.elementText("commentBad"));
		hd.setCommentTotal(detail.elementText("commentTotal"));
		hd.setCommentGood(detail.elementText("commentGood"));
		// The six amenity sections are read outside any try block, so if one of these elements is
		// absent the whole call ends in an exception instead of leaving the field empty.
		hd.setGeneralAmenities(detail.element("generalAmenities").elementText("Overview"));
		hd.setRoomAmenities(detail.element("roomAmenities").elementText("Overview"));
		hd.setRecreationAmenities(detail.element("recreationAmenities").elementText("Overview"));
		hd.setConferenceAmenities(detail.element("conferenceAmenities").elementText("Overview"));
		hd.setDiningAmenities(detail.element("diningAmenities").elementText("Overview"));
		hd.setTrafficAndAroundInformations(detail.element("trafficAndAroundInformations").elementText("Overview"));
		
		// Images and rooms are each parsed in their own try block, so a failure in either leaves
		// only that list unset and the rest of the detail is still returned.
		try {
			Element imagesEle = detail.element("images");
			Iterator<Element> imageIt = imagesEle.elementIterator("image");
			List<String> imgUrls = new ArrayList<String>();
			while (imageIt.hasNext()) {
				Element imageEle = imageIt.next();
				String sizeType = imageEle.elementText("sizeType");
				// Only images whose sizeType text is exactly "6" are kept.
				if("6".equals(sizeType)){
					String imgUrl = imageEle.elementText("imgUrl");
					imgUrls.add(imgUrl);
				}
			}
			hd.setImageUrls(imgUrls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			Element roomEle = detail.element("roomInfo");
			Iterator<Element> roomIt = roomEle.elementIterator("room");
			List<Room> rooms = new ArrayList<Room>();
			while (roomIt.hasNext()) {
				Element room = roomIt.next();
				Room r = new Room();
				r.setRoomTypeId(room.elementText("roomTypeId"));
				r.setRoomName(room.elementText("roomName"));
				r.setRoomTypeNum(room.elementText("roomTypeNum"));
				r.setArea(room.elementText("area"));
				r.setFloor(room.elementText("floor"));
				r.setHasBroadband(room.elementText("hasBroadnet"));
				r.setBroadnetFee(room.elementText("broadnetFee"));
				r.setNote(room.elementText("note"));
				r.setBedDescription(room.elementText("bedDescription"));
				r.setBedType(room.elementText("bedType"));
				rooms.add(r);
			}
			hd.setRooms(rooms);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return hd;
	}

	/**
	 * Reads status, error and token from the root's global child. A missing child gives a null
	 * field.
	 */
	public static ResponseGlobal parseResponseGlobal(String xml) throws DocumentException {
		ResponseGlobal global = new ResponseGlobal();
		SAXReader sr = new SAXReader();
		sr.setEntityResolver(NO_EXTERNAL_ENTITIES);

		Document document = sr.read(new StringReader(xml));
		Element root = document.getRootElement();
		Element globalEle = root.element("global");
		global.setStatus(globalEle.elementText("status"));
		global.setError(globalEle.elementText("error"));
		global.setToken(globalEle.elementText("token"));
		return global;
	}

	/**
	 * Returns a map with "count" (the raw count text) and "orders" only when status is "1", the
	 * body item is non-empty, its unpacked text is non-empty, and both count and the mapped orders
	 * are non-null. Every other case returns null, so callers must check for it. Errors in the
	 * outer XML throw DocumentException.
	 */
	public static Map parseGetHotelOrderListResult(String xml) throws DocumentException {
		Map map = null;
		SAXReader sr = new SAXReader();
		sr.setEntityResolver(NO_EXTERNAL_ENTITIES);
		Document document = sr.read(new StringReader(xml));
		Element root = document.getRootElement();
		Element globalEle = root.element("global");
		String status = globalEle.elementText("status");
		if ("1".equals(status)) {
			Element bodyEle = root.element("body");
			String deviceCount = bodyEle.elementText("count");
			String deviceStr = bodyEle.elementText("item");
			if (!TextUtils.isEmpty(deviceStr)) {
				// The unpacked text is logged in full before it is mapped.
				String json = UnZipUtil.unZip(deviceStr);
				MyLog.i(TAG, "unZipResult=" + json);
				if (!TextUtils.isEmpty(json)) {
					OrderArrayOfHotelDetailsEntity orders = (OrderArrayOfHotelDetailsEntity) XStreamUtil.fromXML(OrderArrayOfHotelDetailsEntity.class, json);
					if (deviceCount != null && orders != null) {
						map = new HashMap();
						map.put("count", deviceCount);
						map.put("orders", orders);
					}
				}
			}

		}
		return map;
	}

	/**
	 * Applies the same status and body checks as the order list parser but returns the single
	 * mapped entity. It returns null when status is not "1" or when the item or its unpacked text
	 * is empty.
	 */
	public static OrderHotelDetailsEntity parseGetHotelOrderDetailResult(String xml) throws DocumentException {
		OrderHotelDetailsEntity orderDetail = null;
		SAXReader sr = new SAXReader();
		sr.setEntityResolver(NO_EXTERNAL_ENTITIES);
		Document document = sr.read(new StringReader(xml));
		Element root = document.getRootElement();
		Element globalEle = root.element("global");
		String status = globalEle.elementText("status");
		if ("1".equals(status)) {
			Element bodyEle = root.element("body");
			String deviceStr = bodyEle.elementText("item");
			if (!TextUtils.isEmpty(deviceStr)) {
				String json = UnZipUtil.unZip(deviceStr);
				MyLog.i(TAG, "unZipResult=" + json);
				if (!TextUtils.isEmpty(json)) {
					orderDetail = (OrderHotelDetailsEntity) XStreamUtil.fromXML(OrderHotelDetailsEntity.class, json);
				}
			}
		}
		return orderDetail;
	}

	/**
	 * Unlike the dom4j methods, this one never throws for malformed input: parser and read errors
	 * are printed and become a null return. Tag names match ignoring case wherever they appear, so
	 * status, error and orderID are picked up at any depth.
	 */
	public static ResponseContent parseOrderCommitResult(String result) {
		XmlPullParser parser = Xml.newPullParser();

		ResponseContent content = new ResponseContent();
		ResponseGlobal global = new ResponseGlobal();
		// Starts empty, so a Body section without an orderID element sets the body to an empty
		// string.
		String orderID = "";
		try {
			parser.setInput(new StringReader(result));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				String value = null;
				// getName is null for non-tag events. The literal-first equalsIgnoreCase calls
				// below handle that.
				String nodeName = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					if ("status".equalsIgnoreCase(nodeName)) {
						value = parser.nextText();
						global.setStatus(value);
					} else if ("error".equalsIgnoreCase(nodeName)) {
						value = parser.nextText();
						global.setError(value);
					} else if ("orderID".equalsIgnoreCase(nodeName)) {
						value = parser.nextText();
						orderID = value;
					}
					break;
				case XmlPullParser.END_TAG:
					String endName = parser.getName();
					// Global and body are attached only when their closing tags appear. If either
					// is absent, the returned content leaves it unset.
					if ("global".equalsIgnoreCase(endName)) {
						content.setGlobal(global);
					} else if ("Body".equalsIgnoreCase(endName)) {
						content.setBody(orderID);

					}
					break;
				case XmlPullParser.TEXT:
					break;
				default:
					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return content;
	}

}
