/*
 * Holds a booking's contact person as four string fields and writes them as a ContactInfoEntity
 * element through toXML; that element name matches the class's XStream alias.
 * OrderFlightDetailsEntity calls toXML once for each contact to fill its ContactInfo element.
 * toString gives a bracketed field listing for logging, separate from the XML form.
 */
package com.dramedor.egoos.entity.airticket;

import com.dramedor.egoos.utils.Utils;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 机票预定信息中的联系人信息实体类
 * 
 */
@XStreamAlias("ContactInfoEntity")
public class OrderContactInfoEntity {

	/** 联系人ID */
	private String FCID = "";
	/** 订单号 */
	private String FCOrderId = "";
	/** 联系人姓名 */
	private String FCName = "";
	/** 联系电话 */
	private String FCMobile = "";

	public OrderContactInfoEntity() {

	}

	/** 获取 联系人ID */
	public String getFCID() {
		return FCID;
	}

	/** 设置联系人ID */
	public void setFCID(String fCID) {
		FCID = fCID;
	}

	/** 获取 订单号 */
	public String getFCOrderId() {
		return FCOrderId;
	}

	/** 设置 订单号 */
	public void setFCOrderId(String fCOrderId) {
		FCOrderId = fCOrderId;
	}

	/** 获取 联系人姓名 */
	public String getFCName() {
		return FCName;
	}

	/** 设置 联系人姓名 */
	public void setFCName(String fCName) {
		FCName = fCName;
	}

	/** 获取 联系电话 */
	public String getFCMobile() {
		return FCMobile;
	}

	/** 设置 联系电话 */
	public void setFCMobile(String fCMobile) {
		FCMobile = fCMobile;
	}

	@Override
	public String toString() {
		// Concatenation turns a null field into the text null, so this listing can still be
		// printed after a setter was given null.
		return "OrderContactInfoEntity [FCID=" + FCID + ", FCOrderId=" + FCOrderId + ", FCName=" + FCName
				+ ", FCMobile=" + FCMobile + "]";
	}

	/**
	 * 转换成XML
	 * @return 返回（String）具体XML字符串
	 */
	public String toXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<ContactInfoEntity>");
		// Each value passes through Utils.escapeXml before it is placed between its tags, and the
		// children are written in the order FCID, FCOrderId, FCName, FCMobile.
		sb.append("<FCID>").append(Utils.escapeXml(this.FCID)).append("</FCID>");
		sb.append("<FCOrderId>").append(Utils.escapeXml(this.FCOrderId)).append("</FCOrderId>");
		sb.append("<FCName>").append(Utils.escapeXml(this.FCName)).append("</FCName>");
		sb.append("<FCMobile>").append(Utils.escapeXml(this.FCMobile)).append("</FCMobile>");
		sb.append("</ContactInfoEntity>");
		return sb.toString();
	}
}
