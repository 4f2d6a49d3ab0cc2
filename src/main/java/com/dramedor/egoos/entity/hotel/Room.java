/*
 * Serializable bean for one rate plan offered on a room type. The price and back price are ints.
 * The room count, broadband flag, fee, floor and bed fields are strings, so callers must parse any
 * of them they compute with. There is no toString, so logging shows the default Object text.
 */
package com.dramedor.egoos.entity.hotel;

import java.io.Serializable;

public class Room implements Serializable{
	/**
	 * Fixed so that serialized Room objects stay readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 7041232659962888100L;
	private String  ratePlanID;		
	private String  ratePlanName;	
	/**
	 * Reads 0 until set, as does backPrice, so an unset price looks like a zero price.
	 */
	private int     price;
	private int     backPrice;
	
	private String  roomTypeId;	//房型id
	private String  roomName;
	/**
	 * A count held as text; parse it before any arithmetic.
	 */
	private String  roomTypeNum;	//房间数量
	private String  area;
	
	/**
	 * A string, not a boolean, so the flag value is whatever text the caller sets.
	 */
	private String  hasBroadband;	//是否有宽带
	private String  floor;			//楼层
	/**
	 * Stored as text, unlike the int prices.
	 */
	private String  broadnetFee;
	private String  note;
	private String  bedDescription;	//床类型描述	
	private String  bedType;		//床类型	

	public String getRatePlanID() {
		return ratePlanID;
	}

	public void setRatePlanID(String ratePlanID) {
		this.ratePlanID = ratePlanID;
	}

	public String getRatePlanName() {
		return ratePlanName;
	}

	public void setRatePlanName(String ratePlanName) {
		this.ratePlanName = ratePlanName;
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

	public String getRoomTypeId() {
		return roomTypeId;
	}

	public void setRoomTypeId(String roomTypeId) {
		this.roomTypeId = roomTypeId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getRoomTypeNum() {
		return roomTypeNum;
	}

	public void setRoomTypeNum(String roomTypeNum) {
		this.roomTypeNum = roomTypeNum;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getHasBroadband() {
		return hasBroadband;
	}

	public void setHasBroadband(String hasBroadband) {
		this.hasBroadband = hasBroadband;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getBroadnetFee() {
		return broadnetFee;
	}

	public void setBroadnetFee(String broadnetFee) {
		this.broadnetFee = broadnetFee;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getBedDescription() {
		return bedDescription;
	}

	public void setBedDescription(String bedDescription) {
		this.bedDescription = bedDescription;
	}

	public String getBedType() {
		return bedType;
	}

	public void setBedType(String bedType) {
		this.bedType = bedType;
	}

	
}
