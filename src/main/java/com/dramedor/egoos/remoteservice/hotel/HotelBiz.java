/*
 * Declares hotel service operations: order detail, commit, cancel, payment notice and listing;
 * geography search and popular cities; hotel searches by keyword or by coordinates; room prices;
 * and hotel detail. Geography results use the same Geo and HotelCity entities that GeoParseUtil
 * builds, while order commits, cancels and notices return plain strings.
 */
package com.dramedor.egoos.remoteservice.hotel;

import com.dramedor.egoos.entity.hotel.Geo;
import com.dramedor.egoos.entity.hotel.HotelCity;
import com.dramedor.egoos.entity.hotel.HotelDetail;
import com.dramedor.egoos.entity.hotel.HotelForGetHotelList;
import com.dramedor.egoos.entity.hotel.OrderHotelDetailsEntity;
import com.dramedor.egoos.entity.hotel.RoomDetail;

import java.util.List;
import java.util.Map;

/**
 * The two list queries take paging differently: GetHotelList_ForMobile_Gzip takes page index, page
 * size and price bounds as ints, while the coordinate search takes them as strings along with
 * longitude, latitude and distance.
 */
public interface HotelBiz {
	// 获取酒店订单明细
	public OrderHotelDetailsEntity getHotelOrderDetail(String orderId);

	// 地理搜索详细
	public Geo getHotelGeoSearch(String cityID);

	// 地理热门详细
	public List<HotelCity> getHotelGeoHot(String key);

	// 取消酒店预订订单
	public String orderCancel(String orderId);

	// 酒店预订
	public String hotelOrderCommit(String orderData);

	// 酒店预订_支付成功通知
	public String orderPaySuccessNotify(String orderData);

	// 获取订单列表
	public Map getHotelOrderList(String userId);

	// 查询酒店
	public HotelForGetHotelList getHotelList(String cityId, String checkInDate,
			String checkOutDate, String keyword, String starLevel,
			String brand, String disTEM, String pageIndex);

	// 酒店房型报价
	public List<RoomDetail> GetHotelRoomPriceInfo_Gzip(
			String hotelId,
			String roomId,
			String CheckInDate,
			String CheckOutDate
			);

	//获取指定酒店列表 
	public HotelForGetHotelList GetHotelList_ForMobile_Gzip(
			String cityID, 
			String checkInDate,
			String checkOutDate, 
			String keyword, 
			String starLevel, 
			String brand,
			String sortType, 
			String priceRange, 
			int _pageIndex, 
			int _pageSize, 
			int maxPrice,
			int minPrice, 
			String facility, 
			String channel);

	//获取指定酒店详细信息 (包括酒店房型)
	public HotelDetail GetHotelDetail_Gzip(String hotelId);


	// 查询多维度酒店信息（手机端维度查询）
	public HotelForGetHotelList GetHotelList_ByCoord_ForMobile_Gzip(
			String cityID, 
			String checkInDate, 
			String checkOutDate, 
			String lon, 
			String lat, 
			String distance,
			String keyword, 
			String starLevel, 
			String brand, 
			String sortType,
			String pageIndex,
			String pageSize,
			String minPrice,
			String maxPrice,
			String facility,
			String channel
			);
}
