package com.dramedor.egoos.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易详情 返回值
 * @ClassName: TradeDeatailEntity
 *
 */
public class TradeDeatailEntity
{
	/**
	 * The list is created in the constructor, so a new instance never holds a null incomeData.
	 */
	public String status;/** 交易结果状态*/
	public String error;/** 具体错误信息*/
	public List<BaseEntity> incomeData;/** 交易流水*/
	
	public TradeDeatailEntity()
	{
		// Start empty so callers can add items or iterate without a null check.
		this.incomeData = new ArrayList<BaseEntity>();
	}
}
