/*
 * Carries one merchant as plain text: every field is a String with no parsing, so distance,
 * coordinates, business hours and the count fields must be converted by whoever uses them. Fields
 * start as null and stay null for any tag the parser did not set. Being Serializable lets a whole
 * Agent travel inside an Intent or another serializable object.
 */
package com.dramedor.egoos.entity.mall;

import java.io.Serializable;

/**
 * 商户（店铺）。Filled by MallXmlParser from the agent list (body/list/item) and the single-agent
 * reply (body/item); all values are kept as the server's text. Serializable because it is passed
 * in intent extras and kept in GoodsItem.
 */
public class Agent implements Serializable {

	/**
	 * Fixed so a serialized Agent read back by the same build matches this class; Java would
	 * otherwise derive the value from the class shape, and any field change would alter it.
	 */
	private static final long serialVersionUID = 1L;
	private String id; // 商户 id（列表接口取自 userid）
	private String name; // 店铺名
	private String createTime;
	private String region;
	private String addr; // 地址
	private String telphone; // 电话
	/**
	 * Kept as text; parse it with a decimal parser, not an integer one, before sorting or
	 * formatting.
	 */
	private String distance; // 距离（米，可能带小数）
	/**
	 * Coordinates stay as the server's strings; parse them before any arithmetic.
	 */
	private String longitude;
	private String latitude;
	private String logo;
	private String services;
	private String bhStart; // 营业开始时间
	private String bhEnd; // 营业结束时间
	/**
	 * Like favCount, proCount and newCount, a count kept as text, and null when the reply has no
	 * such tag.
	 */
	private String amount; // 该店库存
	private String favCount; // 收藏数
	private String proCount; // 商品数
	private String newCount; // 新品数

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getServices() {
		return services;
	}

	public void setServices(String services) {
		this.services = services;
	}

	public String getBhStart() {
		return bhStart;
	}

	public void setBhStart(String bhStart) {
		this.bhStart = bhStart;
	}

	public String getBhEnd() {
		return bhEnd;
	}

	public void setBhEnd(String bhEnd) {
		this.bhEnd = bhEnd;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getFavCount() {
		return favCount;
	}

	public void setFavCount(String favCount) {
		this.favCount = favCount;
	}

	public String getProCount() {
		return proCount;
	}

	public void setProCount(String proCount) {
		this.proCount = proCount;
	}

	public String getNewCount() {
		return newCount;
	}

	public void setNewCount(String newCount) {
		this.newCount = newCount;
	}
}
