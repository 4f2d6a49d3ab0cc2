/*
 * Nests Good inside Shop as static classes that hold only a name and a price as text.
 */
package com.dramedor.egoos.entity;

/**
 * 确认订单的数据：店铺（Shop）下的商品（Good）。
 * 只有 MallOrderConfirmActivity.ItemAdapter 用到它，读取 Good 的名称和价格。
 */
public class ConfirmationOrderBean {

	/** 订单中的一个店铺 */
	public static class Shop {

		/** 店铺中的一件商品 */
		public static class Good {

			/**
			 * No setter is declared, so nothing in this class assigns it.
			 */
			private String goodName;
			private String price;

			public String getGoodName() {
				return goodName;
			}

			public String getPrice() {
				return price;
			}

			public void setPrice(String price) {
				this.price = price;
			}
		}
	}
}
