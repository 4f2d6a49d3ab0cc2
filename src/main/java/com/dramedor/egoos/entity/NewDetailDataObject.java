/*
 * Item-detail data that extends the empty DetailDataObject. It holds description URLs, category,
 * original price, a comment list, a shop id and several weitao fields, including id, final-payment
 * time, full-payment flag and type. It is a plain bean with paired getters and setters. The only
 * logic is in the constructor, which fixes the starting shop id and weitao id.
 */
package com.dramedor.egoos.entity;

import java.util.List;

public class NewDetailDataObject extends DetailDataObject {
	private String briefDescUrl;
	private String category;
	private String degradedItemUrl;

	private String fullDescUrl;

	private String JHSoriginalPrice;
	private List<DetailCommentItem> rates;
	private String showFullDetailDesc;

	private String tjbMaxPercentageTip;

	private String tradeDegradeUrl;

	private String shopId;

	// 微淘ID
	private long weitaoId = 0;

	// 微淘尾款支付时间
	private long wrtFinalPayment;

	private boolean wrtFullPayment;

	// 微淘商品类别0-移动端 1-PC端
	private int wrtType;

	/**
	 * Both assignments match the fields' default values, so a new object has no shop id and a
	 * weitao id of 0.
	 */
	public NewDetailDataObject() {
		shopId = null;
		weitaoId = 0;
	}

	public String getBriefDescUrl() {
		return briefDescUrl;
	}

	public String getCategory() {
		return category;
	}

	public String getDegradedItemUrl() {
		return degradedItemUrl;
	}

	public String getFullDescUrl() {
		return fullDescUrl;
	}

	public String getJHSoriginalPrice() {
		return JHSoriginalPrice;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShowFullDetailDesc() {
		return showFullDetailDesc;
	}

	public String getTjbMaxPercentageTip() {
		return tjbMaxPercentageTip;
	}

	public String getTradeDegradeUrl() {
		return tradeDegradeUrl;
	}

	public long getWeitaoId() {
		return weitaoId;
	}

	public long getWrtFinalPayment() {
		return wrtFinalPayment;
	}

	public int getWrtType() {
		return wrtType;
	}

	/**
	 * The boolean flag uses an is-style accessor, unlike the get-style accessors of the other
	 * fields.
	 */
	public boolean isWrtFullPayment() {
		return wrtFullPayment;
	}

	public void setBriefDescUrl(String briefDescUrl) {
		this.briefDescUrl = briefDescUrl;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDegradedItemUrl(String degradedItemUrl) {
		this.degradedItemUrl = degradedItemUrl;
	}

	public void setFullDescUrl(String fullDescUrl) {
		this.fullDescUrl = fullDescUrl;
	}

	/**
	 * The parameter's leading lower-case j maps onto the field JHSoriginalPrice.
	 */
	public void setJHSoriginalPrice(String jHSoriginalPrice) {
		JHSoriginalPrice = jHSoriginalPrice;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setShowFullDetailDesc(String showFullDetailDesc) {
		this.showFullDetailDesc = showFullDetailDesc;
	}

	public void setTjbMaxPercentageTip(String tjbMaxPercentageTip) {
		this.tjbMaxPercentageTip = tjbMaxPercentageTip;
	}

	public void setTradeDegradeUrl(String tradeDegradeUrl) {
		this.tradeDegradeUrl = tradeDegradeUrl;
	}

	public void setWeitaoId(long weitaoId) {
		this.weitaoId = weitaoId;
	}

	public void setWrtFinalPayment(long wrtFinalPayment) {
		this.wrtFinalPayment = wrtFinalPayment;
	}

	public void setWrtFullPayment(boolean wrtFullPayment) {
		this.wrtFullPayment = wrtFullPayment;
	}

	public void setWrtType(int wrtType) {
		this.wrtType = wrtType;
	}

}
