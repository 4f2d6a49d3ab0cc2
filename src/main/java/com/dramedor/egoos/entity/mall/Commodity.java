/*
 * Holds one product from a store's listing as server text; price, sells and grade need parsing
 * before arithmetic, and every field is null until set.
 */
package com.dramedor.egoos.entity.mall;

import java.io.Serializable;

/**
 * 店铺商品列表中的一件商品（接口 510）。Serializable，因为列表中的商品会放进 Intent。
 */
public class Commodity implements Serializable {

	/**
	 * Fixed version number so a Commodity written into an Intent extra reads back against this
	 * same class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String price;
	private String portrait;
	private String sells;
	private String grade;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getSells() {
		return sells;
	}

	public void setSells(String sells) {
		this.sells = sells;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}
}
