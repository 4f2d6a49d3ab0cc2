/*
 * Wraps one Agent as a cart row, fixing the inherited type at 1 in the constructor; the agent
 * cannot be replaced afterward.
 */
package com.dramedor.egoos.entity;

import com.dramedor.egoos.entity.mall.Agent;

/**
 * 购物车中的商户标题行（type 1），后面跟着该商户的商品行。
 */
public class CartAgent extends CartItem {

	private Agent agent;

	public CartAgent(Agent agent) {
		this.agent = agent;
		type = 1;
	}

	public Agent getAgent() {
		return agent;
	}
}
