/*
 * Only the URL is used, and the headers, MIME type and length are dropped. startActivity is called
 * on the activity itself, so no new-task flag is needed.
 */
package com.gl.app;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.quadalor.activity.ui.KcHtmlActivity;

/**
 * A download link in the HTML screen is handed to the system viewer for its URL.
 */
public class HtmlDownloadListener implements DownloadListener {
	final KcHtmlActivity activity;

	public HtmlDownloadListener(KcHtmlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}
}
