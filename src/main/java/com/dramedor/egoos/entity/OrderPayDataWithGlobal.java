/*
 * Adds a single payment-data object to the shared reply fields. It stays null until
 * setOrderPayData is called.
 */
package com.dramedor.egoos.entity;

/**
 * 支付数据回复（788/789）：返回状态加上 status 为 1 时的支付数据。
 */
public class OrderPayDataWithGlobal extends ResponseGlobal {

	private OrderPayData orderPayData;

	public OrderPayData getOrderPayData() {
		return orderPayData;
	}

	public void setOrderPayData(OrderPayData orderPayData) {
		this.orderPayData = orderPayData;
	}
}
