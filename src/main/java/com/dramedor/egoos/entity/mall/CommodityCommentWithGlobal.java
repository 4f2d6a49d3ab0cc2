/*
 * Adds one page of reviews and a count to the inherited status; count is text, so parse it before
 * comparing it with comments.size() when paging.
 */
package com.dramedor.egoos.entity.mall;

import com.dramedor.egoos.entity.ResponseGlobal;

import java.util.List;

/**
 * 返回状态加上评论列表（接口 221）。
 */
public class CommodityCommentWithGlobal extends ResponseGlobal {

	private String count;
	private List<CommodityComment> comments;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<CommodityComment> getComments() {
		return comments;
	}

	public void setComments(List<CommodityComment> comments) {
		this.comments = comments;
	}
}
