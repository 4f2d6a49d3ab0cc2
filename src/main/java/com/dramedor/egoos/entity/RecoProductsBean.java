/*
 * Holds the recommended-products reply: status and error text plus the items, each a RecoProduct
 * that adds nothing to Commodity.
 */
package com.dramedor.egoos.entity;

import com.dramedor.egoos.entity.mall.Commodity;

import java.util.List;

/**
 * 首页推荐商品（接口 507）。
 */
public class RecoProductsBean {

	private String status; // 1 表示成功
	private String error;
	/**
	 * RecoProduct is non-static, so each element is created as bean.new RecoProduct() and
	 * references this bean.
	 */
	private List<RecoProduct> list;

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

	public List<RecoProduct> getList() {
		return list;
	}

	public void setList(List<RecoProduct> list) {
		this.list = list;
	}

	/**
	 * 一件推荐商品。
	 */
	public class RecoProduct extends Commodity {
	}
}
