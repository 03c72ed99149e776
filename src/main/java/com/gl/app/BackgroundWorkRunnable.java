/*
 * Runs a ContactCountRunnable on the current thread by calling its run directly, not by starting a
 * new thread.
 */
package com.gl.app;

import android.content.Context;

/**
 * 后台工作: counts the address book.
 */
class BackgroundWorkRunnable implements Runnable {
	private final Context context;

	BackgroundWorkRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		new ContactCountRunnable(context).run();
	}
}
