/*
 * Holds one recharge record as strings for its id, account, price, dates, type, audit, remark and
 * order state. It also carries an int total. Nothing here computes or checks total against
 * anything else, and there is no toString.
 */
package com.dramedor.egoos.entity.hotel;

public class RechargeRecode {
	/**
	 * The only int field; it reads 0 until set.
	 */
	private int total;
	private String RechargeID;
	private String AccountID;
	/**
	 * Text, so amounts need parsing before they can be added or compared.
	 */
	private String Price;
	private String CreateDate;
	private String RechargeType;
	private String Audit;
	private String Remark;
	private String ModifyDate;
	/**
	 * Free text; no set of allowed states is checked here.
	 */
	private String OrderState;
	
	
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public String getRechargeID() {
		return RechargeID;
	}
	public void setRechargeID(String rechargeID) {
		RechargeID = rechargeID;
	}
	public String getAccountID() {
		return AccountID;
	}
	public void setAccountID(String accountID) {
		AccountID = accountID;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getRechargeType() {
		return RechargeType;
	}
	public void setRechargeType(String rechargeType) {
		RechargeType = rechargeType;
	}
	public String getAudit() {
		return Audit;
	}
	public void setAudit(String audit) {
		Audit = audit;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getModifyDate() {
		return ModifyDate;
	}
	public void setModifyDate(String modifyDate) {
		ModifyDate = modifyDate;
	}
	public String getOrderState() {
		return OrderState;
	}
	public void setOrderState(String orderState) {
		OrderState = orderState;
	}
}
