/*
 * Serializable bean for one flight: company, flight number, a position string, the ftime/btime and
 * fplace/bplace string pairs, and an int price. Nothing checks the format of the time or place
 * strings.
 */
package com.dramedor.egoos.entity.hotel;

import java.io.Serializable;

public class Flight implements Serializable{
	/**
	 * Fixed so that serialized Flight objects stay readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -4563459755286750771L;
	private String position;
	private String number;
	private String company;
	
	/**
	 * Defaults to 0, so a flight whose price was never set prints price=0.
	 */
	private int price;
	private String ftime;
	private String btime;
	
	private String fplace;
	private String bplace;
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public int getPrice() {
		return price;
	}
	public void setFtime(String ftime) {
		this.ftime = ftime;
	}
	public String getBtime() {
		return btime;
	}
	public void setBtime(String btime) {
		this.btime = btime;
	}
	public String getFplace() {
		return fplace;
	}
	public void setFplace(String fplace) {
		this.fplace = fplace;
	}
	public String getBplace() {
		return bplace;
	}
	public void setBplace(String bplace) {
		this.bplace = bplace;
	}
	public String getFtime() {
		return ftime;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	/**
	 * Prints company and price first; this order differs from the field order.
	 */
	@Override
	public String toString() {
		return "Flight [company=" + company + ", price=" + price + ", ftime="
				+ ftime + ", btime=" + btime + ", fplace=" + fplace
				+ ", bplace=" + bplace + ", number=" + number + ", position="
				+ position + "]";
	}
	
}
