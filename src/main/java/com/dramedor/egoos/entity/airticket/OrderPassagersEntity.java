/*
 * Holds one passenger of an air-ticket order (identity, travel document, insurance counts, and
 * outbound and return ticket numbers) as string fields, and renders them as a PassagersEntity
 * element through toXML. That element name matches the class's XStream alias, and
 * OrderFlightDetailsEntity writes one such element per entry of its passagers list inside
 * Passagers. Every field starts as an empty string, and setters store whatever text they receive.
 */
package com.dramedor.egoos.entity.airticket;

import com.dramedor.egoos.utils.Utils;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 机票预定信息中的乘机人信息实体类
 * 
 */
@XStreamAlias("PassagersEntity")
public class OrderPassagersEntity {

	/** ID */
	private String FPID = "";
	/** 订单号 */
	private String FPOrderId = "";
	/** 乘机人姓名 */
	private String FPPasName = "";
	/** 乘机人身份 */
	private String FPPasType = "";
	/** 证件类型 */
	private String FPPasCardType = "";
	/** 证件号码 */
	private String FPPasCardNo = "";
	/** 乘机人生日 */
	private String FPPasBirthday = "";
	/** 保险服务 */
	private String FPInsurType = "";
	/** 保险购买数量 */
	private String FPInsurBuyNumber = "";
	/** 赠送保险赠送数量 */
	private String FPInsurZSNumber = "";
	/** 创建时间 */
	private String FPCreateTime = "";
	/** 去程票号 */
	private String FPTicketNo = "";
	/** 回程票号 */
	private String FPTicketNo_Back = "";

	/**
	 * Keeps all thirteen fields at their empty-string defaults, so no field is null unless a
	 * setter is given null.
	 */
	public OrderPassagersEntity() {

	}

	/** 获取 ID */
	public String getFPID() {
		return FPID;
	}

	/**  设置 ID */
	public void setFPID(String fPID) {
		FPID = fPID;
	}

	/** 获取 订单号 */
	public String getFPOrderId() {
		return FPOrderId;
	}

	/**  设置 订单号 */
	public void setFPOrderId(String fPOrderId) {
		FPOrderId = fPOrderId;
	}

	/** 获取 乘机人姓名 */
	public String getFPPasName() {
		return FPPasName;
	}

	/**  设置 乘机人姓名 */
	public void setFPPasName(String fPPasName) {
		// The parameter's name differs from the field FPPasName only in the case of its first
		// letter, so the assignment needs no this. qualifier.
		FPPasName = fPPasName;
	}

	/** 获取 乘机人身份 */
	public String getFPPasType() {
		return FPPasType;
	}

	/**  设置 乘机人身份 */
	public void setFPPasType(String fPPasType) {
		FPPasType = fPPasType;
	}

	/** 获取 证件类型 */
	public String getFPPasCardType() {
		return FPPasCardType;
	}

	/**  设置 证件类型 */
	public void setFPPasCardType(String fPPasCardType) {
		FPPasCardType = fPPasCardType;
	}

	/** 获取 证件号码 */
	public String getFPPasCardNo() {
		return FPPasCardNo;
	}

	/**  设置 证件号码 */
	public void setFPPasCardNo(String fPPasCardNo) {
		FPPasCardNo = fPPasCardNo;
	}

	/** 获取 乘机人生日 */
	public String getFPPasBirthday() {
		return FPPasBirthday;
	}

	/**  设置 乘机人生日 */
	public void setFPPasBirthday(String fPPasBirthday) {
		FPPasBirthday = fPPasBirthday;
	}

	/** 获取 保险服务 */
	public String getFPInsurType() {
		return FPInsurType;
	}

	/**  设置 保险服务 */
	public void setFPInsurType(String fPInsurType) {
		FPInsurType = fPInsurType;
	}

	/** 获取 保险购买数量 */
	public String getFPInsurBuyNumber() {
		return FPInsurBuyNumber;
	}

