/*
 * Writes the WebView's progress straight into the frame's loadProgress field, where other frame
 * code can read it; values below 100 only update that field.
 */
package com.gl.app;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quadalor.activity.frame.KcCopyHtmlFrame;

/**
 * Keeps the html tab's load progress; at 100 the spinner closes.
 */
public class FrameWebChromeClient extends WebChromeClient {
	final KcCopyHtmlFrame frame;

	public FrameWebChromeClient(KcCopyHtmlFrame frame) {
		this.frame = frame;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		frame.loadProgress = newProgress;
		if (newProgress == 100) {
			frame.dismissLoading();
		}
	}
}
