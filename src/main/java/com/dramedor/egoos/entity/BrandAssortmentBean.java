/*
 * Holds the status, total and brand list of one reply, filled through setters; nothing here checks
 * status before the list is read.
 */
package com.dramedor.egoos.entity;

import java.util.List;

/**
 * 品牌列表（接口 102），由 BrandAssortmentManager 的 XmlPullParser 填充。
 */
public class BrandAssortmentBean {

	private String status; // 1 表示成功
	private String error;
	private String count; // 品牌总数
	/**
	 * Null until setList is called; BrandAssortment is a non-static inner class, so each entry
	 * needs an outer bean and is created as bean.new BrandAssortment().
	 */
	private List<BrandAssortment> list;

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

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<BrandAssortment> getList() {
		return list;
	}

	public void setList(List<BrandAssortment> list) {
		this.list = list;
	}

	/**
	 * 一个品牌：编号、名称和 logo 地址。
	 */
	public class BrandAssortment {

		/**
		 * All three fields are server text, kept with no conversion.
		 */
		private String id;
		private String name;
		private String logo;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}
	}
}
