/*
 * Groups one agent value with the list of order goods that belong to it; both are set and read
 * only through plain accessors.
 */
package com.dramedor.egoos.entity.mall;

import java.util.List;

public class OrderAgent
{
	private String Agent;

	/**
	 * 商品集合
	 */
	private List<OrderGoods> Goos;
	
	public String getAgent() {
		return Agent;
	}

	public void setAgent(String agent) {
		Agent = agent;
	}


	/**
	 * 商品集合
	 * @return
	 */
	public List<OrderGoods>getGoos(){
		return Goos;
	}
	
	/**
	 * 商品集合
	 * @param goos
	 */
	public void setGoos(List<OrderGoods>goos){
		// The list reference is stored as given, so later changes to it by the caller also show
		// here.
		Goos=goos;
	}

}
