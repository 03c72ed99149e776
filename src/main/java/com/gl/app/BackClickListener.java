/*
 * Handles the back button of the web view screen: when the page history allows it, records action
 * 3 and steps back one page.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.webview.WebViewActivity;

public class BackClickListener implements View.OnClickListener {
	final WebViewActivity activity;
	public BackClickListener(WebViewActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack()) {
			WebViewActivity.recordAction(activity,3);
			activity.webView.goBack();
		}
	}
}
