/*
 * Maps the ArrayOfHotelDetailsEntity root for XStream. The implicit list places each
 * HotelDetailsEntity element directly under the root, with no wrapper element.
 */
package com.dramedor.egoos.entity.hotel;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("ArrayOfHotelDetailsEntity")
public class OrderArrayOfHotelDetailsEntity {
	@XStreamImplicit
	@XStreamAlias("HotelDetailsEntity")
	private List<OrderHotelDetailsEntity> orders = null;

	public List<OrderHotelDetailsEntity> getOrders() {
		return orders;
	}

	public void setOrders(List<OrderHotelDetailsEntity> orders) {
		this.orders = orders;
	}
}
