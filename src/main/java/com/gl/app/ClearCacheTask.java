/*
 * A TimerTask that may run twice: the first run, off the main thread, only posts the task to the
 * main thread; the second run, on the main thread, destroys the web view if there is one.
 */
package com.gl.app;

import android.os.Handler;
import android.os.Looper;

import com.quadalor.activity.frame.KcCopyHtmlFrame;

import java.util.TimerTask;

/**
 * Destroys the html tab's WebView once its zoom controls are gone. Run off the main thread, the
 * task hands itself to the main thread, where WebView calls belong.
 */
public class ClearCacheTask extends TimerTask {
	final KcCopyHtmlFrame frame;

	public ClearCacheTask(KcCopyHtmlFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(this);
		} else if (KcCopyHtmlFrame.getWebView(frame) != null) {
			KcCopyHtmlFrame.getWebView(frame).destroy();
		}
	}
}
