/*
 * Holds the latest-version details as strings, each null until its setter runs.
 */
package com.dramedor.egoos.entity;

/**
 * 服务端返回的最新版本信息。
 */
public class Version {

	private String id;
	/**
	 * vercode is text, so comparing versions needs parsing. As strings, "10" sorts before "9".
	 */
	private String vercode;
	private String downloadurl;
	private String updaterecord;
	private String issuetime;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setVercode(String vercode) {
		this.vercode = vercode;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public void setUpdaterecord(String updaterecord) {
		this.updaterecord = updaterecord;
	}

	public void setIssuetime(String issuetime) {
		this.issuetime = issuetime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
