/*
 * Holds the header of an air-ticket order (identifiers, prices, type codes, payment details and
 * status) as string fields and renders them as a Flight element with toXML. That element name
 * matches the class's XStream alias, and OrderFlightDetailsEntity writes this element first inside
 * FlightDetailsEntity, before the segment, contact and passenger lists. No field is parsed or
 * checked: prices, codes and times are kept and written as the text they were given. toString
 * lists the same seventeen fields for logging.
 */
package com.dramedor.egoos.entity.airticket;

import com.dramedor.egoos.utils.Utils;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 机票预定信息实体类
 * 
 */
@XStreamAlias("Flight")
public class OrderFlightEntity {
	/** ID */
	private String FOID = "";
	/** 订单号 */
	private String FONo = "";
	/** 发票号 */
	private String FOUserID = "";
	/** 订单总价 */
	private String FOTotalPrice = "";
	/** 实际价格 */
	private String FOFactPrice = "";
	/** 结算价 */
	private String FOProfitPrice = "";
	/** 订单类型 1:国内往返,2:国际往返,3:国际单程,4:国内单程 */
	private String FOFlightType = "";
	/** 1:由去程单程转回程单程 */
	private String FOFType = "";
	/** 添加时间 */
	private String FOAddDatetime = "";
	/** 支付类型 */
	private String FOPayType = "";
	/** 支付时间 */
	private String FOPayTime = "";
	/** 支付状态 */
	private String FOPayStatus = "";
	/** 支付备注 */
	private String FOPayRemark = "";
	/** 操作员 */
	private String FOOperator = "";
	/**订单状态 */
	private String FOStatus = "";
	/** 是否还能修改 0：能 1：不能 */
	private String FOIsTrue = "";
	/** 最后支付时间 */
	private String LastPayTime = "";

	/**
	 * Leaves all seventeen fields as empty strings rather than null.
	 */
	public OrderFlightEntity() {

	}

	/** 获取 id */
	public String getFOID() {
		return FOID;
	}

	/**  设置id */
	public void setFOID(String fOID) {
		// The parameter fOID differs from the field FOID only in the case of its first letter, so
		// the plain name on the left refers to the field.
		FOID = fOID;
	}

	/** 获取 订单号 */
	public String getFONo() {
		return FONo;
	}

	/**  设置订单号 */
	public void setFONo(String fONo) {
		FONo = fONo;
	}

	/**  发票号 */
	public String getFOUserID() {
		return FOUserID;
	}

	/**  设置发票号 */
	public void setFOUserID(String fOUserID) {
		FOUserID = fOUserID;
	}

	/** 获取 订单总价 */
	public String getFOTotalPrice() {
		return FOTotalPrice;
	}

	/**  设置订单总价 */
	public void setFOTotalPrice(String fOTotalPrice) {
		// Prices are strings, so no arithmetic or rounding happens here; a total of "860.50" is
		// stored and later written exactly as given.
		FOTotalPrice = fOTotalPrice;
	}

	/** 获取 实际价格 */
	public String getFOFactPrice() {
		return FOFactPrice;
	}

	/**  设置实际价格 */
	public void setFOFactPrice(String fOFactPrice) {
		FOFactPrice = fOFactPrice;
	}

	/** 获取 结算价 */
	public String getFOProfitPrice() {
		return FOProfitPrice;
	}

	/**  设置结算价 */
	public void setFOProfitPrice(String fOProfitPrice) {
		FOProfitPrice = fOProfitPrice;
	}

	/** 获取 订单类型 	1:国内往返,2:国际往返,3:国际单程,4:国内单程 */
	public String getFOFlightType() {
		return FOFlightType;
	}

	/**  设置订单类型 1:国内往返,2:国际往返,3:国际单程,4:国内单程 */
	public void setFOFlightType(String fOFlightType) {
		// Any string is stored, since nothing limits the value to the four listed codes, so
		// readers of getFOFlightType must handle other text, including the empty default.
		FOFlightType = fOFlightType;
	}

	/** 获取 1:由去程单程转回程单程 */
	public String getFOFType() {
		return FOFType;
	}

	/**  设置1:由去程单程转回程单程*/
	public void setFOFType(String fOFType) {
		FOFType = fOFType;
	}

	/** 获取 添加时间 */
	public String getFOAddDatetime() {
		return FOAddDatetime;
	}

	/**设置 添加时间 */
	public void setFOAddDatetime(String fOAddDatetime) {
		FOAddDatetime = fOAddDatetime;
	}

	/**  获取支付类型 */
	public String getFOPayType() {
		return FOPayType;
	}

	/**  设置支付类型 */
	public void setFOPayType(String fOPayType) {
		FOPayType = fOPayType;
	}

	/** 获取 支付时间 */
	public String getFOPayTime() {
		return FOPayTime;
	}

	/**  设置支付时间 */
	public void setFOPayTime(String fOPayTime) {
		FOPayTime = fOPayTime;
	}

	/** 获取 支付状态 */
	public String getFOPayStatus() {
		return FOPayStatus;
	}

	/**  设置支付状态 */
	public void setFOPayStatus(String fOPayStatus) {
		FOPayStatus = fOPayStatus;
	}

