/*
 * Serializable rate-plan record with a price, back price and original price as ints, plus
 * rate-plan and room-type ids and names. Its getRatePlanID matches Room's by name, so
 * property-based copying between the two lines up there. getRoomTypeID differs from Room's
 * getRoomTypeId in case, so that pair does not line up.
 */
package com.dramedor.egoos.entity.hotel;

import java.io.Serializable;

public class RoomDetail implements Serializable {
	/**
	 * Fixed so that serialized RoomDetail objects stay readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 2807805416519408515L;
	private String RatePlanID;// string编码
	private String ratePlanName;// string名称
	private int price;
	private int backPrice;
	/**
	 * Defaults to 0, the same as price and backPrice, so a 0 cannot be told apart from a value
	 * that was never set.
	 */
	private int oriPrice;// 原价
	private String roomTypeID;
	private String roomTypeName;

	public int getOriPrice() {
		return oriPrice;
	}

	public void setOriPrice(int oriPrice) {
		this.oriPrice = oriPrice;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getBackPrice() {
		return backPrice;
	}

	public void setBackPrice(int backPrice) {
		this.backPrice = backPrice;
	}

	public String getRoomTypeID() {
		return roomTypeID;
	}

	public void setRoomTypeID(String roomTypeID) {
		this.roomTypeID = roomTypeID;
	}

	public String getRatePlanName() {
		return ratePlanName;
	}

	public void setRatePlanName(String ratePlanName) {
		this.ratePlanName = ratePlanName;
	}

	public String getRatePlanID() {
		return RatePlanID;
	}

	public void setRatePlanID(String ratePlanID) {
		RatePlanID = ratePlanID;
	}

}
