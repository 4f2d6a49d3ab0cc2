/*
 * Holds the values needed to start an online payment for one order, all as plain strings. Nothing
 * here validates or formats them.
 */
package com.dramedor.egoos.entity;

/**
 * 订单在线支付数据（788/789 body/item）。orderno、amount、subject 为空时调用方不发起支付。
 */
public class OrderPayData {

	private String orderno; // 商户订单号
	/**
	 * Kept as text such as "25.00" and never parsed here, so a malformed value passes through
	 * unchanged to whoever starts the payment.
	 */
	private String amount; // 金额
	private String subject; // 商品名称
	private String remark; // 描述
	private String notifyurl; // 服务器异步通知地址
	private String returnurl; // 返回地址

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getNotifyurl() {
		return notifyurl;
	}

	public void setNotifyurl(String notifyurl) {
		this.notifyurl = notifyurl;
	}

	public void setReturnurl(String returnurl) {
		this.returnurl = returnurl;
	}
}
