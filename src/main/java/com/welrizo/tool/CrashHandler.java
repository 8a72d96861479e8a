/*
 * A single shared handler that init installs as the default uncaught-exception handler, keeping
 * the handler it replaced. On a crash it logs the package name and thread name, then passes the
 * exception on to that earlier handler.
 */
package com.welrizo.tool;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler previous;
	private Context context;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// Calling init again only updates the context. Without this check, the handler could
		// record itself as previous and call itself in a loop.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", context.getPackageName() + " crashed in " + thread.getName(), ex);
		// If there was no earlier handler, the exception goes no further than the log.
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
