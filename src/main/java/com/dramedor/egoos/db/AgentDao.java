/*
 * Copies an Agent into a flat record whose String fields ApiPackageDatabase turns into TEXT
 * columns, and copies it back with toAgent. The constructor and toAgent must name the same
 * seventeen fields: a field copied in but not out, or the reverse, is lost on the round trip.
 * Neither side converts values, so text such as distance or coordinates comes back exactly as
 * stored.
 */
package com.dramedor.egoos.db;

import com.dramedor.egoos.entity.mall.Agent;

/**
 * Storable copy of an Agent for the cart; one row per store, keyed by the agent id. Every field
 * of the Agent is kept, so toAgent gives back the name and coordinates the cart and the order
 * confirm screen use.
 */
public class AgentDao extends BaseDao {

	/**
	 * Stored as the table key; a null id makes ApiPackageDatabase.update return -1 and write
	 * nothing.
	 */
	private String id;
	private String name;
	private String createTime;
	private String region;
	private String addr;
	private String telphone;
	private String distance;
	private String longitude;
	private String latitude;
	private String logo;
	private String services;
	private String bhStart;
	private String bhEnd;
	private String amount;
	private String favCount;
	private String proCount;
	private String newCount;

	/** Used by ApiPackageDatabase to rebuild a row. */
	public AgentDao() {
	}

	/**
	 * agent must not be null; null fields on it become NULL columns when stored.
	 */
	public AgentDao(Agent agent) {
		this.id = agent.getId();
		this.name = agent.getName();
		this.createTime = agent.getCreateTime();
		this.region = agent.getRegion();
		this.addr = agent.getAddr();
		this.telphone = agent.getTelphone();
		this.distance = agent.getDistance();
		this.longitude = agent.getLongitude();
		this.latitude = agent.getLatitude();
		this.logo = agent.getLogo();
		this.services = agent.getServices();
		this.bhStart = agent.getBhStart();
		this.bhEnd = agent.getBhEnd();
		this.amount = agent.getAmount();
		this.favCount = agent.getFavCount();
		this.proCount = agent.getProCount();
		this.newCount = agent.getNewCount();
	}

	public String getId() {
		return id;
	}

	/**
	 * Builds a fresh Agent on each call; a NULL column leaves its field null here, so the matching
	 * setter receives null.
	 */
	public Agent toAgent() {
		Agent agent = new Agent();
		agent.setId(id);
		agent.setName(name);
		agent.setCreateTime(createTime);
		agent.setRegion(region);
		agent.setAddr(addr);
		agent.setTelphone(telphone);
		agent.setDistance(distance);
		agent.setLongitude(longitude);
		agent.setLatitude(latitude);
		agent.setLogo(logo);
		agent.setServices(services);
		agent.setBhStart(bhStart);
		agent.setBhEnd(bhEnd);
		agent.setAmount(amount);
		agent.setFavCount(favCount);
		agent.setProCount(proCount);
		agent.setNewCount(newCount);
		return agent;
	}
}
