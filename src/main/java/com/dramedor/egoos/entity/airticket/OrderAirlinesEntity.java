/*
 * Holds one flight segment of an air-ticket booking as string fields and renders it as XML by hand
 * through toXML; getters and setters are the only other way in. The class carries the XStream
 * alias AirlinesEntity, and toXML opens and closes with that same element name, so hand-built
 * output and the XStream mapping use the same names. OrderFlightDetailsEntity calls toXML on each
 * entry of its airlines list to fill its Airlines element. Every field starts as an empty string,
 * so a field that is never set still appears as an empty element.
 */
package com.dramedor.egoos.entity.airticket;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 机票预定信息中的航班信息实体类
 * 
 */
@XStreamAlias("AirlinesEntity")
public class OrderAirlinesEntity implements Serializable {

	/**
	 * Fixes the version number that Java serialization checks when it reads an instance back; if
	 * this value changes, streams written under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/** ID */
	private String FAID = "";
	/** 订单号 */
	private String FAOrderId = "";
	/** 航空公司 */
	private String FAAirways = "";
	/** 航班号 */
	private String FAFlightNo = "";
	/** 出发城市 */
	private String FAStartCity = "";
	/** 到达城市 */
	private String FAEndCity = "";
	/** 舱位 */
	private String FAClass = "";
	/** 起飞时间 */
	private String FAFlySTime = "";
	/** 到达时间 */
	private String FAFlyETime = "";
	/** 起飞日期 */
	private String FAFlyDate = "";
	/** 机型 */
	private String FAPlaneStyle = "";
	/** 票面价 */
	private String FATicketFee = "";
	/** 机建费 */
	private String FAAirBuildFee = "";
	/** 燃油费 */
	private String FAFuelFee = "";
	/** 票面折扣率 */
	private String FARate = "";
	/** 特征标识： T:特价 */
	private String Condition_T = "";
	/** 特征标识 ： G:个人下单 */
	private String Condition_G = "";
	/** 特征标识 ： Q:电子客票 */
	private String Condition_Q = "";
	/** 起飞航站楼 */
	private String DptTerminal = "";
	/** 到达航站楼 */
	private String ReachTerminal = "";
	/** 上一航班所属航空公司(转机类型) */
	private String FlightType = "";

	/**
	 * Leaves every field at its empty-string default, which is what toXML writes for values that
	 * were never set.
	 */
	public OrderAirlinesEntity() {

	}

	/** 获取 ID */
	public String getFAID() {
		return FAID;
	}

	/** 设置 ID */
	public void setFAID(String fAID) {
		// The parameter differs from the field only in the case of its first letter, so the bare
		// name FAID refers to the field and no this. qualifier is needed; the other setters follow
		// the same pattern.
		FAID = fAID;
	}

	/** 获取 订单号 */
	public String getFAOrderId() {
		return FAOrderId;
	}

	/** 设置 订单号 */
	public void setFAOrderId(String fAOrderId) {
		FAOrderId = fAOrderId;
	}

	/** 获取 航空公司 */
	public String getFAAirways() {
		return FAAirways;
	}

	/** 设置 航空公司 */
	public void setFAAirways(String fAAirways) {
		FAAirways = fAAirways;
	}

	/** 获取 航班号 */
	public String getFAFlightNo() {
		return FAFlightNo;
	}

	/** 设置 航班号 */
	public void setFAFlightNo(String fAFlightNo) {
		FAFlightNo = fAFlightNo;
	}

	/** 获取 出发城市 */
	public String getFAStartCity() {
		return FAStartCity;
	}

	/** 设置 出发城市 */
	public void setFAStartCity(String fAStartCity) {
		FAStartCity = fAStartCity;
	}

	/** 获取 到达城市 */
	public String getFAEndCity() {
		return FAEndCity;
	}

	/** 设置 到达城市 */
	public void setFAEndCity(String fAEndCity) {
		FAEndCity = fAEndCity;
	}

	/** 获取 舱位 */
	public String getFAClass() {
		return FAClass;
	}

	/** 设置 舱位 */
	public void setFAClass(String fAClass) {
		FAClass = fAClass;
	}

	/** 获取 起飞时间 */
	public String getFAFlySTime() {
		return FAFlySTime;
	}

	/** 设置 起飞时间 */
	public void setFAFlySTime(String fAFlySTime) {
		FAFlySTime = fAFlySTime;
	}

	/** 获取 到达时间 */
	public String getFAFlyETime() {
		return FAFlyETime;
	}

	/** 设置 到达时间 */
	public void setFAFlyETime(String fAFlyETime) {
		FAFlyETime = fAFlyETime;
	}

	/** 获取 起飞日期 */
	public String getFAFlyDate() {
		return FAFlyDate;
	}

	/** 设置 起飞日期 */
	public void setFAFlyDate(String fAFlyDate) {
		FAFlyDate = fAFlyDate;
	}

	/** 获取 机型 */
	public String getFAPlaneStyle() {
		return FAPlaneStyle;
	}

	/** 设置 机型 */
	public void setFAPlaneStyle(String fAPlaneStyle) {
		FAPlaneStyle = fAPlaneStyle;
	}

	/** 获取 票面价 */
	public String getFATicketFee() {
		return FATicketFee;
	}

	/** 设置 票面价 */
	public void setFATicketFee(String fATicketFee) {
		FATicketFee = fATicketFee;
	}

