/*
 * Adds count, kept as a string, and the favorites list to the inherited reply status; both are
 * null until set.
 */
package com.dramedor.egoos.entity.mall;

import com.dramedor.egoos.entity.ResponseGlobal;

import java.util.List;

/**
 * 返回状态加上收藏列表（接口 224）。
 */
public class FavoriteListWithGlobal extends ResponseGlobal {

	private String count;
	private List<Favorite> favorites;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<Favorite> getFavorites() {
		return favorites;
	}

	public void setFavorites(List<Favorite> favorites) {
		this.favorites = favorites;
	}
}
