/*
 * Fixed-deposit detail result whose single item starts as an empty BaseEntity.
 */
package com.dramedor.egoos.entity;

/**
 * 定存明细请求结果的实体
 * 
 *
 */
public class DingCunDetail {
	public String status;
	public String error;
	public BaseEntity incomeData = new BaseEntity();
}
