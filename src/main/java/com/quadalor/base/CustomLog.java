/*
 * Wraps logcat behind one process-wide switch that starts off, so every call does nothing until
 * setPrintlog(true) runs.
 */
package com.quadalor.base;

import android.util.Log;

/**
 * The app's log; it writes to logcat only when printing is switched on (config.properties
 * "istestv").
 */
public class CustomLog {

	private static boolean printLog = false;

	public static void setPrintlog(boolean print) {
		printLog = print;
	}

	public static void i(String tag, String msg) {
		if (printLog) {
			// String.valueOf logs a null message as the text "null".
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void v(String tag, String msg) {
		if (printLog) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (printLog) {
			Log.e(tag, String.valueOf(msg), tr);
		}
	}
}
