/*
 * Holds one upload result; all three fields are text set through setters.
 */
package com.dramedor.egoos.entity;

/**
 * 文件上传结果（MallXmlParser.getResult）：status 为文本，成功时读 url，失败时读 error。
 */
public class FileUpload {

	/**
	 * Text, so compare it as a string or parse it; it is null if never set.
	 */
	private String status;
	private String url;
	private String error;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
