package com.dramedor.egoos.entity;

/**
 * 交易详情实体 对应TradeDeatailEntity中的incomeData中的item
 * @ClassName: TradeDeatailItem
 *
 */
public class TradeDeatailItem extends BaseEntity
{
	/**
	 * Amount is text, not a number, and defaults to "0" so an unset amount still reads as zero.
	 */
	public String Amount = "0";// 金额
	public String CreateTime = "";// 操作日期
	public String CDESC = "";// 描述信息,操作说明
	/**
	 * Only "in" and "out" are described as values here.
	 */
	public String category = "";// 操作标志，表示是收入则为in，表示支出则为out
}
