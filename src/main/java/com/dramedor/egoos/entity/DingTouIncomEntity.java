/*
 * DingTou income response: status, error and an item list that starts empty.
 */
package com.dramedor.egoos.entity;

import java.util.ArrayList;
import java.util.List;

public class DingTouIncomEntity {

	public String status;
	public String error;
	public List<BaseEntity> incomeData = null;

	public DingTouIncomEntity() {
		incomeData = new ArrayList<BaseEntity>();
	}
}
