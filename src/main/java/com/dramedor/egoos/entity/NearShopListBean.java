/*
 * Holds the nearby-shop reply: the status and error text, a total count, and the parsed list of
 * NearShop entries. All scalar fields are strings, so a successful status is the text "1", not an
 * int.
 */
package com.dramedor.egoos.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 附近商家列表（接口 506，以及 512 的 type 2）。
 * Serializable，因为地图页通过 Intent 接收它。
 */
public class NearShopListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status; // 1 表示成功
	private String error;
	private String count;
	/**
	 * Java serialization also writes every element of this list, so each NearShop must itself be
	 * serializable for the Intent extra to work.
	 */
	private List<NearShop> list;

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

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<NearShop> getList() {
		return list;
	}

	public void setList(List<NearShop> list) {
		this.list = list;
	}
}
