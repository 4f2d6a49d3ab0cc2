/*
 * Holds one category as text; child keeps its sub-categories as joined text that is not parsed
 * here.
 */
package com.dramedor.egoos.entity;

/**
 * 连锁店铺的一个类别；icon 取自标签 ico，child 是 "名称^编号|名称^编号"。
 */
public class Franchiseesub {

	/**
	 * Example: "A^1|B^2" split on | and then on ^ gives names A and B with ids 1 and 2.
	 */
	private String child;
	private String id;
	private String name;
	private String icon;

	public String getChild() {
		return child;
	}

	public void setChild(String child) {
		this.child = child;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
