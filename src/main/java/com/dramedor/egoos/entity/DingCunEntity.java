/*
 * Fixed-deposit list response: status, error and items, with the list preset to empty.
 */
package com.dramedor.egoos.entity;

import java.util.ArrayList;
import java.util.List;

public class DingCunEntity {

	public String status;
	public String error;
	public List<BaseEntity> incomeData = null;

	public DingCunEntity() {
		incomeData = new ArrayList<BaseEntity>();
	}
}
