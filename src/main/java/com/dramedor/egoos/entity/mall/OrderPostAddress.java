/*
 * Holds one delivery address and serves three wire formats: Java serialization between screens,
 * JSON through its capitalized field names, and the save-request XML built by toString. toString
 * writes all eleven fields in a fixed order as sibling elements with no enclosing element, running
 * each value through esc so a null becomes an empty element and markup characters cannot break the
 * body. The getters and setters do no checking, so the Id, route and Status conventions are not
 * enforced here.
 */
package com.dramedor.egoos.entity.mall;

import java.io.Serializable;

/**
 * 收货地址。204 列表回复中的一项；作为 Serializable extra 在地址列表、修改、确认订单界面间传递；
 * toString() 给出保存地址（206）的请求体 XML；在提交订单（700）的 JSON 中作为 "Address"，
 * 字段名首字母大写，与 XML 标签同名。
 */
public class OrderPostAddress implements Serializable {

    /**
     * Fixed so an address extra read back by another screen of the same build matches this class.
     */
    private static final long serialVersionUID = 1L;

    private String Id; // 地址 id，"0" 表示新增
    private String CityId; // 区县编码
    private String CityName; // 区县名称
    private String CityParentIdRoute; // 上级编码路径，以逗号连接并以逗号结尾
    private String CityParentNameRoute; // 上级名称路径，格式同上
    private String Address; // 街道地址
    private String Postcode; // 邮编
    private String Contact; // 收件人
    private String Mobile; // 手机
    private String Telphone; // 固定电话
    private String Status; // 提交时为 "true"

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCityParentIdRoute() {
        return CityParentIdRoute;
    }

    public void setCityParentIdRoute(String cityParentIdRoute) {
        CityParentIdRoute = cityParentIdRoute;
    }

    public String getCityParentNameRoute() {
        return CityParentNameRoute;
    }

    public void setCityParentNameRoute(String cityParentNameRoute) {
        CityParentNameRoute = cityParentNameRoute;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * Postcode has a setter but no getter; its value still reaches toString and Java
     * serialization.
     */
    public void setPostcode(String postcode) {
        Postcode = postcode;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getTelphone() {
        return Telphone;
    }

    public void setTelphone(String telphone) {
        Telphone = telphone;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * 206 请求体：每个字段一个元素；值做 XML 转义，未设置的字段为空元素。
     */
    @Override
    public String toString() {
        // Element names are literal strings equal to the field names, so a field rename has to be
        // mirrored in these tags as well.
        StringBuilder sb = new StringBuilder();
        sb.append("<Id>").append(esc(Id)).append("</Id>");
        sb.append("<CityId>").append(esc(CityId)).append("</CityId>");
        sb.append("<CityName>").append(esc(CityName)).append("</CityName>");
        sb.append("<CityParentIdRoute>").append(esc(CityParentIdRoute)).append("</CityParentIdRoute>");
        sb.append("<CityParentNameRoute>").append(esc(CityParentNameRoute)).append("</CityParentNameRoute>");
        sb.append("<Address>").append(esc(Address)).append("</Address>");
        sb.append("<Postcode>").append(esc(Postcode)).append("</Postcode>");
        sb.append("<Contact>").append(esc(Contact)).append("</Contact>");
        sb.append("<Mobile>").append(esc(Mobile)).append("</Mobile>");
        sb.append("<Telphone>").append(esc(Telphone)).append("</Telphone>");
        sb.append("<Status>").append(esc(Status)).append("</Status>");
        return sb.toString();
    }

    /**
     * Returns "" for null; otherwise it replaces & first, then < and >, because doing & first
     * keeps the & of an inserted &lt; from being escaped again. Example: "A&B<C" becomes
     * "A&amp;B&lt;C".
     */
    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
