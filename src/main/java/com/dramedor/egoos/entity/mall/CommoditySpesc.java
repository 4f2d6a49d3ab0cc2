/*
 * Describes one SKU specification as a serializable bean of eight String fields, all passed
 * through untouched: code, name, barcode, price, amount, sales and serial number. toString lists
 * every field for logs.
 */
package com.dramedor.egoos.entity.mall;

import java.io.Serializable;

public class CommoditySpesc implements Serializable {

	/**
	 * The fixed serial ID keeps copies serialized earlier readable; changing it makes them fail to
	 * load.
	 */
	private static final long serialVersionUID = 1641305557878246852L;
	private String Amount;
	private String BarCode;
	private String Id;
	/**
	 * Price, Amount and Sales are text, so sums or comparisons must parse them first. As strings,
	 * "10" sorts before "9".
	 */
	private String Price;
	private String SKUCode;
	private String SKUName;
	private String Sales;
	private String SerialNumber;

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getBarCode() {
		return BarCode;
	}

	/**
	 * @return the Id
	 */
	public String getId() {
		return Id;
	}

	/**
	 * @param id
	 *            the Id to set
	 */
	public void setId(String id) {
		Id = id;
	}

	public void setBarCode(String barCode) {
		BarCode = barCode;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getSKUCode() {
		return SKUCode;
	}

	public void setSKUCode(String sKUCode) {
		SKUCode = sKUCode;
	}

	public String getSKUName() {
		return SKUName;
	}

	public void setSKUName(String sKUName) {
		SKUName = sKUName;
	}

	public String getSales() {
		return Sales;
	}

	public void setSales(String sales) {
		Sales = sales;
	}

	public String getSerialNumber() {
		return SerialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}

	@Override
	public String toString() {
		return "CommoditySpesc [Amount=" + Amount + ", BarCode=" + BarCode
				+ ", Id=" + Id + ", Price=" + Price + ", SKUCode=" + SKUCode
				+ ", SKUName=" + SKUName + ", Sales=" + Sales
				+ ", SerialNumber=" + SerialNumber + "]";
	}
	
}
