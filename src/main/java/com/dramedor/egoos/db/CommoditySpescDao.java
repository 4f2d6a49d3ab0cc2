/*
 * Copies a CommoditySpesc plus its store into a flat record that ApiPackageDatabase stores, and
 * copies the spec fields back with toCommoditySpesc. The constructor leaves goodsId and num unset,
 * so callers set them through their setters before writing; otherwise they are stored as NULL and
 * 0.
 */
package com.dramedor.egoos.db;

import com.dramedor.egoos.entity.mall.CommoditySpesc;
import com.dramedor.egoos.utils.Utils;

/**
 * One cart line: a spec bought from one store, with its quantity. The key is the spec id joined
 * with the agent id (Utils.genareateSpecId), so the same spec from two stores gives two rows; the
 * spec's own id is kept in specId.
 */
public class CommoditySpescDao extends BaseDao {

	private String id;
	private String agentId;
	private String goodsId;
	/**
	 * An int, so its column is INTEGER and a missing or NULL column reads back as 0.
	 */
	private int num;
	private String specId;
	private String amount;
	private String barCode;
	private String price;
	private String skuCode;
	private String skuName;
	private String sales;
	private String serialNumber;

	/** Used by ApiPackageDatabase to rebuild a row. */
	public CommoditySpescDao() {
	}

	/**
	 * spesc must not be null; the spec id is kept twice, once inside the cart key and once alone
	 * in specId.
	 */
	public CommoditySpescDao(CommoditySpesc spesc, String agentId) {
		this.id = Utils.genareateSpecId(spesc.getId(), agentId);
		this.agentId = agentId;
		this.specId = spesc.getId();
		this.amount = spesc.getAmount();
		this.barCode = spesc.getBarCode();
		this.price = spesc.getPrice();
		this.skuCode = spesc.getSKUCode();
		this.skuName = spesc.getSKUName();
		this.sales = spesc.getSales();
		this.serialNumber = spesc.getSerialNumber();
	}

	public String getId() {
		return id;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * The spec as the server sent it; its id is the spec id, not the cart key.
	 */
	public CommoditySpesc toCommoditySpesc() {
		// agentId, goodsId and num are not copied into the spec; read them from this record.
		CommoditySpesc spesc = new CommoditySpesc();
		spesc.setId(specId);
		spesc.setAmount(amount);
		spesc.setBarCode(barCode);
		spesc.setPrice(price);
		spesc.setSKUCode(skuCode);
		spesc.setSKUName(skuName);
		spesc.setSales(sales);
		spesc.setSerialNumber(serialNumber);
		return spesc;
	}
}
