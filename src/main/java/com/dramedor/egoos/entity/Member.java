/*
 * Holds a member's profile and order counts, all as server text with no conversion. sex and
 * integral have setters but no getters, so values set there cannot be read back through this
 * class. MemberInfo extends it with status and error fields.
 */
package com.dramedor.egoos.entity;

/**
 * 会员信息（225 body/item），全部为服务端文本。
 */
public class Member {

	/**
	 * Every field starts null until its setter runs.
	 */
	private String id;
	private String name;
	private String sex;
	private String mobile;
	private String portrait;
	private String integral; // 积分
	/**
	 * Text, so parse it before arithmetic; a null or non-numeric value fails to parse.
	 */
	private String amount; // 账户余额（数字文本）
	private String grade; // 等级
	private String createtime; // 注册时间
	/**
	 * Each order count is text such as "3"; Integer.parseInt gives 3, and null text throws
	 * NumberFormatException.
	 */
	private String waitpay; // 待付款订单数
	private String waitingdelivery; // 待发货订单数
	private String delivered; // 待收货订单数
	private String waitevel; // 待评价订单数
	private String exchange; // 退换货订单数

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getWaitpay() {
		return waitpay;
	}

	public void setWaitpay(String waitpay) {
		this.waitpay = waitpay;
	}

	public String getWaitingdelivery() {
		return waitingdelivery;
	}

	public void setWaitingdelivery(String waitingdelivery) {
		this.waitingdelivery = waitingdelivery;
	}

	public String getDelivered() {
		return delivered;
	}

	public void setDelivered(String delivered) {
		this.delivered = delivered;
	}

	public String getWaitevel() {
		return waitevel;
	}

	public void setWaitevel(String waitevel) {
		this.waitevel = waitevel;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}
}
