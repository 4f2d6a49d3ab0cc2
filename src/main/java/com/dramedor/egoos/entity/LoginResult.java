/*
 * Holds a login reply as text: status, error and the token.
 */
package com.dramedor.egoos.entity;

/**
 * 登录结果（201）：global/status、global/error，成功时 body/token。
 */
public class LoginResult {

	private String status;
	private String error;
	/**
	 * Null unless the reply carried a token, so check status before reading it.
	 */
	private String token;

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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
