/*
 * A simple id/name pair with a readable toString, for example HLocation [id=12, name=X], which is
 * what Geo.toString shows for each list element.
 */
package com.dramedor.egoos.entity.hotel;

/**
 * 酒店城市的一个区县或商圈（id、名称），来自地理查询或本地 tinho.db。
 */
public class HLocation {
	private String id;
	private String name;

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

	@Override
	public String toString() {
		return "HLocation [id=" + id + ", name=" + name + "]";
	}
}
