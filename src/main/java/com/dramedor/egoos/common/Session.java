/*
 * Keeps one process-wide Session whose context is the application context, and reads the installed
 * package's version name from it.
 */
package com.dramedor.egoos.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用会话：在 Application 中创建，之后用 getInstance() 取得
 */
public class Session {

	private static Session instance;

	private final Context context;

	public Session(Context context) {
		// The application context is kept when one is available, so the session never holds an
		// activity; each new Session replaces the shared instance.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		instance = this;
	}

	public static Session getInstance() {
		// Null until a Session has been constructed.
		return instance;
	}

	/** 当前安装包的版本名，取不到时返回空串 */
	public String getVersionName() {
		try {
			String name = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
