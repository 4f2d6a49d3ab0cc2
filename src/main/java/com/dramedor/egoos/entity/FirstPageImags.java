/*
 * Holds the status, error and banner list of one reply; ImageInfo is a non-static inner class, so
 * entries come from an outer instance.
 */
package com.dramedor.egoos.entity;

import java.util.List;

/**
 * 首页轮播图（接口 101）。
 */
public class FirstPageImags {

	private String status; // 1 表示成功
	private String error;
	private List<ImageInfo> listImg;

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

	public List<ImageInfo> getListImg() {
		return listImg;
	}

	public void setListImg(List<ImageInfo> listImg) {
		this.listImg = listImg;
	}

	/**
	 * 一张轮播图：img 是图片地址，tag 是点击动作（如 type=goods_detail&id=X）。
	 */
	public class ImageInfo {

		private String img;
		/**
		 * Example: "type=goods_detail&id=X" split on &, then on =, gives type goods_detail and id
		 * X.
		 */
		private String tag;

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}
	}
}
