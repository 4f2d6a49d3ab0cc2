/*
 * Carries one flight search's state: trip type, current leg, city codes with their display names,
 * dates, and the outbound flight already picked. For a round trip, isStart tells which leg is
 * being searched and startFlight holds the chosen outbound flight.
 */
package com.dramedor.egoos.entity.hotel;

/**
 * 航班列表的查询条件：AirTicketListActivity 填写，AirTicketListAdapter 读取。
 * 城市为 flight_city.txt 中的编码，日期为 yyyy-MM-dd。
 */
public class FlightQueryParams {
	private boolean isRoundTrip;// 是否往返
	private boolean isStart;// 是否去程
	/**
	 * The code and the name are separate fields, set independently, so changing a city means
	 * updating both startCity and startCityName.
	 */
	private String startCity;// 出发城市编码
	private String endCity;// 到达城市编码
	private String startCityName;
	private String endCityName;
	private String startDate;// 去程日期
	/**
	 * Dates are yyyy-MM-dd text, which sorts in date order. A plain String compareTo therefore
	 * orders startDate and endDate correctly.
	 */
	private String endDate;// 返程日期
	/**
	 * Null until setStartFlight is called, so readers must handle a missing outbound flight.
	 */
	private DrameDorFlight startFlight;// 往返时已选的去程航班

	public boolean isRoundTrip() {
		return isRoundTrip;
	}

	/**
	 * The getters and setters drop the field's "is" prefix, following JavaBean boolean naming, so
	 * bean tools see properties named roundTrip and start.
	 */
	public void setRoundTrip(boolean isRoundTrip) {
		this.isRoundTrip = isRoundTrip;
	}

	public boolean isStart() {
		return isStart;
	}

	public void setStart(boolean isStart) {
		this.isStart = isStart;
	}

	public String getStartCity() {
		return startCity;
	}

	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}

	public String getEndCity() {
		return endCity;
	}

	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}

	public String getStartCityName() {
		return startCityName;
	}

	public void setStartCityName(String startCityName) {
		this.startCityName = startCityName;
	}

	public String getEndCityName() {
		return endCityName;
	}

	public void setEndCityName(String endCityName) {
		this.endCityName = endCityName;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public DrameDorFlight getStartFlight() {
		return startFlight;
	}

	public void setStartFlight(DrameDorFlight startFlight) {
		this.startFlight = startFlight;
	}
}
