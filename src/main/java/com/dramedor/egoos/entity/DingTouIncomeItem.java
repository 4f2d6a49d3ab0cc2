/*
 * One DingTou income entry: Income defaults to "0" and both profit dates default to empty.
 */
package com.dramedor.egoos.entity;

public class DingTouIncomeItem extends BaseEntity {
	public String Income = "0";
	public String ProfitForSDate = "";
	public String ProfitForEDate = "";
}
