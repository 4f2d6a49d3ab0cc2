/*
 * One income entry; income defaults to empty text and date defaults to "0".
 */
package com.dramedor.egoos.entity;

public class CategoryIncomeItem extends BaseEntity {
	public String income = "";
	public String date = "0";
}
