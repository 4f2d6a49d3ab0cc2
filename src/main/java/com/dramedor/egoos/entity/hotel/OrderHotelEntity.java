/*
 * Holds one hotel order as string fields that all start as "". toXML turns them into the
 * hotelEntity element that OrderHotelDetailsEntity.toXML embeds. The XStream alias maps the same
 * element onto this class. Each tag toXML writes is spelled exactly like its field, so
 * hand-written and XStream-mapped XML use the same element names. Setters store values as given.
 */
package com.dramedor.egoos.entity.hotel;

import com.dramedor.egoos.utils.Utils;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("hotelEntity")
public class OrderHotelEntity {
	/**
	 * Every field starts as "" rather than null, so a partly filled order still writes empty
	 * elements such as <worker></worker> instead of the text null.
	 */
	private String orderid = "";// 订单id
	/**
	 * Kept as text and written verbatim; computing with it needs parsing.
	 */
	private String totalprice = "";// 总价
	/**
	 * Text, like the total price; nothing ties it to totalprice.
	 */
	private String totalcommission = "";// 总佣金
	private String hotelid = "";// 酒店id
	private String hotelName = "";// 酒店明
	private String hotelPhone = "";// 酒店电话
	private String hotelAddress = "";// 酒店地址
	private String bedType = "";// 床型
	private String lunchType = "";// 早餐类型
	private String paymethod = "";// 支付方式
	/**
	 * No date format is enforced; the string is written exactly as set.
	 */
	private String lastPayTime = "";// 扣款时间
	private String memberid = "";// 会员id
	private String membername = "";// 会员名称
	private String linkman = "";// 联系人
	private String mobilephone = "";// 联系人手机号码
	/**
	 * Stored as text, so a count such as "2" must be parsed before any arithmetic.
	 */
	private String sumroomnumber = "";// 房间数
	private String worker = "";
	private String writetime = "";// 订单下单时间
	private String roomid = "";// 房型id
	private String roomName = "";// 房型名称
	private String userID = "";
	private String userName = "";
	/**
	 * A string, not a boolean; whatever text the caller sets is written unchanged.
	 */
	private String isPay = "";
	/**
	 * This field and Status begin with a capital letter, so their setters assign without this; the
	 * tags in toXML keep the same capitals.
	 */
	private String RatePlanID = "";
	private String RatePlanCode = "";
	private String Status = "";
	/**
	 * Separate from orderid; both are written, and nothing in this class links them.
	 */
	private String orderNum = "";

	public String getOrderid() {
		return orderid;
	}

