package com.dramedor.egoos.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表（接口 502、512）。CommodityBean 是内部类，由外部对象创建。
 * Serializable，因为单个 CommodityBean 会放进 Intent，而它带着外部对象。
 */
public class CommodityListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status; // 1 表示成功
	private String error;
	private String count;
	private List<CommodityBean> list;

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

	public List<CommodityBean> getList() {
		return list;
	}

	public void setList(List<CommodityBean> list) {
		this.list = list;
	}

	/**
	 * 列表中的一件商品；favorite 只在客户端记录是否已收藏。
	 */
	public class CommodityBean implements Serializable {

		private static final long serialVersionUID = 1L;
		private String id;
		private String name;
		private String price;
		private String portrait;
		private String sells;
		private String grade;
		private boolean favorite;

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

		public boolean isFavorite() {
			return favorite;
		}

		public void setFavorite(boolean favorite) {
			this.favorite = favorite;
		}
	}
}
