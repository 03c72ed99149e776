/*
 * Hides the activity's loading progress once the WebView reports 100 percent, independently of the
 * page-finished counter kept by HtmlWebViewClient.
 */
package com.gl.app;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quadalor.activity.ui.KcHtmlActivity;

public class HtmlChromeClient extends WebChromeClient {
	final KcHtmlActivity activity;

	public HtmlChromeClient(KcHtmlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			KcHtmlActivity.hideProgress(activity);
		}
	}

}
