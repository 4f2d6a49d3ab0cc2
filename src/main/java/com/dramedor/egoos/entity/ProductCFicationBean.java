package com.dramedor.egoos.entity;

import java.util.List;

/**
 * 店铺按类别查询的商品列表（接口 510，不分页）。
 */
public class ProductCFicationBean {

	private String status; // 1 表示成功
	private String error;
	private List<Product> list;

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

	public List<Product> getList() {
		return list;
	}

	public void setList(List<Product> list) {
		this.list = list;
	}

	/**
	 * 一件商品。
	 */
	public class Product {

		private String id;
		private String name;
		private String price;
		private String portrait;
		private String sells;
		private String grade;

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

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getPortrait() {
			return portrait;
		}

		public void setPortrait(String portrait) {
			this.portrait = portrait;
		}

		public String getSells() {
			return sells;
		}

		public void setSells(String sells) {
			this.sells = sells;
		}

		public String getGrade() {
			return grade;
		}

		public void setGrade(String grade) {
			this.grade = grade;
		}
	}
}
