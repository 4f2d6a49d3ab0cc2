/*
 * Wraps a list of booking details for XStream. The root element is ArrayOfFlightDetailsEntity, and
 * because the list is implicit, each FlightDetailsEntity element sits directly under the root with
 * no wrapper; the list is null until setOrders is called.
 */
package com.dramedor.egoos.entity.airticket;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * FlightDetailsEntity列表集合
 * 
 */
@XStreamAlias("ArrayOfFlightDetailsEntity")
public class OrderArrayOfFlightDetailsEntity {

	@XStreamAlias("FlightDetailsEntity")
	@XStreamImplicit
	private List<OrderFlightDetailsEntity> orders = null;

	/**
	 * 获取 数据类集合
	 * @return 数据类集合
	 */
	public List<OrderFlightDetailsEntity> getOrders() {
		return orders;
	}

	/**
	 * 设置 数据类集合
	 * @param orders 数据类集合
	 */
	public void setOrders(List<OrderFlightDetailsEntity> orders) {
		this.orders = orders;
	}
}
