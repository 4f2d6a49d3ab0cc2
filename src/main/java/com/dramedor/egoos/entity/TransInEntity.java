package com.dramedor.egoos.entity;

/**
 * 转入 返回值
 * @ClassName: TransInEntity
 *
 */
public class TransInEntity
{
	/**
	 * Amount is an int, so an unset value reads as 0, not null.
	 */
	public String status;/** 结果状态*/
	public int Amount;/**转入金额*/
	public String OrderNo;/** 订单编号*/
	public String error = "";/** 具体错误信息*/
}
