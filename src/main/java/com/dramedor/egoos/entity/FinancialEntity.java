/*
 * Carries account summary figures as text; amounts and yields need parsing before any arithmetic.
 */
package com.dramedor.egoos.entity;

import java.io.Serializable;

/**
 * 理财账户概况（接口 300）的返回值。Filled field by field by the pull parsers in FinancManager and
 * FinancialManager; any field the reply leaves out stays null. Serializable because it is passed
 * as an intent extra.
 */
public class FinancialEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Fields are public so the parsers assign them directly; only status also has a getter.
	 */
	public String status;/** 结果状态*/
	public String error;/** 具体错误信息*/
	public String amount;/** 总金额*/
	public String yesterday;/** 昨日收益*/
	public String income;/** 累计收益*/
	public String week;/** 近一周收益*/
	public String month;/** 近一月收益*/
	public String yield;/** 年化收益率*/
	public String avaiAmount;/** 可用金额*/

	public String getStatus() {
		return status;
	}
}
