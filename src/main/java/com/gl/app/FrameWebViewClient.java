/*
 * Keeps navigation inside the tab: returning true for every URL stops the system from opening a
 * browser. The spinner is closed both here when a page finishes and by the chrome client at 100.
 */
package com.gl.app;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadalor.activity.frame.KcCopyHtmlFrame;

/**
 * Web client of the html tab: app links (ddadspace://) go to ApiHelper.openLink, every other link
 * loads in the same WebView; a finished page closes the spinner.
 */
public class FrameWebViewClient extends WebViewClient {
	final KcCopyHtmlFrame frame;

	public FrameWebViewClient(KcCopyHtmlFrame frame) {
		this.frame = frame;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The check is a case-sensitive prefix match, and the whole URL, scheme included, is
		// passed to openLink.
		if (url.startsWith("ddadspace://")) {
			ApiHelper.openLink(url, KcCopyHtmlFrame.getContext(frame), 0, null);
		} else {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		frame.dismissLoading();
	}
}
