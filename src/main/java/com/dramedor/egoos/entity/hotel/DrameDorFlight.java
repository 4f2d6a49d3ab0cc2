/*
 * Holds one flight offer as a plain serializable bean. It carries the schedule, airport codes,
 * taxes, one chosen class with its fare, the change and refund clause texts, and a list of Cabin
 * entries, plus display names for cities, airports and the carrier. Every accessor reads or writes
 * one field directly, with no checks or conversion. Most prices and taxes are Strings, while
 * Price, Yprice and oriPrice are ints. The only derived output is toString, which joins every
 * field into one line for logs.
 */
package com.dramedor.egoos.entity.hotel;

import java.io.Serializable;
import java.util.List;

public class DrameDorFlight implements Serializable {

	/**
	 * The fixed version ID lets serialized instances be read back across builds. Changing it makes
	 * copies serialized earlier fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 9219708867324504801L;
	/**
	 * 航班
	 */
	private String FlightNumber;//航班号
	/**
	 * 航空公司代码
	 */
	private String AirlineCode;
	/**
	 * 航班机型
	 */
	private String PlanModel;
	/**
	 * 起飞时间
	 */
	private String DepartureTime;
	/**
	 * 降落时间
	 */
	private String ArrivalTime;
	/**
	 * 飞行时长
	 */
	private String SpanTime;
	/**
	 * 起飞机场代码
	 */
	private String DepartCode;
	/**
	 * 到达机场代码
	 */
	private String ArrivalCode;
	/**
	 * 经停信息
	 */
	private String Stops;
	/**
	 * 机建费
	 */
	private String AirTax;//机建费
	/**
	 * 燃油费
	 */
	private String FuelTax;
	/**
	 * 起飞航站楼
	 */
	private String DptTerminal;
	/**
	 * 记录ID
	 */
	private String SID;
	/**
	 * 舱位编码
	 */
	private String ClassCode;
	/**
	 * 舱位描述
	 */
	private String ClassName;
	 /**
     * 折扣率
     */
    private String Discount;
	/**
	 * 基准价格
	 */
	private int Price;
	/**
	 * 儿童加收
	 */
	private String Price_CHD;
	/**
	 * 婴儿加收
	 */
	private String Price_INF;
	/**
	 * 行李额信息
	 */
	private String LuggageKG;
	/**
	 * 状态
	 */
	private String Status;
	/**
	 * 退票条款
	 */
	private String Condition_T;
	/**
	 * 改期条款
	 */
	private String Condition_G;
	/**
	 * 签转条款
	 */
	private String Condition_Q;
	
	/**
	 * The list is held by reference: getCabins returns this same list and setCabins keeps the
	 * caller's list, so a change made through either side shows in the other. It is null until
	 * set.
	 */
	private List<Cabin> cabins;//该舱位支持的舱位信息
	
	/**
	 * date, startCityName and endCityName have no default and stay null until set; toString then
	 * prints them as "null".
	 */
	private String date;
	private String startCityName;
	private String endCityName;
	
	/**
	 * Yprice, oriPrice and Price are ints, so an unset value reads as 0 rather than null. Callers
	 * cannot tell "not provided" from a real zero price.
	 */
	private int Yprice;//Y舱价格
	private int oriPrice;//原始价格
	/**
	 * 航空公司名称
	 */
	private String CompanyName;
	private String startAirportName;
	private String endAirportName;
	
