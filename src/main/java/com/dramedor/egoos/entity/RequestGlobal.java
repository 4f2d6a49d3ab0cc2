/*
 * Builds the <global> header of a request from sign, token and version, and exposes the shared key
 * for computing sign. Values are appended without escaping, so a '<' or '&' in a token would go
 * into the XML as-is.
 */
package com.dramedor.egoos.entity;

/**
 * 全局请求参数：签名、令牌、版本
 */
public class RequestGlobal {

	/** 与服务端共用的签名密钥：sign = MD5(body.toXML() + MD5_KEY) */
	private static final String MD5_KEY = "egoos-md5-sign-key";

	private String sign = null;
	private String token = null;
	private String version = null;

	/**
	 * Returns the class constant, so every instance hands callers the same key.
	 */
	public String getMd5key() {
		return MD5_KEY;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 转换成XML，三个元素总是写出，未设置的为空元素
	 * @return &lt;global&gt;&lt;sign/&gt;&lt;token/&gt;&lt;version/&gt;&lt;/global&gt;
	 */
	public String toXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<global>");
		// A null value becomes an empty element: an unset sign gives <sign></sign>, never
		// <sign>null</sign>.
		sb.append("<sign>").append(sign == null ? "" : sign).append("</sign>");
		sb.append("<token>").append(token == null ? "" : token).append("</token>");
		sb.append("<version>").append(version == null ? "" : version).append("</version>");
		sb.append("</global>");
		return sb.toString();
	}
}
