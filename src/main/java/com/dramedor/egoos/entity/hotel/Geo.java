/*
 * Groups one city's geographic data: id, name and code plus two HLocation lists, one for districts
 * and one for business areas. Both lists are null until set.
 */
package com.dramedor.egoos.entity.hotel;

import java.util.List;

/**
 * 酒店城市的地理信息（HotelGeo）：城市 id、名称、编码，及其区县（locationList）和商圈（bLocationList）。
 */
public class Geo {
	private String id;
	private String cityName;
	private String cityCode;
	private List<HLocation> locationList;// 区县
	private List<HLocation> bLocationList;// 商圈

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public List<HLocation> getLocationList() {
		return locationList;
	}

	public void setLocationList(List<HLocation> locationList) {
		this.locationList = locationList;
	}

	public List<HLocation> getbLocationList() {
		return bLocationList;
	}

	public void setbLocationList(List<HLocation> bLocationList) {
		this.bLocationList = bLocationList;
	}

	@Override
	public String toString() {
		// Lists print through their own toString, which calls HLocation.toString for each element.
		// A city with many areas therefore gives a long string, and an unset list prints "null".
		return "Geo [id=" + id + ", cityName=" + cityName + ", cityCode="
				+ cityCode + ", locationList=" + locationList
				+ ", bLocationList=" + bLocationList + "]";
	}
}
