/*
 * Holds one hotel row for the list as strings plus two int prices. The int prices carry no
 * fractional part.
 */
package com.dramedor.egoos.entity.hotel;

/**
 * 酒店列表中的一家酒店（HotelResultM），由 HotelParseUtil 填充，HotelListAdapter 显示。
 */
public class DrameDorHotel {
	private String HotelId;// 酒店id
	private String HotelName;// 酒店名称
	/**
	 * Parse with Integer.parseInt, so "4" gives 4. Empty or missing text would throw
	 * NumberFormatException.
	 */
	private String StarCode;// 星级，整数文本
	private String HotelAddress;// 酒店地址
	private String ImgUrl;// 酒店图片
	private String Phone;// 酒店电话
	/**
	 * Already an int, so a fractional source price such as 299.5 is stored as 300.
	 */
	private int LowestPrice;// 最低价（向上取整）
	private int OriLowestPrice;// 原始最低价

	public String getHotelId() {
		return HotelId;
	}

	/**
	 * The fields start with a capital letter, so the setters can assign them without "this."
	 * because the lowercase parameter does not shadow the field.
	 */
	public void setHotelId(String hotelId) {
		HotelId = hotelId;
	}

	public String getHotelName() {
		return HotelName;
	}

	public void setHotelName(String hotelName) {
		HotelName = hotelName;
	}

	public String getStarCode() {
		return StarCode;
	}

	public void setStarCode(String starCode) {
		StarCode = starCode;
	}

	public String getHotelAddress() {
		return HotelAddress;
	}

	public void setHotelAddress(String hotelAddress) {
		HotelAddress = hotelAddress;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public int getLowestPrice() {
		return LowestPrice;
	}

	public void setLowestPrice(int lowestPrice) {
		LowestPrice = lowestPrice;
	}

	public void setOriLowestPrice(int oriLowestPrice) {
		OriLowestPrice = oriLowestPrice;
	}

	@Override
	public String toString() {
		// Prints every field, including Phone and OriLowestPrice. Null strings appear as "null".
		return "DrameDorHotel [HotelId=" + HotelId + ", HotelName=" + HotelName
				+ ", StarCode=" + StarCode + ", HotelAddress=" + HotelAddress
				+ ", ImgUrl=" + ImgUrl + ", Phone=" + Phone + ", LowestPrice="
				+ LowestPrice + ", OriLowestPrice=" + OriLowestPrice + "]";
	}
}