	/**
	 * Like every setter here, stores the argument as given; passing null replaces the "" default.
	 */
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}

	public String getTotalcommission() {
		return totalcommission;
	}

	public void setTotalcommission(String totalcommission) {
		this.totalcommission = totalcommission;
	}

	public String getHotelid() {
		return hotelid;
	}

	public void setHotelid(String hotelid) {
		this.hotelid = hotelid;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getHotelPhone() {
		return hotelPhone;
	}

	public void setHotelPhone(String hotelPhone) {
		this.hotelPhone = hotelPhone;
	}

	public String getHotelAddress() {
		return hotelAddress;
	}

	public void setHotelAddress(String hotelAddress) {
		this.hotelAddress = hotelAddress;
	}

	public String getBedType() {
		return bedType;
	}

	public void setBedType(String bedType) {
		this.bedType = bedType;
	}

	public String getLunchType() {
		return lunchType;
	}

	public void setLunchType(String lunchType) {
		this.lunchType = lunchType;
	}

	public String getPaymethod() {
		return paymethod;
	}

	public void setPaymethod(String paymethod) {
		this.paymethod = paymethod;
	}

	public String getLastPayTime() {
		return lastPayTime;
	}

	public void setLastPayTime(String lastPayTime) {
		this.lastPayTime = lastPayTime;
	}

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getMembername() {
		return membername;
	}

	public void setMembername(String membername) {
		this.membername = membername;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getSumroomnumber() {
		return sumroomnumber;
	}

	public void setSumroomnumber(String sumroomnumber) {
		this.sumroomnumber = sumroomnumber;
	}

	public String getWritetime() {
		return writetime;
	}

	public void setWritetime(String writetime) {
		this.writetime = writetime;
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIsPay() {
		return isPay;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public String getRatePlanID() {
		return RatePlanID;
	}

	public void setRatePlanID(String ratePlanID) {
		RatePlanID = ratePlanID;
	}

	public String getRatePlanCode() {
		return RatePlanCode;
	}

	public void setRatePlanCode(String ratePlanCode) {
		RatePlanCode = ratePlanCode;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getWorker() {
		return worker;
	}

	/**
	 * Passing null here makes toXML write <worker>null</worker>, because StringBuilder appends a
	 * null String as the text null.
	 */
	public void setWorker(String worker) {
		this.worker = worker;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	/**
	 * Prints every field in the same order as toXML, but as bracketed key=value pairs with no
	 * escaping.
	 */
	@Override
	public String toString() {
		return "OrderHotelEntity [orderid=" + orderid + ", totalprice="
				+ totalprice + ", totalcommission=" + totalcommission
				+ ", hotelid=" + hotelid + ", hotelName=" + hotelName
				+ ", hotelPhone=" + hotelPhone + ", hotelAddress="
				+ hotelAddress + ", bedType=" + bedType + ", lunchType="
				+ lunchType + ", paymethod=" + paymethod + ", lastPayTime="
				+ lastPayTime + ", memberid=" + memberid + ", membername="
				+ membername + ", linkman=" + linkman + ", mobilephone="
				+ mobilephone + ", sumroomnumber=" + sumroomnumber
				+ ", worker=" + worker + ", writetime=" + writetime
				+ ", roomid=" + roomid + ", roomName=" + roomName + ", userID="
				+ userID + ", userName=" + userName + ", isPay=" + isPay
				+ ", RatePlanID=" + RatePlanID + ", RatePlanCode="
				+ RatePlanCode + ", Status=" + Status + ", orderNum="
				+ orderNum + "]";
	}

	/**
	 * Writes elements in the fixed order of the fields. The hotel address, member name and contact
	 * values are escaped; other values are appended as they are, with no escaping.
	 */
	public String toXML() {
		StringBuilder sb = new StringBuilder();
		// This opening tag and the closing one must match the class's XStream alias so that the
		// element reads back into this class.
		sb.append("<hotelEntity>");
		sb.append("<orderid>").append(orderid).append("</orderid>");
		sb.append("<totalprice>").append(totalprice).append("</totalprice>");
		sb.append("<totalcommission>").append(totalcommission)
				.append("</totalcommission>");
		sb.append("<hotelid>").append(hotelid).append("</hotelid>");
		sb.append("<hotelName>").append(hotelName).append("</hotelName>");
		sb.append("<hotelPhone>").append(hotelPhone).append("</hotelPhone>");
		sb.append("<hotelAddress>").append(Utils.escapeXml(hotelAddress))
				.append("</hotelAddress>");
		sb.append("<bedType>").append(bedType).append("</bedType>");
		sb.append("<lunchType>").append(lunchType).append("</lunchType>");
		sb.append("<paymethod>").append(paymethod).append("</paymethod>");
		sb.append("<lastPayTime>").append(lastPayTime).append("</lastPayTime>");
		sb.append("<memberid>").append(memberid).append("</memberid>");
		sb.append("<membername>").append(Utils.escapeXml(membername)).append("</membername>");
		sb.append("<linkman>").append(Utils.escapeXml(linkman)).append("</linkman>");
		sb.append("<mobilephone>").append(mobilephone).append("</mobilephone>");
		sb.append("<sumroomnumber>").append(sumroomnumber)
				.append("</sumroomnumber>");
		sb.append("<worker>").append(worker).append("</worker>");
		sb.append("<writetime>").append(writetime).append("</writetime>");
		sb.append("<roomid>").append(roomid).append("</roomid>");
		sb.append("<roomName>").append(roomName).append("</roomName>");
		sb.append("<userID>").append(userID).append("</userID>");
		sb.append("<userName>").append(userName).append("</userName>");
		sb.append("<isPay>").append(isPay).append("</isPay>");
		sb.append("<RatePlanID>").append(RatePlanID).append("</RatePlanID>");
		sb.append("<RatePlanCode>").append(RatePlanCode)
				.append("</RatePlanCode>");
		sb.append("<Status>").append(Status).append("</Status>");
		sb.append("<orderNum>").append(orderNum).append("</orderNum>");
		// Must stay after orderNum so the element closes correctly when
		// OrderHotelDetailsEntity.toXML embeds it.
		sb.append("</hotelEntity>");
		return sb.toString();
	}
}
