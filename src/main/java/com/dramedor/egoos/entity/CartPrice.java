/*
 * Cart total row (type 3) that formats its price with at most two decimals; for example, 3.5f
 * shows as 3.5.
 */
package com.dramedor.egoos.entity;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CartPrice extends CartItem {
	
	private float price;
	
	public CartPrice(float price){
		this.price =price;
		type=3;
		format  = new DecimalFormat();
		format.setMaximumFractionDigits(2);
	}
	
	private NumberFormat format;
	
	public String getPriceStr(){
		return format.format(price);
		
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

}
