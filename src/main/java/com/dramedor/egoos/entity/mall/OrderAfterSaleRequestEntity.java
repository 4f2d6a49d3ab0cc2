/*
 * Holds the fields of an after-sale request for a mall order and turns them into a flat run of XML
 * elements. Callers fill it through the setters, then read the result from toXML or toString. Each
 * field starts as an empty string, so a field that is never set still gives an empty element, not
 * a missing one.
 */
package com.dramedor.egoos.entity.mall;

import com.dramedor.egoos.utils.Utils;

public class OrderAfterSaleRequestEntity
{
	/**
	 * Each field is a String, counts included, so the XML text is exactly what the caller set,
	 * with no number formatting or checks.
	 */
	private String AsType="";//售后类型
	private String  ProId ="";// 商品信息结构 商品Id
	private String  ContactName ="";//联系人姓名
	private String  ContactPhone ="";//联系人电话
	private String  problemDesc ="";//	问题描述
	private String  ProblemImages ="";//	问题图片
	private String  OrderNumber ="";//订单编号
	private String  exchangeName ="";//换货信息结构 收件人姓名
	private String  exchangePhone ="";//收件人手机号
	private String  exchangeAddress ="";//收货人地址信息
        /**
         * Kept as text, not a number, so a value such as "2" goes into the XML unchanged and is
         * never parsed here.
         */
        private String  ReturnsCount ="";//退货数量
        private String  C_ReturnsType ="";//退货方式
        private String  C_isQuality ="";//退货质量
   
      /**
       * Gives the same text as toXML, so logging or string joining with this object prints the XML
       * fragment.
       */
      @Override
	public String toString() {
		
          StringBuilder result = new StringBuilder();
          result.append(toXML());
          return result.toString();
	}
    /**
     * 获取 XML 结果
     * @return
     */
    public String toXML(){
        // Values are XML-escaped before they are appended, so "<" or "&" in a value does not alter
        // the structure, and a field set to null prints as "null". Element names keep the
        // field names' exact casing, and the output has no root element.
        StringBuilder xmlSB = new StringBuilder();
        // The elements always come out in this append order, whatever order the setters were
        // called in.
        xmlSB.append("<AsType>").append(Utils.escapeXml(AsType)).append("</AsType>");
        xmlSB.append("<ProId>").append(Utils.escapeXml(ProId)).append("</ProId>");
        xmlSB.append("<ContactName>").append(Utils.escapeXml(ContactName)).append("</ContactName>");
        xmlSB.append("<ContactPhone>").append(Utils.escapeXml(ContactPhone)).append("</ContactPhone>");
        xmlSB.append("<problemDesc>").append(Utils.escapeXml(problemDesc)).append("</problemDesc>");
        xmlSB.append("<ProblemImages>").append(Utils.escapeXml(ProblemImages)).append("</ProblemImages>");
        xmlSB.append("<OrderNumber>").append(Utils.escapeXml(OrderNumber)).append("</OrderNumber>");
       
	      // The exchange recipient elements are always written, even for a request that is not an
	      // exchange; unused ones stay empty unless set.
	      xmlSB.append("<exchangeName>").append(Utils.escapeXml(exchangeName)).append("</exchangeName>");
              xmlSB.append("<exchangePhone>").append(Utils.escapeXml(exchangePhone)).append("</exchangePhone>");
              xmlSB.append("<exchangeAddress>").append(Utils.escapeXml(exchangeAddress)).append("</exchangeAddress>");
             
   	      // The return details follow the exchange fields at the end of the output.
   	      xmlSB.append("<ReturnsCount>").append(Utils.escapeXml(ReturnsCount)).append("</ReturnsCount>");
   	      xmlSB.append("<C_ReturnsType>").append(Utils.escapeXml(C_ReturnsType)).append("</C_ReturnsType>");
   	      xmlSB.append("<C_isQuality>").append(Utils.escapeXml(C_isQuality)).append("</C_isQuality>");
          
        return xmlSB.toString();
	

    }

	/**
	 * 售后类型
	 * @return
	 */
	public String getAsType() {
		return AsType;
	}
	/**
	 * 售后类型
	 * @param asType
	 */
	public void setAsType(String asType) {
		// Setters store the value as given with no check, so null or blank input only shows up
		// later, in toXML.
		AsType = asType;
	}
	/**
	 * 商品 Id
	 * @return
	 */
	public String getProId() {
		return ProId;
	}
	/**
	 * 商品 Id
	 * @param proId
	 */
	public void setProId(String proId) {
		ProId = proId;
	}
	/**
	 * 联系人姓名
	 * @return
	 */
	public String getContactName() {
		return ContactName;
	}
	/**
	 * 联系人姓名
	 * @param contactName
	 */
	public void setContactName(String contactName) {
		ContactName = contactName;
	}
	/**
	 * 联系人电话
	 * @return
	 */
	public String getContactPhone() {
		return ContactPhone;
	}
	/**
	 * 联系人电话
	 * @param contactPhone
	 */
	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}
	 
	  /**
	   * The problem description getter and setter work on the lower-case field, whose element name
	   * in toXML is also lower-case.
	   */
	  public String getProblemDesc() {
		return problemDesc;
	}
	public void setProblemDesc(String problemDesc) {
		this.problemDesc = problemDesc;
	}
	/**
	  * 问题图片
	  * @return
	  */
	public String getProblemImages() {
		return ProblemImages;
	}
	/**
	 * 问题图片
	 * @param problemImages
	 */
	public void setProblemImages(String problemImages) {
		ProblemImages = problemImages;
	}
	/**
	 * The remaining getters and setters store or return the fields directly, with no copying or
	 * conversion.
	 */
	public String getOrderNumber() {
		return OrderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}
	public String getExchangeName() {
		return exchangeName;
	}
	public void setExchangeName(String exchangeName) {
		this.exchangeName = exchangeName;
	}
	public String getExchangePhone() {
		return exchangePhone;
	}
	public void setExchangePhone(String exchangePhone) {
		this.exchangePhone = exchangePhone;
	}
	public String getExchangeAddress() {
		return exchangeAddress;
	}
	public void setExchangeAddress(String exchangeAddress) {
		this.exchangeAddress = exchangeAddress;
	}
	
	
	public String getReturnsCount() {
		return ReturnsCount;
	}
	public void setReturnsCount(String returnsCount) {
		ReturnsCount = returnsCount;
	}
	public String getC_ReturnsType() {
		return C_ReturnsType;
	}
	public void setC_ReturnsType(String c_ReturnsType) {
		C_ReturnsType = c_ReturnsType;
	}
	public String getC_isQuality() {
		return C_isQuality;
	}
	public void setC_isQuality(String c_isQuality) {
		C_isQuality = c_isQuality;
	}
	
	
}
