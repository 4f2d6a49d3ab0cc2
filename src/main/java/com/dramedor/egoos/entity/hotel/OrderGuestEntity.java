/*
 * Holds one guest row of a hotel order and writes it as a guestEntity XML element, the same shape
 * XStream reads back through the class alias. Every field starts as the empty string, so a guest
 * built with only some setters still yields all ten child elements, empty rather than missing.
 * Nothing is validated or converted, so dates, keep times and the price stay whatever text the
 * caller set.
 */
package com.dramedor.egoos.entity.hotel;

import com.dramedor.egoos.utils.Utils;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 酒店订单中的一位入住人（每间房一位）。toXML 写出的元素名与字段名及 XStream 别名一致，
 * 订单提交（602）发送，订单列表/详情（600/601）由 XStream 读回，
 * 在订单 XML 中为 guest 元素下的一个个 guestEntity 元素。
 */
@XStreamAlias("guestEntity")
public class OrderGuestEntity {
	/**
	 * Defaults to the empty string like every field here, so an unset field is written by toXML as
	 * an empty element.
	 */
	private String orderid = "";// 订单id
	private String ordermainID = "";// 主订单id
	private String cardtype = "";// 证件类型
	private String fkeeptime = "";// 最早保留时间
	private String guest = "";// 入住人姓名
	private String indate = "";// 入住日期
	private String lkeeptime = "";// 最晚保留时间（最晚到店）
	private String outdate = "";// 离店日期
	private String price = "";// 房费
	private String status = "";// 状态

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setOrdermainID(String ordermainID) {
		this.ordermainID = ordermainID;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public void setFkeeptime(String fkeeptime) {
		this.fkeeptime = fkeeptime;
	}

	public String getGuest() {
		return guest;
	}

	public void setGuest(String guest) {
		this.guest = guest;
	}

	public String getIndate() {
		return indate;
	}

	public void setIndate(String indate) {
		this.indate = indate;
	}

	public String getLkeeptime() {
		return lkeeptime;
	}

	public void setLkeeptime(String lkeeptime) {
		this.lkeeptime = lkeeptime;
	}

	public String getOutdate() {
		return outdate;
	}

	public void setOutdate(String outdate) {
		this.outdate = outdate;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Values are written with XML special characters escaped.
	 */
	public String toXML() {
		// Children are appended in declaration order, each value run through Utils.escapeXml
		// between its tags; there is no XML declaration, so the result can be embedded directly
		// inside an enclosing guest element.
		StringBuilder sb = new StringBuilder();
		sb.append("<guestEntity>");
		sb.append("<orderid>").append(Utils.escapeXml(orderid)).append("</orderid>");
		sb.append("<ordermainID>").append(Utils.escapeXml(ordermainID)).append("</ordermainID>");
		sb.append("<cardtype>").append(Utils.escapeXml(cardtype)).append("</cardtype>");
		sb.append("<fkeeptime>").append(Utils.escapeXml(fkeeptime)).append("</fkeeptime>");
		sb.append("<guest>").append(Utils.escapeXml(guest)).append("</guest>");
		sb.append("<indate>").append(Utils.escapeXml(indate)).append("</indate>");
		sb.append("<lkeeptime>").append(Utils.escapeXml(lkeeptime)).append("</lkeeptime>");
		sb.append("<outdate>").append(Utils.escapeXml(outdate)).append("</outdate>");
		sb.append("<price>").append(Utils.escapeXml(price)).append("</price>");
		sb.append("<status>").append(Utils.escapeXml(status)).append("</status>");
		sb.append("</guestEntity>");
		return sb.toString();
	}
}
