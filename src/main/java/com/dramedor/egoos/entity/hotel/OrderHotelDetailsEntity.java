/*
 * Groups one order's hotelEntity with its guest list. The class can be mapped by XStream or
 * written by hand through toXML. toString returns the same XML, so logging an instance prints
 * markup.
 */
package com.dramedor.egoos.entity.hotel;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("HotelDetailsEntity")
public class OrderHotelDetailsEntity {
	@XStreamAlias("hotelEntity")
	private OrderHotelEntity hotelEntity = null;
	/**
	 * Not implicit, so under XStream the guests sit inside a guest wrapper element.
	 */
	@XStreamAlias("guest")
	private List<OrderGuestEntity> guest = null;

	public OrderHotelEntity getHotelEntity() {
		return hotelEntity;
	}

	public void setHotelEntity(OrderHotelEntity hotelEntity) {
		this.hotelEntity = hotelEntity;
	}

	public List<OrderGuestEntity> getGuest() {
		return guest;
	}

	public void setGuest(List<OrderGuestEntity> guest) {
		this.guest = guest;
	}

	@Override
	public String toString() {
		return toXML();
	}

	/**
	 * Leaves out hotelEntity when it is null, but always writes the guest wrapper. With a null or
	 * empty list the output is <HotelDetailsEntity><guest></guest></HotelDetailsEntity>.
	 */
	public String toXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<HotelDetailsEntity>");
		if (hotelEntity != null) {
			sb.append(hotelEntity.toXML());
		}
		sb.append("<guest>");
		if (guest != null) {
			// Appends each guest's own XML in list order; a null entry throws
			// NullPointerException.
			for (OrderGuestEntity geustEntity : guest) {
				sb.append(geustEntity.toXML());
			}
		}
		sb.append("</guest>");
		sb.append("</HotelDetailsEntity>");
		return sb.toString();
	}
}
