/*
 * Exposes public fields alongside setters. status and failureReason can be set either way, while
 * token is reachable only as a field.
 */
package com.dramedor.egoos.entity;

/**
 * 登录/手机号检查的返回值
 */
public class ResponseParam {

	/** 结果状态 */
	public String status;
	/** 失败原因（响应中的 error） */
	public String failureReason;
	/** 登录成功时的用户令牌 */
	public String token;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setFailureReason(String failureReason) {
		this.failureReason = failureReason;
	}
}
