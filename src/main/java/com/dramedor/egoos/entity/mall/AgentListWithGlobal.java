/*
 * Pairs the inherited reply status with the merchant list; agents stays null until the parser sets
 * it.
 */
package com.dramedor.egoos.entity.mall;

import com.dramedor.egoos.entity.ResponseGlobal;

import java.util.List;

/**
 * 返回状态加上商户列表（接口 506）。
 */
public class AgentListWithGlobal extends ResponseGlobal {

	private List<Agent> agents;

	public List<Agent> getAgents() {
		return agents;
	}

	public void setAgents(List<Agent> agents) {
		this.agents = agents;
	}
}
