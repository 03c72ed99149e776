/*
 * Waits 600 ms on whichever thread runs it, then sends message code 3 to the main activity's
 * handler.
 */
package com.gl.app;

import android.os.Message;

import com.quadalor.activity.frame.MainActivity;

public class DelayedMessageRunnable implements Runnable {
	final MainActivity activity;

	public DelayedMessageRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(600);
			Message msg = MainActivity.getHandler(activity)
					.obtainMessage();
			msg.what = 3;
			MainActivity.getHandler(activity).sendMessage(msg);
		} catch (InterruptedException e) {
			// If the wait is interrupted, the stack trace is printed and no message is sent.
			e.printStackTrace();
		}

	}
}
