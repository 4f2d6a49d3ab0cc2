/*
 * Holds a goods detail reply: status and error, the raw sku and specs JSON, and a nested Detail
 * with the goods' own fields. Everything is text, so sales counts and grades need parsing by the
 * reader. Detail is static and Serializable too, so the whole bean can be written without an outer
 * instance.
 */
package com.dramedor.egoos.entity;

import java.io.Serializable;

/**
 * 商品详情（接口 505）。sku 和 specs 保留服务端的 JSON 文本，由 JsonUtils 解析。
 * Serializable，因为它放在 Intent 里并由 GoodsItem 保存。
 */
public class CommodityDetailBean implements Serializable {

	/**
	 * Fixed, so a serialized copy still reads after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String status; // 1 表示成功
	private String error;
	private String sku; // 规格分组 JSON
	private String specs; // 规格明细 JSON
	/**
	 * Null until setDetail is called; it is serialized together with the outer bean.
	 */
	private Detail detail;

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

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public String getSpecs() {
		return specs;
	}

	public void setSpecs(String specs) {
		this.specs = specs;
	}

	public Detail getDetail() {
		return detail;
	}

	public void setDetail(Detail detail) {
		this.detail = detail;
	}

	/**
	 * 商品本身的信息；photos 是逗号分隔的图片地址。
	 */
	public static class Detail implements Serializable {

		/**
		 * Same fixed value, kept separately because Detail serializes as its own class.
		 */
		private static final long serialVersionUID = 1L;
		private String id;
		private String name;
		private String portrait;
		/**
		 * Example: "a.jpg,b.jpg" split on commas gives two image addresses.
		 */
		private String photos;
		private String sells;
		private String classid;
		private String url;
		private String urlrewrite;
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

		public String getPortrait() {
			return portrait;
		}

		public void setPortrait(String portrait) {
			this.portrait = portrait;
		}

		public String getPhotos() {
			return photos;
		}

		public void setPhotos(String photos) {
			this.photos = photos;
		}

		public String getSells() {
			return sells;
		}

		public void setSells(String sells) {
			this.sells = sells;
		}

		public String getClassid() {
			return classid;
		}

		public void setClassid(String classid) {
			this.classid = classid;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrlrewrite() {
			return urlrewrite;
		}

		public void setUrlrewrite(String urlrewrite) {
			this.urlrewrite = urlrewrite;
		}

		public String getGrade() {
			return grade;
		}

		public void setGrade(String grade) {
			this.grade = grade;
		}
	}
}
