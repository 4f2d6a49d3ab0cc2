/*
 * Adds a category list to the reply status inherited from ResponseGlobal; Category is a non-static
 * inner class, so entries are created from an outer instance.
 */
package com.dramedor.egoos.entity;

import com.dramedor.egoos.entity.ResponseGlobal;

import java.util.List;

/**
 * 商品类别列表（接口 500）：返回状态加上某一父类别下的直接子类别。
 */
public class CategoriesWithGlobal extends ResponseGlobal {

	private List<Category> categories;

	public List<Category> getCategories() {
		return categories;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}

	/**
	 * 一个类别。child 是其子类别的文本 "名称^编号|名称^编号"，ico 是图标地址。
	 */
	public class Category {

		private String id;
		private String name;
		/**
		 * Example: "Tea^12|Coffee^13" split on | gives two entries, and splitting each on ^ gives
		 * the name, then the id.
		 */
		private String child;
		private String ico;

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

		public String getChild() {
			return child;
		}

		public void setChild(String child) {
			this.child = child;
		}

		public String getIco() {
			return ico;
		}

		public void setIco(String ico) {
			this.ico = ico;
		}
	}
}
