/*
 * Stores one hot city's fields as strings, set one at a time. Each stays null until its setter
 * runs.
 */
package com.dramedor.egoos.entity.hotel;

/**
 * 热门酒店城市（GetHotelGeoHot 返回的一个 HotelGeo），由 GeoParseUtil.hotelCityParse 填充。
 */
public class HotelCity {
	private String id;
	private String country;
	private String provinceName;
	private String provinceId;
	private String cityName;
	/**
	 * cityCode and id are separate strings, and neither is derived from the other.
	 */
	private String cityCode;
	/**
	 * Kept as a single string as received; nothing here splits or interprets it.
	 */
	private String properties;

	public void setId(String id) {
		this.id = id;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}
}