	/** 获取 机建费 */
	public String getFAAirBuildFee() {
		return FAAirBuildFee;
	}

	/** 设置 机建费 */
	public void setFAAirBuildFee(String fAAirBuildFee) {
		FAAirBuildFee = fAAirBuildFee;
	}

	/** 获取 燃油费 */
	public String getFAFuelFee() {
		return FAFuelFee;
	}

	/** 设置 燃油费 */
	public void setFAFuelFee(String fAFuelFee) {
		FAFuelFee = fAFuelFee;
	}

	/** 获取 票面折扣率 */
	public String getFARate() {
		return FARate;
	}

	/** 设置 票面折扣率 */
	public void setFARate(String fARate) {
		FARate = fARate;
	}

	/** 获取 特征标识： T:特价 */
	public String getCondition_T() {
		return Condition_T;
	}

	/** 设置 特征标识： T:特价  */
	public void setCondition_T(String condition_T) {
		// The flag is stored as plain text and not checked against the letter named in its
		// comment, so any string given here is kept and written out.
		Condition_T = condition_T;
	}

	/** 获取 特征标识 ： G:个人下单 */
	public String getCondition_G() {
		return Condition_G;
	}

	/** 设置 特征标识 ： G:个人下单 */
	public void setCondition_G(String condition_G) {
		Condition_G = condition_G;
	}

	/** 获取 特征标识 ： Q:电子客票 */
	public String getCondition_Q() {
		return Condition_Q;
	}

	/** 设置 特征标识：  Q:电子客票*/
	public void setCondition_Q(String condition_Q) {
		Condition_Q = condition_Q;
	}

	/** 获取 起飞航站楼 */
	public String getDptTerminal() {
		return DptTerminal;
	}

	/** 设置起飞航站楼  */
	public void setDptTerminal(String dptTerminal) {
		DptTerminal = dptTerminal;
	}

	/** 获取 到达航站楼 */
	public String getReachTerminal() {
		return ReachTerminal;
	}

	/** 设置 到达航站楼 */
	public void setReachTerminal(String reachTerminal) {
		ReachTerminal = reachTerminal;
	}

	/** 获取 上一航班所属航空公司(转机类型) */
	public String getFlightType() {
		return FlightType;
	}

	/** 设置 上一航班所属航空公司(转机类型) */
	public void setFlightType(String flightType) {
		FlightType = flightType;
	}

	/**
	 * 转换成XML
	 * @return 返回（String）具体XML字符串
	 */
	public String toXML() {
		// Builds the element in one StringBuilder and writes one child per field in declaration
		// order, from FAID through FlightType, each wrapped in a tag named after the field.
		StringBuilder sb = new StringBuilder();
		sb.append("<AirlinesEntity>");
		// Values are appended as stored; StringBuilder.append writes the text "null" for a null
		// String, so passing null to a setter gives <FAID>null</FAID> rather than an empty
		// element.
		sb.append("<FAID>").append(this.FAID).append("</FAID>");
		sb.append("<FAOrderId>").append(this.FAOrderId).append("</FAOrderId>");
		sb.append("<FAAirways>").append(this.FAAirways).append("</FAAirways>");
		sb.append("<FAFlightNo>").append(this.FAFlightNo).append("</FAFlightNo>");
		sb.append("<FAStartCity>").append(this.FAStartCity).append("</FAStartCity>");
		sb.append("<FAEndCity>").append(this.FAEndCity).append("</FAEndCity>");
		sb.append("<FAClass>").append(this.FAClass).append("</FAClass>");
		sb.append("<FAFlySTime>").append(this.FAFlySTime).append("</FAFlySTime>");
		sb.append("<FAFlyETime>").append(this.FAFlyETime).append("</FAFlyETime>");
		sb.append("<FAFlyDate>").append(this.FAFlyDate).append("</FAFlyDate>");
		sb.append("<FAPlaneStyle>").append(this.FAPlaneStyle).append("</FAPlaneStyle>");
		// Fees and the rate are kept as strings and written through unchanged, so no number
		// formatting or rounding happens here; for example, a ticket fee set to "1200.00" is
		// written as <FATicketFee>1200.00</FATicketFee>.
		sb.append("<FATicketFee>").append(this.FATicketFee).append("</FATicketFee>");
		sb.append("<FAAirBuildFee>").append(this.FAAirBuildFee).append("</FAAirBuildFee>");
		sb.append("<FAFuelFee>").append(this.FAFuelFee).append("</FAFuelFee>");
		sb.append("<FARate>").append(this.FARate).append("</FARate>");
		sb.append("<Condition_T>").append(this.Condition_T).append("</Condition_T>");
		sb.append("<Condition_G>").append(this.Condition_G).append("</Condition_G>");
		sb.append("<Condition_Q>").append(this.Condition_Q).append("</Condition_Q>");
		sb.append("<DptTerminal>").append(this.DptTerminal).append("</DptTerminal>");
		sb.append("<ReachTerminal>").append(this.ReachTerminal).append("</ReachTerminal>");
		sb.append("<FlightType>").append(this.FlightType).append("</FlightType>");
		sb.append("</AirlinesEntity>");
		// If no setter was called, the result is <AirlinesEntity> followed by twenty-one empty
		// child elements such as <FAID></FAID>, then </AirlinesEntity>.
		return sb.toString();
	}
}
