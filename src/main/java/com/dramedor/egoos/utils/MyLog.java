/*
 * Thin wrapper over android.util.Log. Every call does nothing in release builds because it first
 * checks BuildConfig.DEBUG.
 */
package com.dramedor.egoos.utils;

import android.util.Log;

import com.cylevio.dramedor.BuildConfig;

/**
 * 日志工具：只在调试版本输出，null 消息按 "null" 输出（Log 不接受 null）
 */
public class MyLog {

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			// Errors are dropped in release builds as well, including the crashes CrashHandler
			// reports.
			Log.e(tag, String.valueOf(msg));
		}
	}
}
