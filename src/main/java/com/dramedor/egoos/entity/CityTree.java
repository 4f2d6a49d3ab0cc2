/*
 * Plain holder for one region node; each setter assigns its text as given, with no parsing of the
 * comma-joined paths.
 */
package com.dramedor.egoos.entity;

/**
 * 行政区域节点，取自 assets/city.json 中每个 "Node"：
 * V 编码，T 名称，P 上级编码，PI 上级编码路径，PT 上级名称路径（路径以逗号连接）。
 */
public class CityTree {

	private String V;
	private String T;
	private String P;
	/**
	 * Split PI or PT on commas to get one entry per level.
	 */
	private String PI;
	private String PT;

	public String getV() {
		return V;
	}

	public void setV(String value) {
		V = value;
	}

	public String getT() {
		return T;
	}

	public void setT(String value) {
		T = value;
	}

	public String getP() {
		return P;
	}

	public void setP(String value) {
		P = value;
	}

	public String getPI() {
		return PI;
	}

	public void setPI(String value) {
		PI = value;
	}

	public String getPT() {
		return PT;
	}

	public void setPT(String value) {
		PT = value;
	}
}
