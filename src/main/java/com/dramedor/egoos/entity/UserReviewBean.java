/*
 * Review is a static nested class, so it is created as new UserReviewBean.Review() without an
 * outer instance, unlike the inner item classes of the other beans.
 */
package com.dramedor.egoos.entity;

/**
 * 用户评价；界面只用到其中的 Review。
 */
public class UserReviewBean {

	/**
	 * 一条评价：用户名、内容、日期（data）和商品名。
	 */
	public static class Review {

		/**
		 * All four fields are plain strings set one by one, and each stays null until its setter
		 * runs.
		 */
		private String username;
		private String remark;
		private String data;
		private String proname;

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		public String getProname() {
			return proname;
		}

		public void setProname(String proname) {
			this.proname = proname;
		}
	}
}
