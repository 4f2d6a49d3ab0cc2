/*
 * Maps a numeric order-status code string to its Chinese label.
 */
package com.dramedor.egoos.utils;

public class StatusUtil {
	public static String getStatusAsLetter(String dmlx){
		int i = 0;
		try{
			// Null or non-numeric input leaves i at 0, so "abc" and "9" both fall to the
			// unknown-status label, while "3" gives 待处理.
			i=Integer.parseInt(dmlx);
		}catch (Exception e) {
		}
		String statu;
		switch (i) {
		case 1:
			statu="未付款";
			break;
		case 2:
			statu="已付款待确认";
			break;
		case 3:
			statu="待处理";
			break;
		case 4:
			statu="处理中";
			break;
		case 5:
			statu="预订成功";
			break;
		case 6:
			statu="预订失败";
			break;
		case 7:
			statu="订单失效";
			break;
		case 8:
			statu="订单已取消";
			break;
		default:
			statu="未知状态";
			break;
		}
		return statu;
	}
}
