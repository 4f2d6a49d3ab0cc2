/*
 * Holds one category's product reply: status and error text plus the items, each a Product that
 * adds nothing to Commodity.
 */
package com.dramedor.egoos.entity;

import com.dramedor.egoos.entity.mall.Commodity;

import java.util.List;

/**
 * 店铺按类别查询的商品列表（接口 510，不分页）。
 */
public class ProductCFicationBean {

	private String status; // 1 表示成功
	private String error;
	/**
	 * Product is a non-static inner class, so each element is created as bean.new Product() and
	 * keeps a reference to this bean.
	 */
	private List<Product> list;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<Product> getList() {
		return list;
	}

	public void setList(List<Product> list) {
		this.list = list;
	}

	/**
	 * 一件商品。
	 */
	public class Product extends Commodity {
	}
}
