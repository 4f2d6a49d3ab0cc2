/*
 * Holds a parsed reply as its global status part and its body. The body field is typed Object, but
 * this class only sets it from a String.
 */
package com.dramedor.egoos.entity;

/**
 * 响应内容：global 与 body（与 RequestContent 对应）
 */
public class ResponseContent {

	private ResponseGlobal global = null;
	private Object body = null;

	public ResponseGlobal getGlobal() {
		return global;
	}

	public void setGlobal(ResponseGlobal global) {
		this.global = global;
	}

	public Object getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
