/*
 * Runs on its own thread so the sleep does not block the main thread; an interrupt only cuts the
 * wait short, and the call still goes ahead.
 */
package com.gl.app;

import com.quadalor.activity.ui.KcAboutActivity;

/**
 * Lets the closing About screen go first (500 ms), then calls the hotline through the app.
 */
public class HotlineAppCallTask implements Runnable {
	final HotlineAppCallListener listener;

	public HotlineAppCallTask(HotlineAppCallListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		CallHelper.dialCall(listener.phone, listener.phone, "", KcAboutActivity.getContext(listener.activity));
	}
}
