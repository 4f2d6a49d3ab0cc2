/*
 * Fields and accessors share the same storage, so a value written directly is seen by the getter
 * and vice versa. code stays null until something writes it.
 */
package com.dramedor.egoos.entity;

/**
 * 短信验证码回复（199）：status、error，成功时 body/code。
 * 字段是 public 的：RegistManager 直接写字段，MallXmlParser 用 setter，界面两种方式都读。
 */
public class ValidateCode {

	public String status;
	public String error;
	public String code;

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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
