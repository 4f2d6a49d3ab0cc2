/*
 * Pairs a product id with its detail markup; neither value is checked or escaped here, and both
 * are null until set.
 */
package com.dramedor.egoos.entity.mall;

/**
 * 商品图文详情（接口 504）；content 是 HTML。
 */
public class CommodityPictureText {

	private String id;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