	/**  设置 保险购买数量 */
	public void setFPInsurBuyNumber(String fPInsurBuyNumber) {
		// Counts are stored as text, so a caller adding bought and gifted insurance must parse
		// both values; for example, "2" and "1" give 3 only after Integer.parseInt on each.
		FPInsurBuyNumber = fPInsurBuyNumber;
	}

	/** 获取 赠送保险赠送数量 */
	public String getFPInsurZSNumber() {
		return FPInsurZSNumber;
	}

	/**  设置 赠送保险赠送数量 */
	public void setFPInsurZSNumber(String fPInsurZSNumber) {
		FPInsurZSNumber = fPInsurZSNumber;
	}

	/** 获取 创建时间 */
	public String getFPCreateTime() {
		return FPCreateTime;
	}

	/**  设置 创建时间 */
	public void setFPCreateTime(String fPCreateTime) {
		FPCreateTime = fPCreateTime;
	}

	/** 获取 去程票号 */
	public String getFPTicketNo() {
		return FPTicketNo;
	}

	/**  设置 去程票号 */
	public void setFPTicketNo(String fPTicketNo) {
		FPTicketNo = fPTicketNo;
	}

	/** 获取 回程票号 */
	public String getFPTicketNo_Back() {
		return FPTicketNo_Back;
	}

	/**  设置 回程票号 */
	public void setFPTicketNo_Back(String fPTicketNo_Back) {
		FPTicketNo_Back = fPTicketNo_Back;
	}

	/**
	 * 转换成XML
	 * @return 返回（String）具体XML字符串
	 */
	public String toXML() {
		// Writes one child per field in declaration order, from FPID to FPTicketNo_Back; each
		// value goes through Utils.escapeXml first and is wrapped in a tag named after the field.
		StringBuilder sb = new StringBuilder();
		sb.append("<PassagersEntity>");
		sb.append("<FPID>").append(Utils.escapeXml(this.FPID)).append("</FPID>");
		sb.append("<FPOrderId>").append(Utils.escapeXml(this.FPOrderId)).append("</FPOrderId>");
		sb.append("<FPPasName>").append(Utils.escapeXml(this.FPPasName)).append("</FPPasName>");
		sb.append("<FPPasType>").append(Utils.escapeXml(this.FPPasType)).append("</FPPasType>");
		sb.append("<FPPasCardType>").append(Utils.escapeXml(this.FPPasCardType)).append("</FPPasCardType>");
		sb.append("<FPPasCardNo>").append(Utils.escapeXml(this.FPPasCardNo)).append("</FPPasCardNo>");
		sb.append("<FPPasBirthday>").append(Utils.escapeXml(this.FPPasBirthday)).append("</FPPasBirthday>");
		sb.append("<FPInsurType>").append(Utils.escapeXml(this.FPInsurType)).append("</FPInsurType>");
		sb.append("<FPInsurBuyNumber>").append(Utils.escapeXml(this.FPInsurBuyNumber)).append("</FPInsurBuyNumber>");
		sb.append("<FPInsurZSNumber>").append(Utils.escapeXml(this.FPInsurZSNumber)).append("</FPInsurZSNumber>");
		sb.append("<FPCreateTime>").append(Utils.escapeXml(this.FPCreateTime)).append("</FPCreateTime>");
		sb.append("<FPTicketNo>").append(Utils.escapeXml(this.FPTicketNo)).append("</FPTicketNo>");
		// Tag names keep the field spelling exactly, including the underscore in FPTicketNo_Back,
		// so any reader that matches elements by name must use the same spelling.
		sb.append("<FPTicketNo_Back>").append(Utils.escapeXml(this.FPTicketNo_Back)).append("</FPTicketNo_Back>");
		sb.append("</PassagersEntity>");
		// Returns the fragment without an XML declaration, so it can be nested directly inside the
		// Passagers element of a FlightDetailsEntity.
		return sb.toString();
	}
}
