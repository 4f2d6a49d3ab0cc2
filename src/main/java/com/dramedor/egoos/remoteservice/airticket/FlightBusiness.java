package com.dramedor.egoos.remoteservice.airticket;

import com.dramedor.egoos.entity.airticket.OrderFlightDetailsEntity;
import com.dramedor.egoos.entity.hotel.Cabin;
import com.dramedor.egoos.entity.hotel.DrameDorFlight;

import java.util.List;
import java.util.Map;

/**
 * 机票业务：航班与舱位查询走机票 SOAP 服务，订单的查询、支付通知和取消走 XML 接口。
 * 各方法失败时返回 null（通知与取消返回 "fail"），不向调用者抛出异常。
 */
public interface FlightBusiness {
	// 查询航班：出发城市编码、到达城市编码、日期 yyyy-MM-dd、航空公司编码（空为不限）
	public List<DrameDorFlight> GetFlightSearch(String startCity, String endCity,
			String flyDate, String airlineCode);

	// 查询航班的舱位：flightNo 为航空公司编码加航班号，SID 为航班记录ID
	public List<Cabin> GetCabinSearch(String startCity, String endCity,
			String flyDate, String flightNo, String SID);

	// 获取机票订单列表：返回 count（订单总数）和 orders（OrderArrayOfFlightDetailsEntity）
	public Map<String, Object> getOrderList(String xml);

	// 获取机票订单明细
	public OrderFlightDetailsEntity getOrderDetail(String xml);

	// 提交机票订单，返回订单ID，失败时为 null
	public String orderCommit(String xml);

	// 支付成功通知，success-成功，fail-失败
	public String orderPaySuccessNotify(String xml);

	// 取消机票订单，success-成功，fail-失败
	public String orderCancel(String xml);
}
