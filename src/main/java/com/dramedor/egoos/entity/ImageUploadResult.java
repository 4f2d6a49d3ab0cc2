/*
 * Holds an image upload reply with status as an int rather than text.
 */
package com.dramedor.egoos.entity;

/**
 * 售后图片上传的 JSON 回复 {"status":1,"error":"","url":"..."}；status 为 1 表示成功。
 */
public class ImageUploadResult {

	/**
	 * Defaults to 0 when the field is absent, which is not 1, so a missing status reads as
	 * failure.
	 */
	private int status;
	private String error;
	private String url;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Null fields print as null.
		return "status=" + status + ", error=" + error + ", url=" + url;
	}
}
