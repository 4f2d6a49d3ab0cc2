/*
 * Daily income response with an item list that starts empty; it is itself a BaseEntity.
 */
package com.dramedor.egoos.entity;

import java.util.ArrayList;
import java.util.List;

public class DayIncome extends BaseEntity {
	public String status;
	public String error;
	public List<BaseEntity> incomeData = null;

	public DayIncome() {
		incomeData = new ArrayList<BaseEntity>();
	}
}
