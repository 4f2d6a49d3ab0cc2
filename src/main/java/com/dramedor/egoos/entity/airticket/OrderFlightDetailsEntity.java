/*
 * Groups one booking: an order header plus lists of flight segments, contacts and passengers. It
 * serializes them into a FlightDetailsEntity element by calling each part's own toXML. The field
 * aliases Flight, Airlines, ContactInfo and Passagers match the element names toXML writes, so the
 * hand-built output follows the XStream mapping. All four parts start as null.
 */
package com.dramedor.egoos.entity.airticket;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * 机票预定信息实体类
 * 
 */
@XStreamAlias("FlightDetailsEntity")
public class OrderFlightDetailsEntity {

	@XStreamAlias("Flight")
	private OrderFlightEntity flight = null;
	@XStreamAlias("Airlines")
	private List<OrderAirlinesEntity> airlines = null;
	@XStreamAlias("ContactInfo")
	private List<OrderContactInfoEntity> contactInfo = null;
	@XStreamAlias("Passagers")
	private List<OrderPassagersEntity> passagers = null;

	public OrderFlightDetailsEntity() {

	}

	/** 获取 订单 */
	public OrderFlightEntity getFlight() {
		return this.flight;
	}

	/** 设置订单 */
	public void setFlight(OrderFlightEntity flight) {
		this.flight = flight;
	}

	/** 获取 航班信息集合 */
	public List<OrderAirlinesEntity> getAirlines() {
		return this.airlines;
	}

	/**  设置航班信息集合 */
	public void setAirlines(List<OrderAirlinesEntity> airlines) {
		this.airlines = airlines;
	}

	/**  获取 联系人信息集合 */
	public List<OrderContactInfoEntity> getContactInfo() {
		return this.contactInfo;
	}

	/**  设置 联系人信息集合 */
	public void setContactInfo(List<OrderContactInfoEntity> contactInfo) {
		this.contactInfo = contactInfo;
	}

	/**  获取 乘机人信息集合 */
	public List<OrderPassagersEntity> getPassagers() {
		return this.passagers;
	}

	/**  设置 乘机人信息集合 */
	public void setPassagers(List<OrderPassagersEntity> passagers) {
		this.passagers = passagers;
	}

	@Override
	public String toString() {
		// Returns the full XML, so logging an instance prints every nested element.
		return this.toXML();
	}

	/**
	 * 转换成XML
	 * @return 返回（String）具体XML字符串
	 */
	public String toXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<FlightDetailsEntity>");
		// A null header is left out entirely, whereas a null list further down still produces its
		// empty wrapper element, for example <Airlines></Airlines>.
		if (this.flight != null) {
			sb.append(this.flight.toXML());
		}
		sb.append("<Airlines>");
		if (this.airlines != null) {
			// Entries are written in list order, and each entry must be non-null because its toXML
			// is called directly.
			for (OrderAirlinesEntity order : airlines) {
				sb.append(order.toXML());
			}
		}
		sb.append("</Airlines>");
		sb.append("<ContactInfo>");
		if (this.contactInfo != null) {
			for (OrderContactInfoEntity order : contactInfo) {
				sb.append(order.toXML());
			}
		}
		sb.append("</ContactInfo>");
		sb.append("<Passagers>");
		if (this.passagers != null) {
			for (OrderPassagersEntity order : passagers) {
				sb.append(order.toXML());
			}
		}
		sb.append("</Passagers>");
		sb.append("</FlightDetailsEntity>");
		return sb.toString();
	}

}
