/*
 * Holds a shop's category reply: status and error text plus a list of Classification entries, each
 * just an id string and its categorydesc label.
 */
package com.dramedor.egoos.entity;

import java.util.List;

/**
 * 店铺内的商品分类（接口 509）。
 */
public class StoreClassificationBean {

	private String status; // 1 表示成功
	private String error;
	/**
	 * Classification is a non-static inner class, so entries are created as bean.new
	 * Classification() and keep a reference to this bean.
	 */
	private List<Classification> list;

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

	public List<Classification> getList() {
		return list;
	}

	public void setList(List<Classification> list) {
		this.list = list;
	}

	/**
	 * 一个分类：编号和名称。
	 */
	public class Classification {

		/**
		 * The id is text, so compare two categories with equals, not ==.
		 */
		private String id;
		private String categorydesc;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCategorydesc() {
			return categorydesc;
		}

		public void setCategorydesc(String categorydesc) {
			this.categorydesc = categorydesc;
		}
	}
}
