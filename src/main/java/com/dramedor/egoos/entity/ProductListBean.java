/*
 * Holds one page of a shop's products with the reply status, the error text and a total count.
 */
package com.dramedor.egoos.entity;

import com.dramedor.egoos.entity.mall.Commodity;

import java.util.List;

/**
 * 店铺的分页商品列表（接口 510）。
 */
public class ProductListBean {

	private String status; // 1 表示成功
	private String error;
	/**
	 * The total across all pages, as text. list holds only the current page, so count can exceed
	 * list.size().
	 */
	private String count;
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

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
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
