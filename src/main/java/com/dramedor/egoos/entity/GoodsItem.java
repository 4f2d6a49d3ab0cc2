/*
 * Cart row for one product, set to type 2 so the cart treats it as a goods row. It holds the
 * detail bean, the chosen spec, the agent, the id and the quantity. getItemPrice multiplies the
 * quantity by the spec's price string.
 */
package com.dramedor.egoos.entity;

import com.dramedor.egoos.entity.mall.Agent;
import com.dramedor.egoos.entity.mall.CommoditySpesc;

import java.io.Serializable;

public class GoodsItem extends CartItem implements Serializable {
	private static final long serialVersionUID = -5480691362897268071L;
	private int num;
	private String id;
	private Agent agent;
	CommoditySpesc spesc;
	CommodityDetailBean commodityDetailBean;

	public GoodsItem(CommodityDetailBean commodityDetailBean,
			CommoditySpesc spesc, Agent agent, String id, int num) {
		this.commodityDetailBean = commodityDetailBean;
		this.spesc = spesc;
		this.num = num;
		this.agent = agent;
		this.id = id;
		type = 2;
	}

	public String getId() {
		return id;
	}

	public int getNum() {
		return num;
	}

	public CommodityDetailBean getCommodityDetailBean() {
		return commodityDetailBean;
	}

	/**
	 * Returns null when no agent was given, instead of failing.
	 */
	public String getAgentId() {
		return (agent != null) ? agent.getId() : null;
	}

	public Agent getAgent() {
		return agent;
	}

	public CommoditySpesc getSpesc() {
		return spesc;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public float getItemPrice() {

		float spescPrice;
		try {
			spescPrice = Float.parseFloat(spesc.getPrice());
		} catch (Exception e) {
			spescPrice = 0;
		}
		return num * spescPrice;
	}

}
