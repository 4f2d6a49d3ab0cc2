/*
 * Carries the store reply's status and error text. The store's own details sit in the inner type
 * Stores, which is non-static: each instance is created as bean.new Stores() and keeps a reference
 * to its StoresBean. All values are strings as received, with no parsing or checks.
 */
package com.dramedor.egoos.entity;

/**
 * 店铺信息（接口 501），由 StoresShopManager 填充。
 */
public class StoresBean {

	private String status; // 1 表示成功
	private String error;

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

	/**
	 * 店铺本身的信息；bhStart/bhEnd 是营业时间。
	 */
	public class Stores {

		/**
		 * Holds the same shop data as ShopDetialBean, but the name field is storesName and the
		 * fields sit in an inner class instead of beside status.
		 */
		private String storesName;
		private String createTime;
		private String favCount;
		private String proCount;
		private String addr;
		private String logo;
		/**
		 * bhStart and bhEnd are stored independently, and nothing here checks that the start comes
		 * before the end.
		 */
		private String bhStart;
		private String bhEnd;

		public void setStoresName(String storesName) {
			this.storesName = storesName;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getFavCount() {
			return favCount;
		}

		public void setFavCount(String favCount) {
			this.favCount = favCount;
		}

		public String getProCount() {
			return proCount;
		}

		public void setProCount(String proCount) {
			this.proCount = proCount;
		}

		public String getAddr() {
			return addr;
		}

		public void setAddr(String addr) {
			this.addr = addr;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getBhStart() {
			return bhStart;
		}

		public void setBhStart(String bhStart) {
			this.bhStart = bhStart;
		}

		public String getBhEnd() {
			return bhEnd;
		}

		public void setBhEnd(String bhEnd) {
			this.bhEnd = bhEnd;
		}
	}
}
