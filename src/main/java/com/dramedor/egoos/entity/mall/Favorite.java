/*
 * Holds one favorite entry as the server's text, with every field null until set. The two ids must
 * not be swapped: anything about the favorited product or store goes through oid, while id
 * identifies the entry itself. price is a string and needs parsing before arithmetic.
 */
package com.dramedor.egoos.entity.mall;

/**
 * 一条收藏记录（接口 224）。id 是收藏记录的编号，oid 是商品或店铺的编号；date 取自标签 data。
 */
public class Favorite {

	private String id;
	private String userid;
	private String oid;
	private String name;
	private String category;
	private String date;
	private String logo;
	private String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
