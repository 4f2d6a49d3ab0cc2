/*
 * Holds one nearby store as text fields, mapped to ormlite's nearshop table and serializable for
 * intents. Every data field is an ormlite column, so a field added without @DatabaseField stays
 * out of the table but is still serialized. bhstart and bhend have setters only, so their values
 * cannot be read back through this class.
 */
package com.dramedor.egoos.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 附近的商家（接口 506）。可保存在 ormlite 表中（首页显示最后一条），
 * 并且 Serializable，因为它放在 Intent 里。
 */
@DatabaseTable(tableName = "nearshop")
public class NearShop implements Serializable {

	/**
	 * Fixed, so serialized copies in intents stay readable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Assigned by ormlite on insert; no getter is declared.
	 */
	@DatabaseField(generatedId = true)
	private int id; // 自增主键
	@DatabaseField
	private String userId; // 商家编号
	@DatabaseField
	private String companyName; // 店铺名
	@DatabaseField
	private String createTime;
	@DatabaseField
	private String region;
	@DatabaseField
	private String addr;
	@DatabaseField
	private String telphone;
	/**
	 * Text, for example "850" for 850 metres; parse it before comparing, since text order puts
	 * "1000" before "850".
	 */
	@DatabaseField
	private String distance; // 距离（米）
	/**
	 * Coordinates are text; parse them before any distance work.
	 */
	@DatabaseField
	private String longitude;
	@DatabaseField
	private String latitude;
	@DatabaseField
	private String logo;
	@DatabaseField
	private String services;
	@DatabaseField
	private String bhstart; // 营业开始时间
	@DatabaseField
	private String bhend; // 营业结束时间
	/**
	 * Text; parse it before comparing with a quantity.
	 */
	@DatabaseField
	private String amount; // 库存

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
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

	public void setBhstart(String bhstart) {
		this.bhstart = bhstart;
	}

	public void setBhend(String bhend) {
		this.bhend = bhend;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/** 与 setServices 相同（MallXmlParser 用这个名字）。 */
	public void setService(String services) {
		// Writes the same field as setServices, so whichever is called last wins.
		this.services = services;
	}
}
