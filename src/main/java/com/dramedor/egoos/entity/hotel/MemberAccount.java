/*
 * Holds one member account. Every value is a string, including the amount, frozen amount, fee and
 * both dates, so any sums or date comparisons need parsing first. There is no toString, so logs
 * show the default Object text.
 */
package com.dramedor.egoos.entity.hotel;

public class MemberAccount {
	private String AccountID;
	/**
	 * Text amount; nothing here checks that it is numeric.
	 */
	private String Amount;
	private String FreezeAmount;
	private String MemberID;
	private String CreaterDate;
	private String ModifyDate;
	private String Fee;
	
	public String getAccountID() {
		return AccountID;
	}
	public void setAccountID(String accountID) {
		AccountID = accountID;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getFreezeAmount() {
		return FreezeAmount;
	}
	public void setFreezeAmount(String freezeAmount) {
		FreezeAmount = freezeAmount;
	}
	public String getMemberID() {
		return MemberID;
	}
	public void setMemberID(String memberID) {
		MemberID = memberID;
	}
	public String getCreaterDate() {
		return CreaterDate;
	}
	public void setCreaterDate(String createrDate) {
		CreaterDate = createrDate;
	}
	public String getModifyDate() {
		return ModifyDate;
	}
	public void setModifyDate(String modifyDate) {
		ModifyDate = modifyDate;
	}
	public String getFee() {
		return Fee;
	}
	public void setFee(String fee) {
		Fee = fee;
	}
	
}
