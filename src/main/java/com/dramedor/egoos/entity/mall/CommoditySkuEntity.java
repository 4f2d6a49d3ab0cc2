/*
 * Plain key and value pair; toString is only a readable dump of both strings and prints null for
 * either one when unset.
 */
package com.dramedor.egoos.entity.mall;

/**
 * 规格中的一个键值对（如 颜色/红色），由商品详情的 sku JSON 解析得到。
 */
public class CommoditySkuEntity {

	private String key;
	private String val;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	@Override
	public String toString() {
		return "CommoditySkuEntity [key=" + key + ", val=" + val + "]";
	}
}
