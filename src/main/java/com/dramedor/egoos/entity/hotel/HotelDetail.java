/*
 * Holds one hotel's full detail record as plain strings plus two lists, image addresses and room
 * types, filled field by field through setters. Everything numeric or geographic, such as lat,
 * lon, star and the comment counts, stays as text, so consumers must parse it and guard against
 * empty values. The object travels as a Serializable extra, so serializing it also writes both
 * lists and every element in them.
 */
package com.dramedor.egoos.entity.hotel;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店详情（GetHotelDetail_Gzip2 的 HotelDetail 元素），含图片地址和房型。
 * 作为 Serializable 放入 Intent/Bundle 的 "hotelDetail" 传给地图和订单填写页面。
 */
public class HotelDetail implements Serializable {

	/**
	 * The explicit stream id stays fixed when fields are added. Change it only if objects
	 * serialized with the old field set must be rejected.
	 */
	private static final long serialVersionUID = 1L;
	private String id;// 酒店id
	/**
	 * Raw text as received; it is never parsed into a date here.
	 */
	private String dateUpdated;
	private String name;// 酒店名称
	private String address;// 地址
	private String zip;
	private String category;
	private String typology;
	private String roomNumber;
	private String availPolicy;
	private String activationDate;
	/**
	 * usersRating and elongRanking are stored as received text. No scale or range is checked here.
	 */
	private String usersRating;
	private String elongRanking;
	/**
	 * Coordinates are strings, so a map needs Double.parseDouble: "39.9" gives 39.9, and empty
	 * text throws NumberFormatException. lat and lon must be parsed as a pair.
	 */
	private String lat;// 纬度
	private String lon;// 经度
	private String country;
	private String region;
	private String province;
	private String city;
	private String businessZone;
	private String district;
	private String propertyUrl;
	private String introEditor;
	private String ccAccepted;
	/**
	 * Stored unchanged. Nothing here trims, strips or escapes the text before display.
	 */
	private String description;
	private String phone;// 电话
	private String fax;
	private String openingDate;
	private String renovationDate;
	/**
	 * The star level as text. It is a separate value from DrameDorHotel's StarCode, and nothing
	 * links the two.
	 */
	private String star;// 星级
	/**
	 * The comment counts are text, so derive a rate with floating-point math: 90 good out of 100
	 * total is 90.0 / 100 = 0.9, whereas int division 90 / 100 gives 0. Guard against a total of
	 * "0" or an empty string.
	 */
	private String commentBad;
	private String commentTotal;
	private String commentGood;
	/**
	 * Each amenity group is one string rather than a list. Showing items separately requires
	 * splitting the text by whatever separator the source used.
	 */
	private String generalAmenities;// 综合设施（Overview）
	private String roomAmenities;// 客房设施
	private String recreationAmenities;// 娱乐设施
	private String conferenceAmenities;// 会议设施
	private String diningAmenities;// 餐饮设施
	/**
	 * Held as a single text block, like the amenity fields.
	 */
	private String trafficAndAroundInformations;// 交通及周边
	/**
	 * Serializing the detail writes the runtime list object, so it must be a serializable
	 * implementation such as ArrayList.
	 */
	private List<String> imageUrls;// sizeType 为 6 的图片地址
	/**
	 * Java serialization writes each Room along with the detail, so Room must be serializable too,
	 * or sending the extra fails with NotSerializableException.
	 */
	private List<Room> rooms;// 房型

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDateUpdated(String dateUpdated) {
		this.dateUpdated = dateUpdated;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setTypology(String typology) {
		this.typology = typology;
	}

	public void setRoomNumber(String roomNumber) {
		this.roomNumber = roomNumber;
	}

	public void setAvailPolicy(String availPolicy) {
		this.availPolicy = availPolicy;
	}

	public void setActivationDate(String activationDate) {
		this.activationDate = activationDate;
	}

	public void setUsersRating(String usersRating) {
		this.usersRating = usersRating;
	}

	public void setElongRanking(String elongRanking) {
		this.elongRanking = elongRanking;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setBusinessZone(String businessZone) {
		this.businessZone = businessZone;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setPropertyUrl(String propertyUrl) {
		this.propertyUrl = propertyUrl;
	}

	public void setIntroEditor(String introEditor) {
		this.introEditor = introEditor;
	}

	public void setCcAccepted(String ccAccepted) {
		this.ccAccepted = ccAccepted;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setOpeningDate(String openingDate) {
		this.openingDate = openingDate;
	}

	public void setRenovationDate(String renovationDate) {
		this.renovationDate = renovationDate;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public void setCommentBad(String commentBad) {
		this.commentBad = commentBad;
	}

	public void setCommentTotal(String commentTotal) {
		this.commentTotal = commentTotal;
	}

	public void setCommentGood(String commentGood) {
		this.commentGood = commentGood;
	}

	public String getGeneralAmenities() {
		return generalAmenities;
	}

	public void setGeneralAmenities(String generalAmenities) {
		this.generalAmenities = generalAmenities;
	}

	public String getRoomAmenities() {
		return roomAmenities;
	}

	public void setRoomAmenities(String roomAmenities) {
		this.roomAmenities = roomAmenities;
	}

	public String getRecreationAmenities() {
		return recreationAmenities;
	}

	public void setRecreationAmenities(String recreationAmenities) {
		this.recreationAmenities = recreationAmenities;
	}

	public String getConferenceAmenities() {
		return conferenceAmenities;
	}

	public void setConferenceAmenities(String conferenceAmenities) {
		this.conferenceAmenities = conferenceAmenities;
	}

	public String getDiningAmenities() {
		return diningAmenities;
	}

	public void setDiningAmenities(String diningAmenities) {
		this.diningAmenities = diningAmenities;
	}

	public String getTrafficAndAroundInformations() {
		return trafficAndAroundInformations;
	}

	public void setTrafficAndAroundInformations(String trafficAndAroundInformations) {
		this.trafficAndAroundInformations = trafficAndAroundInformations;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits through it change this detail.
	 */
	public List<String> getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(List<String> imageUrls) {
		this.imageUrls = imageUrls;
	}

	/**
	 * Stores the given list reference. Later changes to that list are visible here.
	 */
	public void setRooms(List<Room> rooms) {
		this.rooms = rooms;
	}
}
