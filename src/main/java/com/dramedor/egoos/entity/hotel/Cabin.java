/*
 * Holds one airline cabin class as a serializable bean. Codes, names, the three conditions, the
 * discount, the luggage allowance and the status are stored as strings. The face, child, infant
 * and original prices are stored as ints. Every accessor reads or writes its field with no checks,
 * and toString prints every field for logging.
 */
package com.dramedor.egoos.entity.hotel;

import java.io.Serializable;

public class Cabin implements Serializable{
	
	/**
	 * Fixed so that serialized Cabin objects stay readable after edits that keep the class
	 * compatible; changing it makes earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = 8242567681653694680L;
	private String AirlineCode;//航空公司编码
	private String ClassCode;//舱位代码
	private String ClassName;//舱位名称
	private int Price_CHD;//儿童价格
	private int Price_INF;//婴儿价格
	/**
	 * Stored as text, so any weight comparison has to parse it first.
	 */
	private String LuggageKG;//行李额(KG)
	private String Condition_G;//退票约束
	/**
	 * Stored as text, unlike the int prices; arithmetic with it needs parsing.
	 */
	private String Discount;//舱位折扣
	/**
	 * Reads 0 until set, so an unset original price cannot be told apart from a real 0.
	 */
	private int oriPrice;//原价
	private String Condition_T;//改签约束
	private String Condition_Q;//签转约束
	private int Price;//票面价
	private String Status;//舱位的状态
	public String getAirlineCode() {
		return AirlineCode;
	}
	public void setAirlineCode(String airlineCode) {
		AirlineCode = airlineCode;
	}
	public String getClassName() {
		return ClassName;
	}
	public void setClassName(String className) {
		ClassName = className;
	}
	public int getPrice_CHD() {
		return Price_CHD;
	}
	public void setPrice_CHD(int price_CHD) {
		Price_CHD = price_CHD;
	}
	public int getPrice_INF() {
		return Price_INF;
	}
	public void setPrice_INF(int price_INF) {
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
	public String getDiscount() {
		return Discount;
	}
	public void setDiscount(String discount) {
		Discount = discount;
	}
	public String getCondition_T() {
		return Condition_T;
	}
	public void setCondition_T(String condition_T) {
		Condition_T = condition_T;
	}
	public String getCondition_Q() {
		return Condition_Q;
	}
	public void setCondition_Q(String condition_Q) {
		Condition_Q = condition_Q;
	}
	
	public int getOriPrice() {
		return oriPrice;
	}
	public void setOriPrice(int oriPrice) {
		this.oriPrice = oriPrice;
	}
	public String getClassCode() {
		return ClassCode;
	}
	public void setClassCode(String ClassCode) {
		this.ClassCode = ClassCode;
	}
	public int getPrice() {
		return Price;
	}
	public void setPrice(int price) {
		Price = price;
	}
	public String getStatus() {
		return Status;
	}
	/**
	 * Stores the argument as given; null is accepted.
	 */
	public void setStatus(String string) {
		Status = string;
	}
	/**
	 * Prints codes and prices first and the conditions after the status, which is not the order
	 * the fields are declared in.
	 */
	@Override
	public String toString() {
		return "Cabin [AirlineCode=" + AirlineCode + ", ClassCode="
				+ ClassCode + ", ClassName=" + ClassName + ", Discount="
				+ Discount + ", Price=" + Price + ", Price_CHD=" + Price_CHD
				+ ", Price_INF=" + Price_INF + ", LuggageKG=" + LuggageKG 
				+ ", Status=" + Status + ", Condition_T=" + Condition_T 
				+ ", Condition_G=" + Condition_G + ", Condition_Q=" 
				+ Condition_Q + ", oriPrice=" + oriPrice + "]";
	}
	
}
