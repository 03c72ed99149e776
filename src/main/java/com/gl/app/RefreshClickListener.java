/*
 * Handles the reload button of the web view screen: records action 1 and reloads the current page,
 * with no history check.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.webview.WebViewActivity;

public class RefreshClickListener implements View.OnClickListener {
	final WebViewActivity activity;
	public RefreshClickListener(WebViewActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// 这里只重新加载url
		WebViewActivity.recordAction(activity,1);
		activity.webView.reload();
	}
}
