/*
 * Extends Member with the reply's status and error, so one object holds both the member fields and
 * the outcome.
 */
package com.dramedor.egoos.entity;

/**
 * 会员信息（225），由 MemberInfoManager 用 XmlPullParser 平铺填充：
 * Member 的各字段加上 global 中的 status 与 error。
 */
public class MemberInfo extends Member {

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
