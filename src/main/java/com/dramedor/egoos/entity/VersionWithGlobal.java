/*
 * Adds one Version object to the shared reply fields. It stays null until setVersion is called.
 */
package com.dramedor.egoos.entity;

import com.dramedor.egoos.entity.ResponseGlobal;

/**
 * 返回状态加上最新版本信息。
 */
public class VersionWithGlobal extends ResponseGlobal {

	private Version version;

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) {
		this.version = version;
	}
}
