/*
 * A TimerTask that, when its timer fires, releases the WebView in the given activity's webView
 * field; schedule it only once that view is no longer needed.
 */
package com.gl.app;

import com.quadalor.webview.WebViewActivity;

import java.util.TimerTask;

public class WebViewActivityDestroyTask extends TimerTask {
	final WebViewActivity activity;
	public WebViewActivityDestroyTask(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// Destroys the activity's WebView when the UI thread runs the posted task.
		activity.webView.destroy();
	}	
}
