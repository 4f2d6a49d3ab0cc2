/*
 * Tracks one image through upload: the view it belongs to, its local and server paths, in-progress
 * and done flags, progress, and retry counters. At construction each instance gets a random UUID
 * string as its tracking id. The class only holds this state; the caller must update the flags and
 * counters and compare uploadTryCount with maxUploadTryOnFial.
 */
package com.dramedor.egoos.entity;

import java.util.UUID;

public class ImageToUpload {
	private int viewId; // 上传图片控件id
	private String uploadId; // 作为此图片唯一id跟踪此图片上传操作,由uuid产生
	private String localPath; // 此图片地址
	private String serverPath; // 上传后存储在服务器的地址
	private boolean isUploaded = false; // 是否已上传
	private boolean isUploading = false; //正在上传中
	private int progress = 0; //上传进度
	/**
	 * Defaults to 3 attempts; nothing in this class enforces it.
	 */
	private int maxUploadTryOnFial = 3; //上传失败重试最大次数
	private int uploadTryCount = 0; //已经尝试上传次数

	public ImageToUpload() {
		// Random UUID text of 36 characters with hyphens; setUploadId can replace it.
		uploadId = UUID.randomUUID().toString();
	}

	public int getViewId() {
		return viewId;
	}

	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	public String getUploadId() {
		return uploadId;
	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	public boolean isUploaded() {
		return isUploaded;
	}

	public void setUploaded(boolean isUploaded) {
		this.isUploaded = isUploaded;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public boolean isUploading() {
		return isUploading;
	}

	public void setUploading(boolean isUploading) {
		this.isUploading = isUploading;
	}

	public int getMaxUploadTryOnFial() {
		return maxUploadTryOnFial;
	}

	public void setMaxUploadTryOnFial(int maxUploadTryOnFial) {
		this.maxUploadTryOnFial = maxUploadTryOnFial;
	}

	public int getUploadTryCount() {
		return uploadTryCount;
	}

	public void setUploadTryCount(int uploadTryCount) {
		this.uploadTryCount = uploadTryCount;
	}


}
