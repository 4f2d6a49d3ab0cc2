/*
 * Turns hotel geography XML, read with XmlReader as UTF-8, into Geo records or HotelCity lists.
 * Each parse walks events to END_DOCUMENT: a HotelGeo start tag opens a record, child start tags
 * fill it, and end tags file the finished object. For Geo parsing, a location element goes into a
 * districts list or a commercial list depending on the last section tag seen. An id belongs to the
 * Geo until the first location, and after that to the current location. The String overloads
 * encode with the platform default charset before the stream is decoded as UTF-8.
 */
package com.dramedor.egoos.remoteservice.hotel;

import com.dramedor.egoos.entity.hotel.Geo;
import com.dramedor.egoos.entity.hotel.HLocation;
import com.dramedor.egoos.entity.hotel.HotelCity;
import com.dramedor.egoos.utils.XmlReader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GeoParseUtil {
	/**
	 * Wraps the string's bytes and delegates to the stream overload; geoData must not be null.
	 */
	public static List<Geo> parse(String geoData) {
		ByteArrayInputStream stream = new ByteArrayInputStream(geoData
				.getBytes());
		return parse(stream);
	}
  
	/**
	 * 功能：解析XML文件
	 * 
	 * @param in
	 *            输入流
	 * @return 解析出的地理信息列表
	 */
	public static List<Geo> parse(InputStream in) {
		// 创建一个List集合保存解析到的地理数据
		List<Geo> geos = new ArrayList<Geo>();
		// These hold the current record and location across events and are replaced at each
		// HotelGeo or location start tag.
		Geo geo = null;
		HLocation location = null;
		List<HLocation> locations = null;
		List<HLocation> bLocations = null;

		// 1、获得XML文件解析器
		XmlReader parser = new XmlReader();
		// 2、加载所要解析的XML文件
		parser.setXML(in, "utf-8");
		// 3、获得文件中的事件状态
		int eventType = parser.getEventType();
		// Not reset per HotelGeo, so a record's locations follow the last districts or
		// commercialLocations tag seen, even one from an earlier record.
		boolean isDistricts = true;
		// True until the record's first location tag, so an id read later within the same HotelGeo
		// goes to the current location, not the Geo.
		boolean isCityId = true;
		// 不断循环，直到文件结束
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tagName;
			switch (eventType) {
			// 文件开始
			case XmlPullParser.START_DOCUMENT:
				break;
			// 判断标签
			case XmlPullParser.START_TAG:
				tagName = parser.getName();
				if (tagName != null && "HotelGeo".equals(tagName)) {
					geo = new Geo();
					locations = new ArrayList<HLocation>();
					bLocations = new ArrayList<HLocation>();
					isCityId = true;
				} else if (tagName != null && "districts".equals(tagName)) {
					isDistricts = true;
				} else if (tagName != null
						&& "commercialLocations".equals(tagName)) {
					isDistricts = false;
				} else if (tagName != null && "location".equals(tagName)) {
					isCityId = false;
					location = new HLocation();
				} else if (tagName != null && "id".equals(tagName)) {
					if (isCityId) {
						geo.setId(parser.getNextText());
					} else {
						location.setId(parser.getNextText());
					}
				} else if (tagName != null && "cityName".equals(tagName)) {
					geo.setCityName(parser.getNextText());
				} else if (tagName != null && "cityCode".equals(tagName)) {
					geo.setCityCode(parser.getNextText());
				} else if (tagName != null && "name".equals(tagName)) {
					// Sets the current location's name, so a name tag is expected inside a
					// location element.
					location.setName(parser.getNextText());
				}
				break;

			// 创建结束标签判断 添加对象
			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				// 如果是位置信息的结束标签，就将它添加到对应的List集合中
				if (tagName != null && "location".equals(tagName)) {
					// Example:
					// <districts><location><id>5</id><name>A</name></location></districts><commercialLocations><location>…</location></commercialLocations>
					// puts location 5 in locations and the second location in bLocations.
					if (isDistricts) {
						locations.add(location);
					} else {
						bLocations.add(location);
					}

				}
				// A Geo is added only when its end tag is read, with the lists it gathered
				// attached.
				if (tagName != null && "HotelGeo".equals(tagName)) {
					geo.setLocationList(locations);
					geo.setbLocationList(bLocations);
					geos.add(geo);
				}
				break;
			}
			// 取得下一个事件的状态
			eventType = parser.getNext();
		}

		// 返回解析的值
		return geos;
	}

	/**
	 * Uses the same byte conversion as parse(String), but yields a single Geo.
	 */
	public static Geo hotelGeoParse(String geoData) {
		ByteArrayInputStream stream = new ByteArrayInputStream(geoData
				.getBytes());
		return hotelGeoParse(stream);
	}
  
	/**
	 * 功能：解析XML文件
	 * 
	 * @param in
	 *            输入流
	 * @return 解析出的地理信息
	 */
	public static Geo hotelGeoParse(InputStream in) {
		// One Geo is created up front and returned even if no HotelGeo element appears. With
		// several HotelGeo elements, later values overwrite earlier ones and the last record's
		// lists win.
		Geo geo = new Geo();
		HLocation location = null;
		List<HLocation> locations = null;
		List<HLocation> bLocations = null;

		// 1、获得XML文件解析器
		XmlReader parser = new XmlReader();
		// 2、加载所要解析的XML文件
		parser.setXML(in, "utf-8");
		// 3、获得文件中的事件状态
		int eventType = parser.getEventType();
		boolean isDistricts = true;
		boolean isCityId = true;

		// 不断循环，直到文件结束
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tagName;
			switch (eventType) {
			// 文件开始
			case XmlPullParser.START_DOCUMENT:
				break;

			// 判断标签
			case XmlPullParser.START_TAG:
				tagName = parser.getName();
				if (tagName != null && "HotelGeo".equals(tagName)) {
					locations = new ArrayList<HLocation>();
					bLocations = new ArrayList<HLocation>();
					isCityId = true;
				} else if (tagName != null && "districts".equals(tagName)) {
					isDistricts = true;
				} else if (tagName != null
						&& "commercialLocations".equals(tagName)) {
					isDistricts = false;
				} else if (tagName != null && "location".equals(tagName)) {
					isCityId = false;
					location = new HLocation();
				} else if (tagName != null && "id".equals(tagName)) {
					if (isCityId) {
						geo.setId(parser.getNextText());
					} else {
						location.setId(parser.getNextText());
					}
				} else if (tagName != null && "cityName".equals(tagName)) {
					geo.setCityName(parser.getNextText());
				} else if (tagName != null && "cityCode".equals(tagName)) {
					geo.setCityCode(parser.getNextText());
				} else if (tagName != null && "name".equals(tagName)) {
					location.setName(parser.getNextText());
				}
				break;

			// 创建结束标签判断 添加对象
			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				// 如果是位置信息的结束标签，就将它添加到对应的List集合中
				if (tagName != null && "location".equals(tagName)) {
					if (isDistricts) {
						locations.add(location);
					} else {
						bLocations.add(location);
					}

				}
				// Unlike parse, the record is not added to a list; the lists are attached to the
				// single Geo that is returned.
				if (tagName != null && "HotelGeo".equals(tagName)) {
					geo.setLocationList(locations);
					geo.setbLocationList(bLocations);
				}
				break;
			}
			// 取得下一个事件的状态
			eventType = parser.getNext();
		}

		// 返回解析的值
		return geo;
	}

	/**
	 * 解析热门城市
	 */
	public static List<HotelCity> hotelCityParse(String cityData) {
		ByteArrayInputStream stream = new ByteArrayInputStream(cityData
				.getBytes());
		return hotelCityParse(stream);
	}

	/**
	 * Parses hotel city records. Each value is trimmed, tag names are matched case-sensitively,
	 * and an empty document yields an empty list.
	 */
	public static List<HotelCity> hotelCityParse(InputStream xmlInStream) {
		List<HotelCity> hotelCitys = new ArrayList<HotelCity>();
		// 创建文件解析器 对应 自定义解析
		XmlReader reader = new XmlReader();
		// 将xml文件读取成文件流 对应自定义解析
		reader.setXML(xmlInStream, "utf-8");
		// 从文件头开始解析标签
		int eventType = reader.getEventType();
		// 记录标签名字
		String tagName;
		// 需要解析的javabean对象
		HotelCity hotelCity = null;

		// 开始解析整个XML文件
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// 文件的开始 初始化
				break;
			case XmlPullParser.START_TAG:
				// 读取标签的名字
				tagName = reader.getName();
				// Each HotelGeo start tag creates a fresh HotelCity, which the following child
				// tags fill before the end tag appends it.
				if (tagName != null && "HotelGeo".equals(tagName)) {
					hotelCity = new HotelCity();
				} else if (tagName != null && "id".equals(tagName)) {
					hotelCity.setId(reader.getNextText().trim());
				} else if (tagName != null && "country".equals(tagName)) {
					hotelCity.setCountry(reader.getNextText().trim());
				} else if (tagName != null
						&& "provinceName".equals(tagName)) {
					hotelCity.setProvinceName(reader.getNextText().trim());
				} else if (tagName != null && "provinceId".equals(tagName)) {
					hotelCity.setProvinceId(reader.getNextText().trim());
				} else if (tagName != null && "cityName".equals(tagName)) {
					hotelCity.setCityName(reader.getNextText().trim());
				} else if (tagName != null && "cityCode".equals(tagName)) {
					hotelCity.setCityCode(reader.getNextText().trim());
				} else if (tagName != null && "properties".equals(tagName)) {
					hotelCity.setProperties(reader.getNextText().trim());
				}
				break;
			case XmlPullParser.END_TAG:
				tagName = reader.getName();
				if (tagName != null && "HotelGeo".equals(tagName)) {
					hotelCitys.add(hotelCity);
				}
				break;
			}
			// 取得下一个事件的状态
			eventType = reader.getNext();
		}
		// 返回解析的数据

		return hotelCitys;
	}

}
