/*
 * A menu entry fixed at construction. There are no setters, so changing an item means building a
 * new PopUpMenuBean.
 */
package com.dramedor.egoos.entity;

import android.graphics.drawable.Drawable;

/**
 * 下拉菜单的一项：id 为要打开的主页面编号（MainActivity.pageId），图标与标题
 */
public class PopUpMenuBean {

	private int id;
	private Drawable icon;
	private String title;

	public PopUpMenuBean(int id, Drawable icon, String title) {
		this.id = id;
		this.icon = icon;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}
}
