/*
 * Maps one saved location to ormlite's latlang table, with coordinates kept as text.
 */
package com.dramedor.egoos.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 保存在 ormlite 表中的一次定位（百度 bd09ll 坐标，文本形式）。
 */
@DatabaseTable(tableName = "latlang")
public class LatLang {

	/**
	 * Assigned by ormlite on insert; no getter is declared.
	 */
	@DatabaseField(generatedId = true)
	private int id; // 自增主键
	/**
	 * Text, so parse it before use.
	 */
	@DatabaseField
	private String lat;
	@DatabaseField
	private String lng;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
