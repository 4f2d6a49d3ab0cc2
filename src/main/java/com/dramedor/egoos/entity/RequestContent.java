package com.dramedor.egoos.entity;

/**
 * 请求内容 实体类
 * @ClassName: RequestContent
 * @Description: 请求内容 实体类
 *
 */
public class RequestContent {

	/** 全局 请求 */
	private RequestGlobal global = null;
	/** 请求 body */
	private RequestBody body = null;

	/**
	 * 获取 全局请求 对象
	 * @return RequestGlobal
	 */
	public RequestGlobal getGlobal() {
		return global;
	}

	/**
	 * 设置 全局请求 对象
	 * @param global 全局请求 对象
	 */
	public void setGlobal(RequestGlobal global) {
		this.global = global;
	}

	/**
	 * 获取 body 对象
	 * @return RequestBody
	 */
	public RequestBody getBody() {
		return body;
	}

	/**
	 * 设置 body 对象
	 * @param body body对象
	 */
	public void setBody(RequestBody body) {
		this.body = body;
	}

	/**
	 * 转换成XML
	 * @return 返回（String）具体XML字符串
	 */
	public String toXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<content>");
		if (global != null) {
			sb.append(this.global.toXML());
		}
		// body
		if (body != null) {
			sb.append(this.body.toXML());
		}
		sb.append("</content>");
		return sb.toString();
	}
}
