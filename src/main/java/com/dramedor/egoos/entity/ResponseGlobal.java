/*
 * Base type for replies that carry a payload. It keeps status, error, text and token as raw
 * strings, and subclasses here add payment data or version info.
 */
package com.dramedor.egoos.entity;

/**
 * 响应的 global 部分：status、error、text（如运费）、token
 */
public class ResponseGlobal {

	private String status;
	private String error;
	private String text;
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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