	public String getSpanTime() {
		return SpanTime;
	}
	public void setSpanTime(String spanTime) {
		SpanTime = spanTime;
	}
	public String getStops() {
		return Stops;
	}
	public void setStops(String stops) {
		Stops = stops;
	}
	public String getDptTerminal() {
		return DptTerminal;
	}
	public void setDptTerminal(String dptTerminal) {
		DptTerminal = dptTerminal;
	}
	public String getPrice_CHD() {
		return Price_CHD;
	}
	public void setPrice_CHD(String price_CHD) {
		Price_CHD = price_CHD;
	}
	public String getPrice_INF() {
		return Price_INF;
	}
	public void setPrice_INF(String price_INF) {
		Price_INF = price_INF;
	}
	public String getLuggageKG() {
		return LuggageKG;
	}
	public void setLuggageKG(String luggageKG) {
		LuggageKG = luggageKG;
	}
	public String getCondition_G() {
		return Condition_G;
	}
	public void setCondition_G(String condition_G) {
		Condition_G = condition_G;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getStartCityName() {
		return startCityName;
	}
	public void setStartCityName(String startCityName) {
		this.startCityName = startCityName;
	}
	public String getEndCityName() {
		return endCityName;
	}
	public void setEndCityName(String endCityName) {
		this.endCityName = endCityName;
	}
	public int getYprice() {
		return Yprice;
	}
	public void setYprice(int yprice) {
		Yprice = yprice;
	}
	public String getSID() {
		return SID;
	}
	public void setSID(String sID) {
		SID = sID;
	}
	public String getClassCode() {
		return ClassCode;
	}
	/**
	 * The parameter has the same name as the field, so this. is required here. Written as
	 * ClassCode = ClassCode, the assignment would hit the parameter and the field would stay null.
	 */
	public void setClassCode(String ClassCode) {
		this.ClassCode = ClassCode;
	}
	public String getCondition_T() {
		return Condition_T;
	}
	public void setCondition_T(String Condition_T) {
		this.Condition_T = Condition_T;
	}
	public String getCondition_Q() {
		return Condition_Q;
	}
	public void setCondition_Q(String Condition_Q) {
		this.Condition_Q = Condition_Q;
	}
	public String getDiscount() {
		return Discount;
	}
	public void setDiscount(String Discount) {
		this.Discount = Discount;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String Status) {
		this.Status = Status;
	}
	public List<Cabin> getCabins() {
		return cabins;
	}
	public void setCabins(List<Cabin> cabins) {
		this.cabins = cabins;
	}
	public String getPlanModel() {
		return PlanModel;
	}
	public void setPlanModel(String PlanModel) {
		this.PlanModel = PlanModel;
	}
	public int getOriPrice() {
		return oriPrice;
	}
	public void setOriPrice(int oriPrice) {
		this.oriPrice = oriPrice;
	}
	/**
	 * Price is an int, while Price_CHD and Price_INF are Strings. Combining them means parsing
	 * those two first, and Integer.parseInt throws NumberFormatException on null or non-numeric
	 * text.
	 */
	public int getPrice() {
		return Price;
	}
	public void setPrice(int price) {
		Price = price;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String CompanyName) {
		this.CompanyName = CompanyName;
	}
	public String getStartAirportName() {
		return startAirportName;
	}
	public void setStartAirportName(String startAirportName) {
		this.startAirportName = startAirportName;
	}
	public String getEndAirportName() {
		return endAirportName;
	}
	/**
	 * The parameter is capitalized but the field is not, so the names differ and this. is kept
	 * only for form.
	 */
	public void setEndAirportName(String EndAirportName) {
		this.endAirportName = EndAirportName;
	}
	public String getDepartCode() {
		return DepartCode;
	}
	public void setDepartCode(String DepartCode) {
		this.DepartCode = DepartCode;
	}
	public String getArrivalCode() {
		return ArrivalCode;
	}
	public void setArrivalCode(String ArrivalCode) {
		this.ArrivalCode = ArrivalCode;
	}
	/**
	 * AirTax and FuelTax are text, so any fare total must parse them; nothing in this class adds
	 * them up.
	 */
	public String getAirTax() {
		return AirTax;
	}
	public void setAirTax(String airTax) {
		AirTax = airTax;
	}
	public String getFuelTax() {
		return FuelTax;
	}
	public void setFuelTax(String FuelTax) {
		this.FuelTax = FuelTax;
	}
	public String getArrivalTime() {
		return ArrivalTime;
	}
	public void setArrivalTime(String ArrivalTime) {
		this.ArrivalTime = ArrivalTime;
	}
	public String getAirlineCode() {
		return AirlineCode;
	}
	public void setAirlineCode(String AirlineCode) {
		this.AirlineCode = AirlineCode;
	}
	public String getFlightNumber() {
		return FlightNumber;
	}
	public void setFlightNumber(String FlightNumber) {
		this.FlightNumber = FlightNumber;
	}
	public String getDepartureTime() {
		return DepartureTime;
	}
	public void setDepartureTime(String DepartureTime) {
		this.DepartureTime = DepartureTime;
	}
	public String getClassName() {
		return ClassName;
	}
	public void setClassName(String ClassName) {
		this.ClassName = ClassName;
	}
	
	@Override
	public String toString() {
		// Builds the text by string concatenation in field order. Null fields print as "null",
		// ints as digits, and cabins through the list's own toString. Three fields appear under
		// other labels: CompanyName as carrierName, startAirportName as dptName and endAirportName
		// as arrName, so log searches must use those labels.
		return "DrameDorFlight [FlightNumber=" + FlightNumber + ", AirlineCode="
				+ AirlineCode + ", PlanModel=" + PlanModel + ", DepartureTime="
				+ DepartureTime + ", ArrivalTime=" + ArrivalTime
				+ ", SpanTime=" + SpanTime + ", DepartCode=" + DepartCode
				+ ", ArrivalCode=" + ArrivalCode + ", Stops=" + Stops
				+ ", AirTax=" + AirTax + ", FuelTax=" + FuelTax
				+ ", DptTerminal=" + DptTerminal + ", SID=" + SID
				+ ", ClassCode=" + ClassCode + ", ClassName=" + ClassName
				+ ", Discount=" + Discount + ", Price=" + Price
				+ ", Price_CHD=" + Price_CHD + ", Price_INF=" + Price_INF
				+ ", LuggageKG=" + LuggageKG + ", Status=" + Status
				+ ", Condition_T=" + Condition_T + ", Condition_G="
				+ Condition_G + ", Condition_Q=" + Condition_Q + ", cabins="
				+ cabins + ", date=" + date + ", startCityName=" + startCityName
				+ ", endCityName=" + endCityName + ", Yprice=" + Yprice
				+ ", oriPrice=" + oriPrice + ", carrierName=" + CompanyName + ", dptName="
				+ startAirportName + ", arrName=" + endAirportName +"]";
	}
	
}
