/*
 * Holds the status, error and category list of one reply, each set through its setter.
 */
package com.dramedor.egoos.entity;

import java.util.List;

/**
 * 连锁店铺的类别列表（接口 511），由 MallXmlParser.getFranchisee 填充。
 */
public class Franchisee {

	private String status; // 1 表示成功
	private String error;
	/**
	 * Null until setGetSubList is called; its accessors are getGetSubList and setGetSubList.
	 */
	private List<Franchiseesub> getSubList;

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

	public List<Franchiseesub> getGetSubList() {
		return getSubList;
	}

	public void setGetSubList(List<Franchiseesub> getSubList) {
		this.getSubList = getSubList;
	}
}
