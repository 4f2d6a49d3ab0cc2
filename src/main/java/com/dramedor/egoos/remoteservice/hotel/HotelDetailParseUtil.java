/*
 * Reads a hotel-detail XML string with Android's pull parser and fills a single HotelDetail in one
 * forward pass. Leaf element text goes straight into the matching setter. Image URLs and Room
 * objects are collected in lists kept across events, and both lists are attached to the bean when
 * the HotelDetail end tag is reached. Element names that are not matched are skipped.
 */
package com.dramedor.egoos.remoteservice.hotel;

import android.util.Xml;

import com.dramedor.egoos.entity.hotel.HotelDetail;
import com.dramedor.egoos.entity.hotel.Room;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/** 
 * @Des  解析获取的酒店详情的数据
 *
 */
public class HotelDetailParseUtil {
	
	/**
	 * 解析xml文件
	 * @param xml
	 * @return
	 * @throws Exception
	 */
	public static HotelDetail parse(String xml) throws Exception{
		XmlPullParser pullParser = Xml.newPullParser();
		// getBytes uses the platform default charset, which on Android is UTF-8, matching the
		// encoding given to setInput. A null xml throws here and reaches the caller, since the
		// method declares Exception.
		ByteArrayInputStream bis = new ByteArrayInputStream(xml.getBytes());
		pullParser.setInput(bis, "UTF-8");
		int eventType = pullParser.getEventType();

		HotelDetail hotelBean = new HotelDetail();
		// imageUrl holds the latest imgUrl text until the image end tag adds it, and room is the
		// object that room fields are being written into.
		String imageUrl = null;
		List<String> imageUrls = new ArrayList<String>();
		List<Room> rooms = new ArrayList<Room>();
		Room room = null;
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// nextText moves the parser onto the leaf element's own END_TAG, so the END_TAG
				// case only ever acts on the container tags image, room and HotelDetail.
				String nodeName = pullParser.getName();
				if ("dateUpdated".equals(nodeName)) {
					hotelBean.setDateUpdated(pullParser.nextText());
				}
				else if ("name".equals(nodeName)) {
					hotelBean.setName(pullParser.nextText());
				}
				else if ("address".equals(nodeName)) {
					hotelBean.setAddress(pullParser.nextText());
				}
				else if ("zip".equals(nodeName)) {
					hotelBean.setZip(pullParser.nextText());
				}
				else if ("category".equals(nodeName)) {
					hotelBean.setCategory(pullParser.nextText());
				}
				else if ("typology".equals(nodeName)) {
					hotelBean.setTypology(pullParser.nextText());
				}
				else if ("roomNumber".equals(nodeName)) {
					hotelBean.setRoomNumber(pullParser.nextText());
				}
				else if ("availPolicy".equals(nodeName)) {
					hotelBean.setAvailPolicy(pullParser.nextText());
				}
				else if ("activationDate".equals(nodeName)) {
					hotelBean.setActivationDate(pullParser.nextText());
				}
				else if ("usersRating".equals(nodeName)) {
					hotelBean.setUsersRating(pullParser.nextText());
				}
				else if ("elongRanking".equals(nodeName)) {
					hotelBean.setElongRanking(pullParser.nextText());
				}
				else if ("lat".equals(nodeName)) {
					hotelBean.setLat(pullParser.nextText());
				}
				else if ("lon".equals(nodeName)) {
					hotelBean.setLon(pullParser.nextText());
				}
				else if ("country".equals(nodeName)) {
					hotelBean.setCountry(pullParser.nextText());
				}
				else if ("region".equals(nodeName)) {
					hotelBean.setRegion(pullParser.nextText());
				}
				else if ("province".equals(nodeName)) {
					hotelBean.setProvince(pullParser.nextText());
				}
				else if ("city".equals(nodeName)) {
					hotelBean.setCity(pullParser.nextText());
				}
				else if ("businessZone".equals(nodeName)) {
					hotelBean.setBusinessZone(pullParser.nextText());
				}
				else if ("district".equals(nodeName)) {
					hotelBean.setDistrict(pullParser.nextText());
				}
				else if ("propertyUrl".equals(nodeName)) {
					hotelBean.setPropertyUrl(pullParser.nextText());
				}
				else if ("introEditor".equals(nodeName)) {
					hotelBean.setIntroEditor(pullParser.nextText());
				}
				else if ("imgUrl".equals(nodeName)) {
					// Kept until the enclosing image closes. An image with no imgUrl adds the
					// previous URL again, or null for the first image.
					imageUrl = pullParser.nextText();
				}
				else if ("introEditor".equals(nodeName)) {
					hotelBean.setIntroEditor(pullParser.nextText());
				}
				else if ("room".equals(nodeName)) {
					// A fresh Room is made at each room start tag. The following room fields fill
					// it, and the room end tag adds it to the list.
					room = new Room();
				}
				else if ("roomTypeId".equals(nodeName)){
					room.setRoomTypeId(pullParser.nextText());
				}
				else if("roomName".equals(nodeName)){
					room.setRoomName(pullParser.nextText());
				}
				else if("roomTypeNum".equals(nodeName)){
					room.setRoomTypeNum(pullParser.nextText());
				}
				else if("area".equals(nodeName)){
					room.setArea(pullParser.nextText());
				}
				else if("HasBroadband".equals(nodeName)){
					room.setHasBroadband(pullParser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				// One entry is added per closing image, so duplicates in the XML become duplicate
				// entries.
				if("image".equals(pullParser.getName())){
					imageUrls.add(imageUrl);
				}
				if("room".equals(pullParser.getName())){
					rooms.add(room);
				}
				// The lists are attached only here. If the XML has no HotelDetail element, the
				// returned bean never has its image URLs or rooms set.
				if("HotelDetail".equals(pullParser.getName())){
					hotelBean.setImageUrls(imageUrls);
					hotelBean.setRooms(rooms);
				}
				break;
			}

			// Moves to the next event. Setting eventType inside the loop is what lets END_DOCUMENT
			// end the loop.
			eventType = pullParser.next();
		}
		return hotelBean;
	}
}
