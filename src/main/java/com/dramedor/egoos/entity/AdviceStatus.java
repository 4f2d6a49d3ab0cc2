/*
 * Carries only the status and error text of a reply; status stays a String, so Integer.parseInt on
 * it throws NumberFormatException when it is null or not a number.
 */
package com.dramedor.egoos.entity;

/**
 * 通用状态回复（咨询 231、删除订单 724、确认收货 725）：只有 global/status 与 global/error。
 * status 是整数文本，调用方用 Integer.parseInt 读取。
 */
public class AdviceStatus {

	private String status;
	private String error;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
