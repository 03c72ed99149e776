/*
 * Waits 300 ms on the thread that runs it, then posts a ScrollToTopRunnable to the given handler,
 * so the scroll runs on the handler's thread.
 */
package com.gl.app;

import android.os.Handler;

import com.quadalor.activity.recharge.KcRechargePayTypesActivity;

public class ScrollDelayRunnable implements Runnable {
	final KcRechargePayTypesActivity activity;

	public ScrollDelayRunnable(KcRechargePayTypesActivity activity,
			Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	private final Handler handler;

	@Override
	public void run() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
		}
		// An interrupted wait is ignored, and the scroll is still posted.
		handler.post(new ScrollToTopRunnable(this));
	}
}
