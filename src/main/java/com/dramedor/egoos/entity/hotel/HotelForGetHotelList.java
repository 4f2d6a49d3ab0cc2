/*
 * Pairs a hotel count with a list of DrameDorHotel. The count is set separately from the list, not
 * taken from its size, so the two agree only if the caller sets both.
 */
package com.dramedor.egoos.entity.hotel;

import java.util.List;

public class HotelForGetHotelList {
	private int HotelCount;
	private List<DrameDorHotel> hotel;
	
	
	public int getHotelCount() {
		return HotelCount;
	}
	public void setHotelCount(int hotelCount) {
		HotelCount = hotelCount;
	}
	public List<DrameDorHotel> getHotel() {
		return hotel;
	}
	public void setHotel(List<DrameDorHotel> hotel) {
		this.hotel = hotel;
	}
	@Override
	public String toString() {
		return "HotelForGetHotelList [HotelCount=" + HotelCount + ", hotel="
				+ hotel + "]";
	}
	
}
