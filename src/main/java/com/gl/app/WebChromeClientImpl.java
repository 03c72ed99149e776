/*
 * Watches web page load progress and sets the activity's loading state to 0 once progress reaches
 * 100.
 */
package com.gl.app;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quadalor.webview.WebViewActivity;

public class WebChromeClientImpl extends WebChromeClient {
	final WebViewActivity activity;
	public WebChromeClientImpl(WebViewActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// 页面加载完毕
		if (newProgress == 100)  {
			WebViewActivity.setLoadingState(activity,0);
		}
	}
}
