/*
 * Parses two XML response bodies into entities with a pull parser: parse builds a hotel list with
 * its total count, and parseRoom builds a list of priced room plans. Both walk the events in one
 * loop, create an entity when its wrapper tag opens, fill it from child text elements, and keep it
 * when the wrapper tag closes.
 */
package com.dramedor.egoos.remoteservice.hotel;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.entity.hotel.HotelForGetHotelList;
import com.dramedor.egoos.entity.hotel.RoomDetail;
import com.dramedor.egoos.entity.hotel.DrameDorHotel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HotelParseUtil {
	/**
	 * The count comes from HotelCount, but the hotel list is set only when a HotelList end tag is
	 * reached. A non-numeric HotelCount or LowestPrice throws NumberFormatException to the caller.
	 */
	public static HotelForGetHotelList parse(String content)throws XmlPullParserException, NumberFormatException,IOException {
		XmlPullParser parser = Xml.newPullParser();
		ByteArrayInputStream inStream = new ByteArrayInputStream(content.getBytes());
		parser.setInput(inStream, "UTF-8");
		int event = parser.getEventType();// 触发第一个事件
		HotelForGetHotelList hotels = new HotelForGetHotelList();
		DrameDorHotel hotel = null;
		List<DrameDorHotel> hotelList = new ArrayList<DrameDorHotel>();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if ("HotelCount".equals(name)) {
					// nextText leaves the parser on this element's end tag, so the next() at the
					// bottom of the loop steps past it and the switch never sees end tags of
					// text-only elements.
					hotels.setHotelCount(Integer.parseInt(parser.nextText()));
				} else if ("HotelResultM".equals(name)) {
					hotel = new DrameDorHotel();
				} else if ("HotelName".equals(name)) {
					hotel.setHotelName(parser.nextText());
				} else if ("HotelID".equals(name)) {
					hotel.setHotelId(parser.nextText());
				} else if ("StarCode".equals(name)) {
					hotel.setStarCode(parser.nextText());
				} else if ("HotelAddress".equals(name)) {
					hotel.setHotelAddress(parser.nextText());
				} else if ("LowestPrice".equals(name)) {
					String price = parser.nextText();
					// Rounds up to a whole number, e.g. "199.2" gives 200 and "199.0" stays 199.
					// The original and current lowest price both start from this value.
					int priceInt = (int) Math.ceil(Double.parseDouble(price));
					hotel.setOriLowestPrice(priceInt);
					hotel.setLowestPrice(priceInt);
				} else if ("ImgUrl".equals(name)) {
					hotel.setImgUrl(parser.nextText());
				} else if ("Phone".equals(name)) {
					hotel.setPhone(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				String endTagName = parser.getName();
				if ("HotelResultM".equals(endTagName)) {
					// Hotels whose HotelID is missing or empty are dropped.
					if(hotel != null && !TextUtils.isEmpty(hotel.getHotelId())){			
						hotelList.add(hotel);	
					}
				}else if("HotelList".equals(endTagName)){
					hotels.setHotel(hotelList);
				}
				break;
			}
			event = parser.next();
		}
		return hotels;
	}
	public static List<RoomDetail> parseRoom(String content) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		ByteArrayInputStream inStream = new ByteArrayInputStream(content.getBytes());
		parser.setInput(inStream, "UTF-8");
		int event = parser.getEventType();// 触发第一个事件
		List<RoomDetail> rooms = new ArrayList<RoomDetail>();
		RoomDetail room = null;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				if ("PriceRoomType".equals(parser.getName())) {
					room = new RoomDetail();
				} else if ("MemberRate".equals(parser.getName())) {
					String priceStr = parser.nextText();
					// Cuts off the fraction instead of rounding, e.g. "199.8" becomes "199" and
					// then 199, unlike the ceiling used for LowestPrice in parse.
					if (priceStr.contains(".")) {
						priceStr = priceStr.substring(0,priceStr.indexOf("."));
					}
					int price = Integer.parseInt(priceStr);
					room.setOriPrice(price);
					room.setPrice(price);

				} else if ("RatePlanID".equals(parser.getName())) {
					room.setRatePlanID(parser.nextText());
				} else if ("RatePlanName".equals(parser.getName())) {
					room.setRatePlanName(parser.nextText());
				} else if ("RoomTypeID".equals(parser.getName())) {
					room.setRoomTypeID(parser.nextText());
				}
				else if ("RoomTypeName".equals(parser.getName())) {
					room.setRoomTypeName(parser.nextText());
				}
				
				break;
			case XmlPullParser.END_TAG:
				if ("PriceRoomType".equals(parser.getName())) {
					rooms.add(room);
				}
				break;
			}
			event = parser.next();
		}
		return rooms;
	}
}
