/*
 * Request data for an order after-sales or cancel request. It holds the user id, after-sales id
 * and type, contact name and phone, problem description and images, and the order number. toXML
 * turns these into tagged text, and toString returns the same text, so string concatenation or
 * logging produces the request body.
 */
package com.dramedor.egoos.entity;

public class OrderCancelRequestEntity {
	private String userID;
	private String AsID;
	private String AsType;
	private String ContactName;
	private String ContactPhone;
	private String problemDesc;
	private String ProblemImages;
	private String OrderNumber;
	
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getAsID() {
		return AsID;
	}
	public void setAsID(String asID) {
		AsID = asID;
	}
	public String getAsType() {
		return AsType;
	}
	public void setAsType(String asType) {
		AsType = asType;
	}
	public String getContactName() {
		return ContactName;
	}
	public void setContactName(String contactName) {
		ContactName = contactName;
	}
	public String getContactPhone() {
		return ContactPhone;
	}
	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}
	public String getProblemDesc() {
		return problemDesc;
	}
	public void setProblemDesc(String problemDesc) {
		this.problemDesc = problemDesc;
	}
	public String getProblemImages() {
		return ProblemImages;
	}
	public void setProblemImages(String problemImages) {
		ProblemImages = problemImages;
	}
	public String getOrderNumber() {
		return OrderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}
	@Override
	public String toString() {
		return toXML();
	}
	
	/**
	 * Writes one element per field in a fixed order, with no enclosing root element or
	 * declaration. StringBuilder writes a null field as the text null, for example
	 * <AsID>null</AsID>.
	 */
	public String toXML(){
		StringBuilder sb = new StringBuilder();
		sb.append("<userID>").append(userID).append("</userID>");
		sb.append("<AsID>").append(AsID).append("</AsID>");
		sb.append("<AsType>").append(AsType).append("</AsType>");
		sb.append("<ContactName>").append(ContactName).append("</ContactName>");
		sb.append("<ContactPhone>").append(ContactPhone).append("</ContactPhone>");
		sb.append("<problemDesc>").append(problemDesc).append("</problemDesc>");
		sb.append("<ProblemImages>").append(ProblemImages).append("</ProblemImages>");
		sb.append("<OrderNumber>").append(OrderNumber).append("</OrderNumber>");
		
		return sb.toString();
	}
}
