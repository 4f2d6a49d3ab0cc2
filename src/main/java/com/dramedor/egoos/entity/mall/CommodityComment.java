/*
 * Holds one product review with every field a String that starts null; nothing is parsed, so
 * scores, agrees and against stay the server's text and need converting before any counting or
 * averaging. Those three have setters only.
 */
package com.dramedor.egoos.entity.mall;

/**
 * 一条商品评论（接口 221）；日期取自标签 data。
 */
public class CommodityComment {

	private String pid;
	private String proname;
	private String username;
	private String scores;
	private String agrees;
	private String against;
	private String remark;
	/**
	 * Read it through getData; it is text, not a parsed date.
	 */
	private String data;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getProname() {
		return proname;
	}

	public void setProname(String proname) {
		this.proname = proname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setScores(String scores) {
		this.scores = scores;
	}

	public void setAgrees(String agrees) {
		this.agrees = agrees;
	}

	public void setAgainst(String against) {
		this.against = against;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
