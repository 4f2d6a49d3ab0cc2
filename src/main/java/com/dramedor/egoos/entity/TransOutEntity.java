package com.dramedor.egoos.entity;

/**
 * 转出 返回值
 * @ClassName: TransOutEntity
 *
 */
public class TransOutEntity
{
	/**
	 * Both fields start null when the response omits them.
	 */
	public String status;/** 结果状态*/
	public String error;/** 具体错误信息*/
}
