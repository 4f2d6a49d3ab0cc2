/*
 * Pairs the reply's total order count, kept as text, with the Order objects of the current page.
 * count can therefore be larger than orderList.size().
 */
package com.dramedor.egoos.entity;

import java.util.List;

/**
 * 订单列表回复（702，OrderManager）：总数 count 与本页订单。
 */
public class OrderBean {

	private String count;
	private List<Order> orderList;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<Order> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<Order> orderList) {
		this.orderList = orderList;
	}
}
