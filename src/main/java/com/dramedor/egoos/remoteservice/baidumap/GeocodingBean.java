/*
 * Holds the fields read from one reverse geocoding reply. Every value is kept as the text of the
 * reply, and only city can be read back; the other fields are set but have no getter.
 */
package com.dramedor.egoos.remoteservice.baidumap;

/**
 * 百度逆地理编码（geocoder/v2，xml 输出）结果中 GeoManager 读取的字段。
 */
public class GeocodingBean {
	/**
	 * lat and lng are kept as text exactly as read; nothing here parses or range-checks them.
	 */
	private String lat;// 纬度
	private String lng;// 经度
	private String formattedAddress;// 结构化地址
	private String business;// 商圈
	private String streetNumber;// 门牌号
	private String street;// 街道
	private String district;// 区县
	private String city;// 城市
	private String province;// 省份
	private String cityCode;// 城市编码

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setFormattedAddress(String formattedAddress) {
		this.formattedAddress = formattedAddress;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
