/*
 * Flattened copy of a commodity detail response. The bean constructor copies the top-level status,
 * error, sku and specs strings, together with the Detail's fields, into flat fields.
 * toCommodityDetailBean builds a new bean and Detail from those fields. sku and specs stay as raw
 * text, and getSkuList and getSpescList parse them through JsonUtils on first use and cache the
 * result. The bean constructor does not fill the detail field, and toCommodityDetailBean does not
 * read it.
 */
package com.dramedor.egoos.db;

import com.dramedor.egoos.entity.CommodityDetailBean;
import com.dramedor.egoos.entity.mall.CommoditySku;
import com.dramedor.egoos.entity.mall.CommoditySpesc;
import com.dramedor.egoos.utils.JsonUtils;

import java.util.List;

public class GoodsDetailDao extends BaseDao {

	private String agentId;
	private String agentName;
	/**
	 * Parse caches: each stays null until its getter runs with the matching source string
	 * non-null.
	 */
	private List<CommoditySku> skuList = null;
	private List<CommoditySpesc> spescList = null;
	private String status;
	private String error;
	private String sku;
	private String specs;
	private String id;
	private String name;
	private String portrait;
	private String photos;
	private String sells;
	private CommodityDetailBean.Detail detail;
	private String classid;
	private String url;
	private String urlrewrite;
	private String grade;

	public GoodsDetailDao() {
	}

	/**
	 * bean.getDetail() must be non-null, since every Detail field is read through it. The cached
	 * lists are left null and are rebuilt on demand.
	 */
	public GoodsDetailDao(CommodityDetailBean bean) {
		this.status = bean.getStatus();
		this.error = bean.getError();
		this.sku = bean.getSku();
		this.specs = bean.getSpecs();
		this.id = bean.getDetail().getId();
		this.name = bean.getDetail().getName();
		this.portrait = bean.getDetail().getPortrait();
		this.photos = bean.getDetail().getPhotos();
		this.sells = bean.getDetail().getSells();
		this.classid = bean.getDetail().getClassid();
		this.url = bean.getDetail().getUrl();
		this.urlrewrite = bean.getDetail().getUrlrewrite();
		this.grade = bean.getDetail().getGrade();
	}

	public List<CommoditySku> getSkuList() {
		// Parses only once: a later setSku does not refresh a list that is already built. If sku
		// is null the result is null, not an empty list.
		if (skuList == null && sku != null) {
			skuList = JsonUtils.parseSku(sku);
		}
		return skuList;

	}

	public List<CommoditySpesc> getSpescList() {
		// Same lazy rule as getSkuList: parsed once from specs and null while specs is null.
		if (spescList == null && specs != null) {
			spescList = JsonUtils.parseSpesc(specs);
		}
		return spescList;
	}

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

	public CommodityDetailBean.Detail getDetail() {
		return detail;
	}

	public void setDetail(CommodityDetailBean.Detail detail) {
		this.detail = detail;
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

	/**
	 * Returns a new bean on each call, built only from the flat strings; the cached parsed lists
	 * and the detail field are not carried over.
	 */
	public CommodityDetailBean toCommodityDetailBean() {
		CommodityDetailBean bean = new CommodityDetailBean();
		bean.setStatus(status);
		bean.setError(error);
		bean.setSku(sku);
		bean.setSpecs(specs);
		bean.setStatus(status);
		// This Detail reflects any setter changes made after construction, because it is filled
		// from the current flat fields.
		CommodityDetailBean.Detail detail = new CommodityDetailBean.Detail();
		detail.setClassid(classid);
		detail.setGrade(grade);
		detail.setId(id);
		detail.setName(name);
		detail.setPhotos(photos);
		detail.setPortrait(portrait);
		detail.setSells(sells);
		detail.setUrl(url);
		detail.setUrlrewrite(urlrewrite);
		bean.setDetail(detail);

		return bean;
	}
}
