/*
 * Holds one attribute reply as raw text; attr is not parsed here.
 */
package com.dramedor.egoos.entity;

/**
 * 商品参数（接口 503）。attr 是 JSON 文本 [{"key":"…","val":"…"}]，由界面自行解析。
 */
public class CommodityAttributeBean {

	private String status; // 1 表示成功
	private String error;
	/**
	 * Example: [{"key":"Weight","val":"500g"}] parses to one pair, with key Weight and value 500g.
	 */
	private String attr;
	private String id;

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

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
