package com.gl.app;

import com.quadalor.activity.ui.KcHtmlActivity;

import java.util.TimerTask;

/**
 * Destroys the WebView if one exists. It is posted to the UI thread, where WebView calls belong.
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
