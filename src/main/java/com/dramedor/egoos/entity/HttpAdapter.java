package com.dramedor.egoos.entity;

/**
 * 注意：此类仅适用于没有数组的实体类 用于生成HTTP请求参数列表
 * 
 */
public class HttpAdapter {
	/**
	 * 构造方法
	 * 
	 * @param paramName
	 * @param paramValue
	 */
	public HttpAdapter(String paramName, String paramValue) {
		this.key = paramName;
		this.value = paramValue;
	}

	/**
	 * Field defaults are overwritten by the constructor, so null arguments stay null.
	 */
	public String key = "";
	public String value = "";
}
