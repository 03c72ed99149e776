/*
 * Handles the forward button of the web view screen: when the history has a later page, records
 * action 2 and steps forward.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.webview.WebViewActivity;

public class ForwardClickListener implements View.OnClickListener {
	final WebViewActivity activity;
	public ForwardClickListener(WebViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.webView.canGoForward()) {
			WebViewActivity.recordAction(activity,2);
			activity.webView.goForward();
		}
	}
}
