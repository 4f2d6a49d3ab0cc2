/*
 * Builds the request fragment for the nearby-merchant query from four strings; the element names
 * are capitalized forms of the field names, written in a fixed order with no wrapping element.
 */
package com.dramedor.egoos.entity.mall;

/**
 * 查询附近有货商户的请求（接口 506 的 XML 形式）：规格编号、百度坐标和距离（米）。
 * 作为请求体时用 toString() 输出其 XML。
 */
public class RequestAgentList {

	private String serialNumber; // 规格编号
	private String lat;
	private String lng;
	private String distance; // 米

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Delegates to toXML so the object can be concatenated or passed wherever a string body is
	 * expected.
	 */
	@Override
	public String toString() {
		return toXML();
	}

	/** 请求体片段；值为 null 的字段不输出。 */
	public String toXML() {
		StringBuilder sb = new StringBuilder();
		append(sb, "SerialNumber", serialNumber);
		append(sb, "Lat", lat);
		append(sb, "Lng", lng);
		append(sb, "Distance", distance);
		return sb.toString();
	}

	/**
	 * Values are copied verbatim between the tags. Example: serialNumber "A1", distance "500", lat
	 * and lng null gives <SerialNumber>A1</SerialNumber><Distance>500</Distance>.
	 */
	private static void append(StringBuilder sb, String tag, String value) {
		if (value != null) {
			sb.append('<').append(tag).append('>').append(value).append("</").append(tag).append('>');
		}
	}
}