	/** 获取 支付备注 */
	public String getFOPayRemark() {
		return FOPayRemark;
	}

	/**  设置支付备注 */
	public void setFOPayRemark(String fOPayRemark) {
		FOPayRemark = fOPayRemark;
	}

	/** 获取 操作员 */
	public String getFOOperator() {
		return FOOperator;
	}

	/**  设置操作员 */
	public void setFOOperator(String fOOperator) {
		FOOperator = fOOperator;
	}

	/** 获取 订单状态 */
	public String getFOStatus() {
		return FOStatus;
	}

	/**  设置订单状态 */
	public void setFOStatus(String fOStatus) {
		FOStatus = fOStatus;
	}

	/** 获取 是否还能修改 0：能 1：不能 */
	public String getFOIsTrue() {
		return FOIsTrue;
	}

	/**  设置是否还能修改 0：能 1：不能 */
	public void setFOIsTrue(String fOIsTrue) {
		// The flag is stored as text, so callers test it with string equality, for example
		// "1".equals(getFOIsTrue()), not with == or a numeric parse.
		FOIsTrue = fOIsTrue;
	}

	/** 获取 最后支付时间 */
	public String getLastPayTime() {
		return LastPayTime;
	}

	/** 设置最后支付时间 */
	public void setLastPayTime(String lastPayTime) {
		LastPayTime = lastPayTime;
	}

	@Override
	public String toString() {
		// Concatenation turns a null field into the text null, so the listing can still be printed
		// after a setter was given null.
		return "OrderFlightEntity [FOID=" + FOID + ", FONo=" + FONo + ", FOUserID=" + FOUserID + ", FOTotalPrice="
				+ FOTotalPrice + ", FOFactPrice=" + FOFactPrice + ", FOProfitPrice=" + FOProfitPrice + ", FOFlightType="
				+ FOFlightType + ", FOFType=" + FOFType + ", FOAddDatetime=" + FOAddDatetime + ", FOPayType="
				+ FOPayType + ", FOPayTime=" + FOPayTime + ", FOPayStatus=" + FOPayStatus + ", FOPayRemark="
				+ FOPayRemark + ", FOOperator=" + FOOperator + ", FOStatus=" + FOStatus + ", FOIsTrue=" + FOIsTrue
				+ ", LastPayTime=" + LastPayTime + "]";
	}

	/**
	 * 转换成XML
	 * @return 返回（String）具体XML字符串
	 */
	public String toXML() {
		// Writes one child per field in declaration order, from FOID to LastPayTime; each value
		// goes through Utils.escapeXml before it is placed between tags named after the field.
		StringBuilder sb = new StringBuilder();
		// The opening tag is Flight, not the class name, which matches the Flight alias this
		// object has inside FlightDetailsEntity.
		sb.append("<Flight>");
		sb.append("<FOID>").append(Utils.escapeXml(this.FOID)).append("</FOID>");
		sb.append("<FONo>").append(Utils.escapeXml(this.FONo)).append("</FONo>");
		sb.append("<FOUserID>").append(Utils.escapeXml(this.FOUserID)).append("</FOUserID>");
		sb.append("<FOTotalPrice>").append(Utils.escapeXml(this.FOTotalPrice)).append("</FOTotalPrice>");
		sb.append("<FOFactPrice>").append(Utils.escapeXml(this.FOFactPrice)).append("</FOFactPrice>");
		sb.append("<FOProfitPrice>").append(Utils.escapeXml(this.FOProfitPrice)).append("</FOProfitPrice>");
		sb.append("<FOFlightType>").append(Utils.escapeXml(this.FOFlightType)).append("</FOFlightType>");
		sb.append("<FOFType>").append(Utils.escapeXml(this.FOFType)).append("</FOFType>");
		sb.append("<FOAddDatetime>").append(Utils.escapeXml(this.FOAddDatetime)).append("</FOAddDatetime>");
		sb.append("<FOPayType>").append(Utils.escapeXml(this.FOPayType)).append("</FOPayType>");
		sb.append("<FOPayTime>").append(Utils.escapeXml(this.FOPayTime)).append("</FOPayTime>");
		sb.append("<FOPayStatus>").append(Utils.escapeXml(this.FOPayStatus)).append("</FOPayStatus>");
		sb.append("<FOPayRemark>").append(Utils.escapeXml(this.FOPayRemark)).append("</FOPayRemark>");
		sb.append("<FOOperator>").append(Utils.escapeXml(this.FOOperator)).append("</FOOperator>");
		sb.append("<FOStatus>").append(Utils.escapeXml(this.FOStatus)).append("</FOStatus>");
		sb.append("<FOIsTrue>").append(Utils.escapeXml(this.FOIsTrue)).append("</FOIsTrue>");
		// LastPayTime is the only element whose name lacks the FO prefix, following its field
		// name, so a consumer that matches by tag must use this exact spelling.
		sb.append("<LastPayTime>").append(Utils.escapeXml(this.LastPayTime)).append("</LastPayTime>");
		sb.append("</Flight>");
		return sb.toString();
	}
}
