/*
 * Income entry: the date defaults to empty text and the yesterday amount defaults to "0".
 */
package com.dramedor.egoos.entity;

public class IncomeItem extends BaseEntity {
	/**
	 * 收益日期
	 */
	public String incomedate = "";
	/**
	 * 昨日收益
	 */
	public String yesterday = "0";
}
