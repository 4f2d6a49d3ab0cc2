/*
 * Holds a goods list reply: status, error, total count as text, and a list of CommodityBean
 * entries, each a Commodity with a client-side favorite flag.
 */
package com.dramedor.egoos.entity;

import com.dramedor.egoos.entity.mall.Commodity;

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
	/**
	 * Entries are created as listBean.new CommodityBean(), so each holds a reference to this bean.
	 */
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
	public class CommodityBean extends Commodity {

		private static final long serialVersionUID = 1L;
		/**
		 * Starts false; nothing here sets it, so it stays false until the client calls
		 * setFavorite.
		 */
		private boolean favorite;

		public boolean isFavorite() {
			return favorite;
		}

		public void setFavorite(boolean favorite) {
			this.favorite = favorite;
		}
	}
}
