/*
 * Adds count, kept as text, and the products list to the inherited status; both stay null until
 * the parser sets them.
 */
package com.dramedor.egoos.entity.mall;

import com.dramedor.egoos.entity.ResponseGlobal;

import java.util.List;

/**
 * 返回状态加上商品列表（接口 510）。
 */
public class CommodityListWithGlobal extends ResponseGlobal {

	private String count;
	private List<Commodity> commoditys;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<Commodity> getCommoditys() {
		return commoditys;
	}

	public void setCommoditys(List<Commodity> commoditys) {
		this.commoditys = commoditys;
	}
}
