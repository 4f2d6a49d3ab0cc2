/*
 * Installs a process-wide handler for uncaught exceptions. It logs the thread name and stack trace
 * through MyLog, then passes the exception on to whichever default handler was installed before
 * it. getInstance lazily creates one shared instance, and init must run to chain that instance in.
 */
package com.dramedor.egoos.utils;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记录日志后交给系统默认的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static CrashHandler instance;

	/**
	 * Set by init to the previous default handler, and null if there was none.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check, a second init would store this handler as its own predecessor, and
		// uncaughtException would then call itself endlessly.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		MyLog.e(TAG, "uncaught exception in " + thread.getName() + "\n" + Log.getStackTraceString(ex));
		// With no previous handler the exception is only logged, and MyLog writes nothing in
		// release builds.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
