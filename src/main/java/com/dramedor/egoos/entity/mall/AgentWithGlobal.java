/*
 * Adds one merchant to the inherited status fields; agent is null until set.
 */
package com.dramedor.egoos.entity.mall;

import com.dramedor.egoos.entity.ResponseGlobal;

/**
 * 返回状态加上一个商户（接口 501）。
 */
public class AgentWithGlobal extends ResponseGlobal {

	private Agent agent;

	public Agent getAgent() {
		return agent;
	}

	public void setAgent(Agent agent) {
		this.agent = agent;
	}
}
