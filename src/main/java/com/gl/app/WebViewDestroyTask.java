package com.gl.app;

import com.quadalor.activity.ui.KcHtmlActivity;

import java.util.TimerTask;

/**
 * Destroys the WebView if one exists. It runs on the timer's own thread, not the UI thread.
 */
public class WebViewDestroyTask extends TimerTask {
	final KcHtmlActivity activity;

	public WebViewDestroyTask(KcHtmlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (KcHtmlActivity.getWebView(activity) != null) {
			KcHtmlActivity.getWebView(activity).destroy();
		}
	}
}
