package com.dramedor.egoos.entity;

/**
 * 支付 请求 之 返回值
 * @ClassName: PostDataEntity
 *
 */
public class PostDataEntity
{
	/**
	 * Fields have no initial value, so any field the response leaves out stays null.
	 */
	public String status;/** 结果状态*/
	public String OrderNo;/** 订单编号*/
	public String error;/** 具体错误信息*/
}
